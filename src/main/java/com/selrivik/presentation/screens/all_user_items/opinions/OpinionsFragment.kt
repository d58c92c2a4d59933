/*
 * Supplies the opinion-specific parts of a paginated all-items screen by overriding the
 * AllUserItemsFragment base: a Koin-injected view model, a delegate that renders opinions, a
 * mapping from Opinion data to list items, and a toolbar title resource.
 */
package com.selrivik.presentation.screens.all_user_items.opinions

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Opinion
import com.selrivik.presentation.screens.all_user_items.common.AllUserItemsFragment
import com.selrivik.presentation.screens.list_card.company.OpinionListAdapterDelegate
import com.selrivik.presentation.screens.list_card.company.OpinionListItem
import com.selrivik.presentation.view_model.AllCompanyOpinionsViewModel
import org.koin.android.ext.android.inject

class OpinionsFragment :
    AllUserItemsFragment<Opinion, AllCompanyOpinionsViewModel>() {

    /**
     * Koin's inject() resolves the view model lazily, on first access, not when the fragment is
     * constructed.
     */
    override val viewModel: AllCompanyOpinionsViewModel by inject()
    override val addDelegate: (PaginatedAdapter) -> Unit = {
        it.addDelegate(OpinionListAdapterDelegate())
    }
    /**
     * Wraps each opinion in exactly one list item and keeps the input order, so an empty page
     * yields an empty list.
     */
    override val createListItems: (List<Opinion>) -> List<ListItem> = {
        it.map { opinion -> OpinionListItem(opinion) }
    }
    override val toolbarTitleRes: Int = R.string.opinions
}

/*
 * Lists a user's resumes on the shared all-user-items screen. It gives the base fragment an
 * injected view model and a resume row delegate whose clicks pass position and id to
 * navigateToCard. It also maps each resume to one row. Unlike the products screen, this title
 * never changes with the data.
 */
package com.selrivik.presentation.screens.all_user_items.resume

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.presentation.screens.all_user_items.common.AllUserItemsFragment
import com.selrivik.presentation.screens.home.items.adapter_delegates.ResumeAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ResumeListItem
import com.selrivik.presentation.view_model.AllResumesViewModel
import org.koin.android.ext.android.inject

class AllResumesFragment : AllUserItemsFragment<Resume, AllResumesViewModel>() {

    override val viewModel: AllResumesViewModel by inject()
    override val addDelegate: (PaginatedAdapter) -> Unit = {
        it.addDelegate(ResumeAdapterDelegate { position, id ->
            viewModel.navigateToCard(position, id)
        })
    }
    /**
     * Builds one row per resume, in the same order as the input list.
     */
    override val createListItems: (List<Resume>) -> List<ListItem> = {
        it.map { resume -> ResumeListItem(resume) }
    }

    override val toolbarTitleRes = R.string.all_user_items_toolbar_title_resumes
}

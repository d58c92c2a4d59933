/*
 * Supplies HomePageFragment with the resume page's parts: a Koin-provided view model, a resume row
 * delegate, and a mapping from each Resume to one ResumeListItem. Row taps pass their position and
 * id straight to the view model's navigateToCard.
 */
package com.selrivik.presentation.screens.home.items.pages

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.presentation.screens.home.items.adapter_delegates.ResumeAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ResumeListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.ResumesPageViewModel
import org.koin.android.ext.android.inject

class ResumesPageFragment : HomePageFragment<Resume, ResumesPageViewModel>() {

    /**
     * Koin's inject resolves this lazily, on first access rather than at fragment construction.
     */
    override val viewModel: ResumesPageViewModel by inject()

    override val addDelegate: (adapter: PaginatedAdapter) -> Unit = {
        it.addDelegate(ResumeAdapterDelegate { pos, id -> viewModel.navigateToCard(pos, id) })
    }

    /**
     * The vacancies page uses 3 here, so each page keeps a distinct counter position.
     */
    override val pagePositionForCounter = 4

    override val createListItems: (List<Resume>) -> List<ListItem> = { it.map { ResumeListItem(it) } }
}

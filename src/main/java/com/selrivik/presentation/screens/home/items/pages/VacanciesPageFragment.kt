/*
 * Supplies HomePageFragment with the vacancy page's parts: a Koin-provided view model, a vacancy
 * row delegate, and a mapping from each Vacancy to one VacancyListItem. Row taps pass their
 * position and id straight to the view model's navigateToCard.
 */
package com.selrivik.presentation.screens.home.items.pages

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.presentation.screens.home.items.adapter_delegates.VacancyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.VacancyListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.VacanciesPageViewModel
import org.koin.android.ext.android.inject

class VacanciesPageFragment : HomePageFragment<Vacancy, VacanciesPageViewModel>() {

    override val viewModel: VacanciesPageViewModel by inject()

    /**
     * The click lambda reads the lazily injected viewModel only when a row is tapped.
     */
    override val addDelegate: (adapter: PaginatedAdapter) -> Unit = {
        it.addDelegate(VacancyAdapterDelegate { pos, id -> viewModel.navigateToCard(pos, id) })
    }

    /**
     * Differs from the resumes page's 4.
     */
    override val pagePositionForCounter = 3

    override val createListItems: (List<Vacancy>) -> List<ListItem> = { it.map { VacancyListItem(it) } }
}

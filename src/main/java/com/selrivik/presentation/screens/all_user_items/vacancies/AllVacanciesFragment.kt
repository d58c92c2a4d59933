/*
 * Screen listing a user's vacancies, built on AllUserItemsFragment. It supplies three things to
 * the shared base: the title, a mapper from Vacancy to VacancyListItem rows, and the adapter
 * delegate that draws those rows. Item clicks go to the Koin-injected view model's navigateToCard.
 */
package com.selrivik.presentation.screens.all_user_items.vacancies

import androidx.annotation.StringRes
import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.presentation.screens.all_user_items.common.AllUserItemsFragment
import com.selrivik.presentation.screens.home.items.adapter_delegates.VacancyAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.VacancyListItem
import com.selrivik.presentation.view_model.AllVacanciesViewModel
import org.koin.android.ext.android.inject

class AllVacanciesFragment : AllUserItemsFragment<Vacancy, AllVacanciesViewModel>() {

    @StringRes
    override val toolbarTitleRes = R.string.all_user_items_toolbar_title_vacancies

    /**
     * Maps one row per vacancy, in order, so an adapter position matches the index in the source
     * list.
     */
    override val createListItems: (List<Vacancy>) -> List<ListItem> = { it -> it.map { VacancyListItem(it) } }

    /**
     * The delegate passes both the clicked position and the id, so the view model gets both when
     * it navigates.
     */
    override val addDelegate: (PaginatedAdapter) -> Unit = {
        it.addDelegate(VacancyAdapterDelegate { position, id -> viewModel.navigateToCard(position, id) })
    }
    /**
     * Lazy Koin lookup, resolved on first access.
     */
    override val viewModel by inject<AllVacanciesViewModel>()
}

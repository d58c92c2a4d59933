/*
 * Person page of the home screen, built on HomePageFragment. It registers a single row delegate
 * whose clicks pass position and id to the view model's navigateToCard. The mapper wraps each
 * Person in a PersonListItem.
 */
package com.selrivik.presentation.screens.home.items.pages

import app.modules.recycler_screen.ListItem
import app.modules.recycler_screen.PaginatedAdapter
import com.selrivik.domain.etnity.data.Person
import com.selrivik.presentation.screens.home.items.adapter_delegates.PersonAdapterDelegate
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.PersonListItem
import com.selrivik.presentation.screens.home.items.common.HomePageFragment
import com.selrivik.presentation.view_model.PersonsPageViewModel
import org.koin.android.ext.android.inject

class PersonsPageFragment : HomePageFragment<Person, PersonsPageViewModel>() {

    override val viewModel: PersonsPageViewModel by inject()

    override val addDelegate: (paginatedAdapter: PaginatedAdapter) -> Unit = {
        it.addDelegate(PersonAdapterDelegate { position, id ->
            viewModel.navigateToCard.invoke(position, id)
        })
    }

    override val pagePositionForCounter: Int = 6

    /**
     * Unlike the company page, nothing is prepended, so an empty input gives an empty list.
     */
    override val createListItems: (items: List<Person>) -> List<ListItem> = { items ->
        mutableListOf<ListItem>().apply {
            addAll(items.map { PersonListItem(it) })
        }
    }
}

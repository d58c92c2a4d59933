/*
 * Supplies the person-specific data sources and actions that the generic HomePageViewModel runs
 * for a home-screen page of persons. The lambdas read persons and their total count from
 * HomeRepository, load more pages by position, and open a person card.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel
import io.reactivex.Observable
import io.reactivex.Single

class PersonsPageViewModel(
    homeRepository: HomeRepository,
    private val personCardRepository: PersonCardRepository
) : HomePageViewModel<Person>() {

    override val observeContent: () -> Observable<List<Person>> = {
        homeRepository.observePersons()
    }

    override val singleRequest: (position: Int) -> Single<List<Person>> = {position ->
        homeRepository.updatePersons(position)
    }

    /**
     * Uses the number of persons already loaded, or 0 before any list arrives; with 20 persons
     * loaded it returns 20.
     */
    override val getLastId: () -> Int = {
        listData.value?.size ?: 0
    }

    /**
     * Position is treated as 1-based, so position 1 selects element 0, and the id argument is
     * ignored. The person is stored in PersonCardRepository before navigation is posted so the
     * card screen can read it. Throws if the list is not loaded yet.
     */
    override val navigateToCard: (position: Int, id: Long) -> Unit = { position, _ ->
        personCardRepository.updatePerson(listData.value!![position - 1])
        navigationEvent.postValue(HomeFragmentDirections.toPersonCard())
    }

    override val observeTotalCount: () -> Observable<Int> = {
        homeRepository.observeTotalPersons()
    }
}

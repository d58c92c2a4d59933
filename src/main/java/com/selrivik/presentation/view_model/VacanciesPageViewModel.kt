/*
 * Supplies vacancies to a home page list. It streams stored vacancies and their total count from
 * the home repository and requests further pages by number. On a tap it hands the chosen vacancy
 * to the card repository and then posts navigation.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel

import io.reactivex.Observable
import io.reactivex.Single

class VacanciesPageViewModel(
    homeRepository: HomeRepository,
    vacancyCardRepository: VacancyCardRepository
) : HomePageViewModel<Vacancy>() {

    override val observeContent: () -> Observable<List<Vacancy>> = {
        homeRepository.observeVacancies()
    }

    override val singleRequest: (page: Int) -> Single<List<Vacancy>> = {
        homeRepository.updateVacancies(it)
    }

    /**
     * The size of the loaded list, or 0 before any data arrives.
     */
    override val getLastId: () -> Int = { listData.value?.size ?: 0 }

    override val observeTotalCount: () -> Observable<Int> = {
        homeRepository.observeTotalVacancies()
    }

    /**
     * Position counts from 1, so position 1 selects the first loaded vacancy; the id argument is
     * ignored.
     */
    override val navigateToCard: (positionInList: Int, id: Long) -> Unit = { position, _ ->
        vacancyCardRepository.updateVacancy(listData.value!![position - 1])

        navigationEvent.postValue(HomeFragmentDirections.toVacancy())
    }
}

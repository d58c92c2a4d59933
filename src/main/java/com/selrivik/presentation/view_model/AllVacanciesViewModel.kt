/*
 * Supplies the vacancy-specific behaviour of the shared list screen as lambdas overriding
 * AllUsersItemViewModel members. Streams and paged fetches go to AllVacanciesRepository. Opening a
 * card stores the selected vacancy in VacancyCardRepository before the navigation event is posted.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.presentation.screens.all_user_items.common.AllUsersItemViewModel
import com.selrivik.presentation.screens.all_user_items.vacancies.AllVacanciesFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single

class AllVacanciesViewModel(
    private val allVacanciesRepository: AllVacanciesRepository,
    private val vacancyCardRepository: VacancyCardRepository
) : AllUsersItemViewModel<Vacancy>() {

    override val observeContent: () -> Observable<List<Vacancy>> = {
        allVacanciesRepository.observeAllUserVacancies()
    }

    /**
     * Only the position is used. listData must be non-null and contain pos, or the lambda throws
     * before any navigation is posted.
     */
    override val navigateToCard: (Int, Long) -> Unit = { pos, _ ->
        vacancyCardRepository.updateVacancy(listData.value!![pos])
        navigationEvent.postValue(AllVacanciesFragmentDirections.toVacancy())
    }

    override val observeUserID: () -> Observable<Int> = {
        allVacanciesRepository.observeUserId()
    }

    override val singleRequest: (userId: Int, fromId: Int) -> Single<List<Vacancy>> = { userId, fromId ->
        allVacanciesRepository.updateAllUserVacancies(userId = userId, fromId = fromId)
    }

    /**
     * This is the size of the loaded list rather than the last vacancy's id. For example, 15 items
     * give 15, and a list not yet loaded gives 0.
     */
    override val getLastId = {
        listData.value?.size ?: 0
    }

}

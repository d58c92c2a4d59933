/*
 * Supplies the resume-specific behaviour of a shared list screen through lambdas that override
 * AllUsersItemViewModel members. The list stream, the user id and paged fetches all come from
 * AllResumesRepository. Opening a card first passes the chosen resume to ResumeCardRepository and
 * then posts a navigation event.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.screens.all_user_items.common.AllUsersItemViewModel
import com.selrivik.presentation.screens.all_user_items.resume.AllResumesFragmentDirections
import io.reactivex.Observable
import io.reactivex.Single

class AllResumesViewModel(
    private val allResumesRepository: AllResumesRepository,
    private val resumeCardRepository: ResumeCardRepository
) : AllUsersItemViewModel<Resume>() {

    override val observeContent: () -> Observable<List<Resume>> = {
        allResumesRepository.observeAllUserResumes()
    }

    /**
     * The Long argument is ignored. pos indexes listData, so that LiveData must already hold a
     * list with that position, or the lambda throws.
     */
    override val navigateToCard: (Int, Long) -> Unit = { pos, _ ->
        resumeCardRepository.updateResume(listData.value!![pos])
        navigationEvent.postValue(AllResumesFragmentDirections.toResume())
    }

    override val observeUserID: () -> Observable<Int> = {
        allResumesRepository.observeUserId()
    }

    override val singleRequest: (userId: Int, fromId: Int) -> Single<List<Resume>> = { userId, fromId ->
        allResumesRepository.updateAllUserResumes(
            userId = userId,
            fromId = fromId
        )
    }

    /**
     * This is the count of resumes already loaded, not an item id. With 20 loaded it gives 20, and
     * before any list arrives it gives 0.
     */
    override val getLastId = {
        listData.value?.size ?: 0
    }

}

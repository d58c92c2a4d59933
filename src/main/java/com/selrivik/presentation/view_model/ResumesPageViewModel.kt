/*
 * Feeds the home screen's resume page: paged requests, the live list and the total count are
 * delegated to homeRepository. Tapping an item stores that resume in resumeCardRepository and
 * navigates to the resume card.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.presentation.screens.home.HomeFragmentDirections
import com.selrivik.presentation.screens.home.items.common.HomePageViewModel

import io.reactivex.Observable
import io.reactivex.Single

class ResumesPageViewModel(
    homeRepository: HomeRepository,
    resumeCardRepository: ResumeCardRepository
): HomePageViewModel<Resume>() {

    override val singleRequest: (Int) -> Single<List<Resume>> =
        { homeRepository.updateResumes(it) }
    override val observeContent: () -> Observable<List<Resume>> =
        { homeRepository.observeResumes() }
    override val observeTotalCount: () -> Observable<Int> =
        { homeRepository.observeTotalResumes() }
    /**
     * Positions are offset by one from listData: position 3 selects listData[2]; the Long argument
     * is ignored.
     */
    override val navigateToCard: (Int, Long) -> Unit =
        { position: Int, _: Long ->
        resumeCardRepository.updateResume(listData.value!![position-1])
        navigationEvent.postValue(HomeFragmentDirections.toResume())
    }
    /**
     * Uses the number of loaded resumes as the last id, e.g. 20 loaded gives 20, and 0 before any
     * list exists.
     */
    override val getLastId : () -> Int = {
        listData.value?.size ?:  0
    }



}

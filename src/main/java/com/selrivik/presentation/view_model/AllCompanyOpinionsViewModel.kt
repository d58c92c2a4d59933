/*
 * Supplies a company's opinions to the shared all-items list view model. The user id is taken from
 * the observed company, and the content comes from the repository's opinion stream. Each load
 * fetches all opinions for that id.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Opinion
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.presentation.screens.all_user_items.common.AllUsersItemViewModel
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class AllCompanyOpinionsViewModel(private val companyCardRepository: CompanyCardRepository) : AllUsersItemViewModel<Opinion>() {

    override val observeUserID: () -> Observable<Int> = {
        companyCardRepository.observeCompany().map { it.id }.performOnBackgroundOutOnMain()
    }

    override val observeContent: () -> Observable<List<Opinion>> = {
        companyCardRepository.observeOpinions()
    }

    /**
     * The offset argument is ignored, so every request fetches the company's opinions by id alone.
     */
    override val singleRequest: (id: Int, offset: Int) -> Single<List<Opinion>> = { id, _ ->
        companyCardRepository.getOpinions(id)
    }

    /**
     * Always 0, whatever is already listed.
     */
    override val getLastId: () -> Int = { 0 }
    override val navigateToCard: (position: Int, id: Long) -> Unit = { _, _ -> }
}

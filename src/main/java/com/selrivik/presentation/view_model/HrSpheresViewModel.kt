/*
 * Exposes the HR spheres emitted by SpheresSearchRepository as LiveData for a sphere picker
 * screen. A local list holds SearchedSphere selections.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.domain.etnity.data.SearchedSphere
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.rxkotlin.plusAssign

class HrSpheresViewModel(
    private val spheresSearchRepository: SpheresSearchRepository
) : BaseViewModel() {

    val showingSpheresData = MutableLiveData<List<CatalogItemFull>>()
    val isCompletedEvent = MutableLiveData<Boolean>().apply { postValue(false) }
    private val selectedSpheres = mutableListOf<SearchedSphere>()

    init {
        // Each emission replaces showingSpheresData wholesale, and the subscription is added to
        // the inherited disposables.
        disposables += spheresSearchRepository.observeHrSpheres()
            .subscribe({
                showingSpheresData.postValue(it)
            }, Throwable::printStackTrace)
    }

    fun onSphereClicked(sphere: SearchedSphere) {
    }

    private fun search(request: String) {
    }


    fun getSelectedSpheres() {
        // Empties the local selection list; nothing is returned.
        selectedSpheres.clear()
    }
}

/*
 * Drives a step-by-step sphere picker backed by a shared repository. Repository streams of the
 * shown sphere and its child list are copied into LiveData. A tap on a sphere with children makes
 * it the showing sphere and navigates to this screen again; a tap on a leaf adds it to the
 * selection. Selections pass through newSelectedSpheres, whose observer writes them to the
 * repository and marks choosing completed. Typed text is delayed by updateTextSearch into
 * searchRequest, whose observer runs search.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.geo_and_sphere_selectors.CatalogizatorFragmentDirections

import io.reactivex.Completable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

class CatalogizatorViewModel(private val spheresSearchRepository: SpheresSearchRepository) :
    BaseViewModel() {

    val showingSpheresData = MutableLiveData<List<Sphere>>()
    val showingSphereData = MutableLiveData<Sphere>()
    val searchingSphereData = MutableLiveData<List<Sphere>>()
    val isLoading = MutableLiveData<Boolean>()
    val isCompletedEvent = MutableLiveData<Boolean>()
    /**
     * Can hold duplicates; they are removed by id only in the list that gets posted.
     */
    private val selectedSpheres = mutableListOf<Sphere>()
    private val newSelectedSpheres = MutableLiveData<List<Sphere>>()
    private val searchRequest = MutableLiveData<String>()

    init {
        isLoading.postValue(false)
        isCompletedEvent.postValue(false)
        // An empty list is ignored, so choosing is marked completed only once at least one sphere
        // is selected.
        newSelectedSpheres.observeForever {
            if (it.isNotEmpty()) {
                spheresSearchRepository.updateSelectedSpheres(it)
                spheresSearchRepository.setChoosingCompleted(true)
            }
        }
        searchRequest.observeForever { request ->
            search(request ?: "")
        }
        disposables += spheresSearchRepository.observeShowingSpheres()
            .subscribe({ spheres ->
                showingSpheresData.postValue(spheres)
            }, { it.printStackTrace() })
        disposables += spheresSearchRepository.observeShowingSphere()
            .subscribe({
                // Posts the repository's current showing sphere rather than the emitted item, then
                // loads the children of the emitted item's id.
                showingSphereData.postValue(spheresSearchRepository.getShowingSphere())
                getSubSpheres(it.id)
            }, { it.printStackTrace() })
    }

    fun loadSpheresOnStart() {
        // Runs only when no sphere is being shown: it clears the header and loads the children of
        // id 1.
        if (spheresSearchRepository.getShowingSphere() == null) {
            showingSphereData.postValue(null)
            getSubSpheres(1)
        }
    }

    /**
     * Replaces the local list with the repository's selection, so earlier choices are kept when
     * new ones are added.
     */
    fun getSelectedSpheres() {
        selectedSpheres.clear()
        selectedSpheres.addAll(spheresSearchRepository.getSelectedSpheres())
    }

    fun search(request: String) {
        // Only requests of three or more characters are searched; for example "ab" closes the
        // search results instead.
        if (request.length > 2) {
            isLoading.postValue(true)
            disposables += spheresSearchRepository.searchSpheresResult(request)
                .doFinally { isLoading.postValue(false) }
                .subscribe({
                    searchingSphereData.postValue(it)
                    snackbarMessage.postValue(null)
                }, {
                    it.printStackTrace()
                    searchingSphereData.postValue(arrayListOf())
                    // Posts the error only when it is not already the current value, so repeated
                    // failures do not post it again.
                    if (snackbarMessage.value != R.string.search_error) {
                        snackbarMessage.postValue(R.string.search_error)
                    }
                })
        } else {
            onSearchClosed()
        }
    }

    fun onSphereClicked(sphere: Sphere) {
        if (!sphere.children) {
            selectedSpheres.add(sphere)
            // For example, tapping the same leaf twice adds it to selectedSpheres twice, but the
            // posted list holds it once.
            newSelectedSpheres.postValue(selectedSpheres.distinctBy { it.id })
        } else {
            spheresSearchRepository.setShowingSphere(sphere)
            navigationEvent.postValue(CatalogizatorFragmentDirections.toCatalogizator())
        }
    }

    private fun getSubSpheres(id: Int) {
        isLoading.postValue(true)
        // Clears the old children first; the loaded list arrives through the observeShowingSpheres
        // subscription, so the success callback is empty.
        showingSpheresData.postValue(arrayListOf())
        disposables += spheresSearchRepository.loadShowingSpheres(id)
            .doFinally { isLoading.postValue(false) }
            .subscribe({
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })
    }

    fun onSearchClosed(): Boolean {
        searchingSphereData.postValue(null)
        return true
    }

    fun onActionButtonClicked() {
        // Requires showingSphereData to hold a sphere; it selects the shown sphere itself instead
        // of one of its children.
        selectedSpheres.add(showingSphereData.value!!)
        newSelectedSpheres.postValue(selectedSpheres.distinctBy { it.id })
    }

    // Текст уходит в поиск после 400 мс без ввода: каждая новая буква отменяет прежний отсчёт
    private val searchDelay = SerialDisposable().also { disposables += it }

    /**
     * Typing "a", "ab", "abc" within 400 ms of each other posts only "abc".
     */
    fun updateTextSearch(s: String) {
        searchDelay.set(Completable.fromAction {
            searchRequest.postValue(s)
        }.delaySubscription(400, TimeUnit.MILLISECONDS)
            .subscribe())
    }
}

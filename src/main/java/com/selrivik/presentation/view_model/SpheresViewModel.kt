/*
 * Keeps the sphere picker in step with SpheresSearchRepository. Text posted to searchInputLiveData
 * starts a repository search, and results reach the screen through the repository's result stream,
 * which init forwards into showingSpheresData. Clicks toggle spheres in a local list that is
 * seeded from the repository's selection, and each change is pushed back to the repository before
 * isCompletedEvent turns true.
 */
package com.selrivik.presentation.view_model

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import io.reactivex.rxkotlin.plusAssign

class SpheresViewModel constructor(
    private val spheresSearchRepository: SpheresSearchRepository,
) : BaseViewModel() {

    val showingSpheresData: MutableLiveData<List<Sphere>> = MutableLiveData()
    /**
     * Starts as false through postValue, so observers only see false once the main thread handles
     * the post.
     */
    val isCompletedEvent = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    private val selectedSpheres = mutableListOf<Sphere>()
    private val newSelectedSpheres: MutableLiveData<List<Sphere>> = MutableLiveData()
    val searchInputLiveData: MutableLiveData<String> = MutableLiveData()

    init {
        // Each posted selection is written to the repository first and only then reported as
        // complete.
        newSelectedSpheres.observeForever {
            spheresSearchRepository.updateSelectedSpheres(it)
            isCompletedEvent.postValue(true)
        }
        searchInputLiveData.observeForever { this.search(it) }

        disposables += spheresSearchRepository.observeSpheresSearchResult()
            .subscribe({
                showingSpheresData.postValue(it)
            }, { it.printStackTrace() })
        disposables += spheresSearchRepository.observeSelectedSpheres()
            .subscribe({
                Log.d("fug", it.size.toString())
                // Seed the local selection from the repository only while nothing is selected yet
                if (selectedSpheres.isEmpty()) {
                    selectedSpheres.clear()
                    selectedSpheres.addAll(it)
                }
            }, { it.printStackTrace() })
    }

    fun onSphereClicked(sphere: Sphere) {
        if (selectedSpheres.isNotEmpty() && selectedSpheres.contains(sphere)) {
            Log.d("Добавить", "нет")
            selectedSpheres.remove(sphere)
        } else {
            Log.d("Добавить", "да")
            selectedSpheres.add(sphere)
        }
        Log.d("Добавить", selectedSpheres.size.toString())
        newSelectedSpheres.postValue(selectedSpheres)
    }

    private fun search(request: String) {
        // Only requests longer than three characters trigger a search: "abc" is ignored, while
        // "abcd" searches.
        if (request.length > 3) {
            disposables += spheresSearchRepository.searchSpheresResult(request)
                .subscribe({}, {
                    it.printStackTrace()
                    responseErrorHandler(it)
                })
        }
    }

}

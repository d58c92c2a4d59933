/*
 * Mirrors the shared spheres search repository's completion stream into isCompleted and passes
 * flush and back-press actions on to that repository. The init subscription is added to
 * disposables, and errors are only printed.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel

import io.reactivex.rxkotlin.plusAssign

class CatalogizatorActivityViewModel(private val spheresSearchRepository: SpheresSearchRepository) :
    BaseViewModel() {

    /**
     * Reads false until the repository emits its first completion value.
     */
    val isCompleted = MutableLiveData<Boolean>().apply { postValue(false) }

    init {
        disposables += spheresSearchRepository.observeCompleted()
            .subscribe({
                isCompleted.postValue(it)
            },{
                it.printStackTrace()
            })
    }

    fun flushCatalogizatorData(){
        spheresSearchRepository.flushData()
    }

    fun onBackPressed(){
        spheresSearchRepository.removeShowingSphere()
    }
}

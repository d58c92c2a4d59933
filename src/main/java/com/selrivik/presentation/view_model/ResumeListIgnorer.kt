/*
 * Stateless singleton RxJava Consumer whose accept takes a list of resumes, even null, and
 * discards it.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Resume

import io.reactivex.functions.Consumer

internal object ResumeListIgnorer : Consumer<List<Resume>> {
    override fun accept(entities: List<Resume>?) {
        // The loaded list is ignored
    }
}

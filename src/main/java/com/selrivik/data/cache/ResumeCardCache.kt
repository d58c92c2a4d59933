/*
 * Declares a one-resume cache with a direct update and an observe stream.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Resume
import io.reactivex.Observable

interface ResumeCardCache {

    fun updateResume(resume: Resume)

    fun observeResume(): Observable<Resume>

}

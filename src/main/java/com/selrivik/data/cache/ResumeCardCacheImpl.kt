/*
 * Keeps the latest Resume in a BehaviorRelay; hide() exposes it read-only, and new observers get
 * the current resume if one is set.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Resume
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class ResumeCardCacheImpl : ResumeCardCache {

    private val resumeRelay = BehaviorRelay.create<Resume>()

    override fun observeResume(): Observable<Resume> = resumeRelay.hide()

    override fun updateResume(resume: Resume) = resumeRelay.accept(resume)

}

/*
 * Stores resumes in a BehaviorRelay exposed through hide(), so observers cannot push values
 * themselves. Update appends and reset replaces via the CacheExtensions helpers, both deferred
 * until subscription.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Resume
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class AllResumesCacheImpl : AllResumesCache {

    private val allResumesRelay = BehaviorRelay.create<List<Resume>>()

    override fun observeAllUserResumes(): Observable<List<Resume>> = allResumesRelay.hide()

    override fun updateAllUserResumes(list: List<Resume>): Single<List<Resume>> =
            allResumesRelay.update(list)

    override fun resetAllUserResumes(it: List<Resume>): Single<List<Resume>> =
            allResumesRelay.reset(it)
}

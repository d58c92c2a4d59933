/*
 * Reactive contract for the cached resume list: an observable stream, plus update and reset calls
 * returning the resulting list.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.data.Resume
import io.reactivex.Observable
import io.reactivex.Single

interface AllResumesCache {

    fun observeAllUserResumes(): Observable<List<Resume>>

    fun updateAllUserResumes(list: List<Resume>): Single<List<Resume>>

    fun resetAllUserResumes(it: List<Resume>): Single<List<Resume>>
}

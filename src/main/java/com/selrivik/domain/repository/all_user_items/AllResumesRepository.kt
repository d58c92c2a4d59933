/*
 * Contract for tracking a chosen user id and for watching and loading that user's Resume list from
 * a fromId position.
 */
package com.selrivik.domain.repository.all_user_items

import com.selrivik.domain.etnity.data.Resume
import io.reactivex.Observable
import io.reactivex.Single

interface AllResumesRepository {

    fun observeUserId(): Observable<Int>

    fun updateUserId(userId: Int)

    fun observeAllUserResumes(): Observable<List<Resume>>

    fun updateAllUserResumes(userId: Int, fromId: Int): Single<List<Resume>>
}

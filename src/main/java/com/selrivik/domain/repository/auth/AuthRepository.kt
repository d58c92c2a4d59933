/*
 * Declares the authentication contract as RxJava types: account calls return Single or
 * Completable, while the current user and image upload progress are streamed as Observables.
 */
package com.selrivik.domain.repository.auth

import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.domain.etnity.data.User

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.io.IOException

interface AuthRepository {

    /**
     * Integer codes for the values that observeUploadingStatus emits.
     */
    companion object{
        const val ERROR: Int = -1
        const val ADD: Int = 0
        const val SENDING: Int = 1
        const val SENDED: Int = 2
    }

    fun signUp(request: SignUpRequest): Single<User>

    fun signIn(login: String, password: String): Single<User>

    fun signOut(): Completable

    fun updateUser(newUserData: User, newGeoId: Int?): Single<User>

    @Throws(IOException::class)
    fun uploadImageAndGetFileId(file: File, isCompany: Boolean): Single<Int>

    fun observeUser(): Observable<User>

    fun observeUploadingStatus(): Observable<Int> // -1 - error, 0 - add, 1 - sending, 2 - sended

    fun delete()

    fun clearFileStatus()

    fun getUser(): User
}

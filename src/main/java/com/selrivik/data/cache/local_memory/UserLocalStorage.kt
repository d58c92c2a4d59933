package com.selrivik.data.cache.local_memory

import com.selrivik.domain.etnity.data.User
import io.reactivex.Single

interface UserLocalStorage {
    fun saveUserLocal(user: User)
    fun saveUserLocalSingle(user: User): Single<User>
    fun getUser(): User
    fun saveUserToken(userToken: String)
    fun getUserToken(): String?
    fun clear()
}

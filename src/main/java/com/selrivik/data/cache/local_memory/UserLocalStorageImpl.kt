/*
 * Implements the user storage contract over Hawk's key-value store, keeping the user and the token
 * under two fixed keys.
 */
package com.selrivik.data.cache.local_memory

import com.selrivik.domain.etnity.data.User
import com.orhanobut.hawk.Hawk
import io.reactivex.Single

class UserLocalStorageImpl : UserLocalStorage {
    override fun saveUserLocal(user: User) {
        Hawk.put(USER_KEY, user)
    }

    /**
     * Deferred: the user is written only when the returned Single is subscribed, and the same user
     * is then emitted.
     */
    override fun saveUserLocalSingle(user: User): Single<User> {
        return Single.fromCallable {
            Hawk.put(USER_KEY, user)
            user
        }
    }

    override val user: User get() {
        // Returns a default-constructed User when nothing is stored under the key.
        return Hawk.get(USER_KEY, User())
    }

    override fun saveUserToken(userToken: String) {
        Hawk.put(TOKEN_KEY, userToken)
    }

    override val userToken: String? get() {
        return if (Hawk.contains(TOKEN_KEY)) {
            Hawk.get<String>(TOKEN_KEY)
        } else {
            null
        }
    }

    override fun clear() {
        // Deletes every Hawk entry, not just the two keys used here.
        Hawk.deleteAll()
    }

    companion object {
        const val USER_KEY = "localUser"
        const val TOKEN_KEY = "local_token"
    }
}

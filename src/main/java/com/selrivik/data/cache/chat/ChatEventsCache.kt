/*
 * Contract for tracking whether new chat events exist, as an observable flag, together with a
 * stored count of new messages.
 */
package com.selrivik.data.cache.chat

import io.reactivex.Observable

interface ChatEventsCache {
    fun observeNewEvents(): Observable<Boolean>
    fun updateNewEvents(hasNew: Boolean)
    fun updateNewMessagesCount(count: Int)
    fun getNewEventsCount(): Int
}

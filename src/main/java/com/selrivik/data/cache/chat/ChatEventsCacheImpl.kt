/*
 * Keeps the new-events flag in a BehaviorRelay that starts as false, and the message count in a
 * plain field that is read on demand.
 */
package com.selrivik.data.cache.chat

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class ChatEventsCacheImpl : ChatEventsCache {

    private val newEventsRelay = BehaviorRelay.createDefault(false)
    private var newMessagesCount = 0

    override fun observeNewEvents(): Observable<Boolean> = newEventsRelay.hide()

    override fun updateNewEvents(hasNew: Boolean) = newEventsRelay.accept(hasNew)

    override fun updateNewMessagesCount(count: Int) {
        // Negative counts are stored as zero, so -3 becomes 0; setting the count does not emit
        // anything on the flag relay.
        newMessagesCount = maxOf(count, 0)
    }

    override fun getNewEventsCount(): Int = newMessagesCount
}

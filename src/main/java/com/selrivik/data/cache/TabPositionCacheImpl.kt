/*
 * Keeps the latest home tab index in a BehaviorRelay and wraps each int in HomeTabPosition.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.ui_logic.HomeTabPosition
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class TabPositionCacheImpl : TabPositionCache {

    private val tabPositionRelay: BehaviorRelay<HomeTabPosition> = BehaviorRelay.create()

    override fun observeTabPosition(): Observable<HomeTabPosition> = tabPositionRelay.hide()

    /**
     * Each call emits, even for a repeated index.
     */
    override fun updateTabPosition(position: Int) {
        tabPositionRelay.accept(HomeTabPosition(position))
    }
}

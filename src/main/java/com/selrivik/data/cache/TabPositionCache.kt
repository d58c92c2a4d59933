/*
 * Contract for exposing the home tab position as a stream and setting it by index.
 */
package com.selrivik.data.cache

import com.selrivik.domain.etnity.ui_logic.HomeTabPosition
import io.reactivex.Observable

interface TabPositionCache {

    fun observeTabPosition(): Observable<HomeTabPosition>

    fun updateTabPosition(position: Int)
}

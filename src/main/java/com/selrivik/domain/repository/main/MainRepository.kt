/*
 * Declares nine screen-navigation signals, each an Observable<Boolean> paired with a trigger
 * method, plus the home tab position, which is set as an Int and observed as HomeTabPosition.
 * Triggers default navigate to true; passing false lets a caller publish a reset value on the same
 * stream.
 */
package com.selrivik.domain.repository.main

import com.selrivik.domain.etnity.ui_logic.HomeTabPosition
import io.reactivex.Observable

interface MainRepository {

    fun observeNavigateToSignIn(): Observable<Boolean>

    fun observeNavigateToSignUp(): Observable<Boolean>

    fun observeNavigateToPersonCard(): Observable<Boolean>

    fun observeNavigateToCompanyCard(): Observable<Boolean>

    fun observeNavigateToIncomingOrders(): Observable<Boolean>

    fun observeNavigateToOutgoingOrders(): Observable<Boolean>

    fun observeNavigationProfileEdit(): Observable<Boolean>

    fun observeNavigateToChats(): Observable<Boolean>

    fun observeNavigationToHome(): Observable<Boolean>

    /**
     * Implementations inherit this default, since Kotlin forbids overrides from redeclaring it.
     */
    fun navigateTriggerSignIn(navigate: Boolean = true)

    fun navigateTriggerSignUp(navigate: Boolean = true)

    fun navigateTriggerToPersonCard(navigate: Boolean = true)

    fun navigateTriggerToCompanyCard(navigate: Boolean = true)

    fun navigateTriggerToIncomingOrders(navigate: Boolean = true)

    fun navigateTriggerToOutgoingOrders(navigate: Boolean = true)

    fun navigateTriggerToProfileEdit(navigate: Boolean = true)

    fun navigateTriggerToChats(navigate: Boolean = true)

    fun navigateTriggerToHome(navigate: Boolean = true)

    fun observeTabPosition(): Observable<HomeTabPosition>

    fun updateTabPosition(position: Int)
}

/*
 * Implements MainRepository with one BehaviorRelay per navigation destination. Each trigger method
 * pushes its Boolean into the matching relay, and each observe method returns that relay hidden
 * and passed through performOnBackgroundOutOnMain. Tab position is not kept here; reads and writes
 * go to TabPositionCache. Relays never complete or error, so observers stay subscribed until they
 * dispose.
 */
package com.selrivik.domain.repository.main

import com.selrivik.data.cache.TabPositionCache
import com.selrivik.domain.etnity.ui_logic.HomeTabPosition
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import com.selrivik.performOnBackgroundOutOnMain

class MainRepositoryImpl(
    private val tabCache: TabPositionCache
) : MainRepository {

    /**
     * Created without an initial value, so a subscriber gets nothing until the first trigger.
     * After that, every new subscriber immediately receives the latest value, which means a stale
     * true is replayed unless false has been pushed since. The same holds for each relay below.
     */
    private val toSignIn = BehaviorRelay.create<Boolean>()
    private val toSignUp = BehaviorRelay.create<Boolean>()
    private val toPersonCard = BehaviorRelay.create<Boolean>()
    private val toCompanyCard = BehaviorRelay.create<Boolean>()
    private val toIncomingOrders = BehaviorRelay.create<Boolean>()
    private val toOutgoingOrders = BehaviorRelay.create<Boolean>()
    private val toProfileEdit = BehaviorRelay.create<Boolean>()
    private val toChats = BehaviorRelay.create<Boolean>()
    private val toHome = BehaviorRelay.create<Boolean>()

    override fun observeTabPosition(): Observable<HomeTabPosition> = tabCache
        .observeTabPosition()
        .performOnBackgroundOutOnMain()

    /**
     * hide() returns a plain Observable, so callers cannot cast it back to the relay and push
     * values themselves.
     */
    override fun observeNavigateToSignUp(): Observable<Boolean> = toSignUp
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToSignIn(): Observable<Boolean> = toSignIn
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToPersonCard(): Observable<Boolean> = toPersonCard
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToCompanyCard(): Observable<Boolean> = toCompanyCard
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToIncomingOrders(): Observable<Boolean> = toIncomingOrders
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToOutgoingOrders(): Observable<Boolean> = toOutgoingOrders
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigationProfileEdit(): Observable<Boolean> = toProfileEdit
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigateToChats(): Observable<Boolean> = toChats
        .hide().performOnBackgroundOutOnMain()

    override fun observeNavigationToHome(): Observable<Boolean> = toHome
        .hide().performOnBackgroundOutOnMain()

    /**
     * accept replaces the value stored in the relay and delivers it to current subscribers; it is
     * a plain call with no Rx return.
     */
    override fun navigateTriggerSignUp(navigate: Boolean) = toSignUp.accept(navigate)

    override fun navigateTriggerSignIn(navigate: Boolean) = toSignIn.accept(navigate)

    override fun navigateTriggerToPersonCard(navigate: Boolean) = toPersonCard.accept(navigate)

    override fun navigateTriggerToCompanyCard(navigate: Boolean) = toCompanyCard.accept(navigate)

    override fun navigateTriggerToIncomingOrders(navigate: Boolean) = toIncomingOrders.accept(navigate)

    override fun navigateTriggerToOutgoingOrders(navigate: Boolean) = toOutgoingOrders.accept(navigate)

    override fun navigateTriggerToProfileEdit(navigate: Boolean) = toProfileEdit.accept(navigate)

    override fun navigateTriggerToChats(navigate: Boolean) = toChats.accept(navigate)

    override fun navigateTriggerToHome(navigate: Boolean) = toHome.accept(navigate)

    override fun updateTabPosition(position: Int) = tabCache.updateTabPosition(position)
}

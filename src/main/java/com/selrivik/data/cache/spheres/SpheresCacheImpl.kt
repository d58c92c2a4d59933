/*
 * Holds sphere state in BehaviorRelays, each replaying its latest value to new observers,
 * alongside a list that records the path of shown spheres. Update methods push into the relays,
 * observe methods expose them through hide(), and get methods read the current value with an
 * empty-list fallback. flushData and removeShowingSphere replace some relays with fresh ones, so
 * streams obtained before that stay on the old relay and get no further values; callers have to
 * observe again afterwards.
 */
package com.selrivik.data.cache.spheres

import com.selrivik.data.cache.reset
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereField
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class SpheresCacheImpl : SpheresCache {
    private var searchSpheresResultRelay = BehaviorRelay.create<List<Sphere>>()

    private var selectedSpheresRelay = BehaviorRelay.create<List<Sphere>>()

    private var showingSpheresRelay = BehaviorRelay.create<List<Sphere>>()

    private var mainSpheresRelay = BehaviorRelay.create<List<Sphere>>()

    private var showingSphereRelay = BehaviorRelay.create<Sphere>()

    private var lazyFieldsRelay = BehaviorRelay.create<List<SphereField>>()

    /**
     * Stack of shown spheres: updateShowingSphere pushes, and removeShowingSphere pops and
     * re-emits the new top. Example: show A, then show B, emits A then B; a remove emits A again;
     * a second remove empties the stack and leaves the relay without a value.
     */
    private val showingSpheresChain = mutableListOf<Sphere>()

    private val choosingCompleteRelay = BehaviorRelay.create<Boolean>()

    init {
        // Seeded with false so observers of observeCompleted get a value at once.
        choosingCompleteRelay.accept(false)
    }

    override fun observeSpheresSearchResult(): Observable<List<Sphere>> {
        return searchSpheresResultRelay.hide()
    }

    override fun updateSphereSearchResult(items: List<Sphere>): Single<List<Sphere>> {
        return searchSpheresResultRelay.reset(items)
    }

    override fun updateShowingSpheres(items: List<Sphere>): Single<List<Sphere>> {
        return showingSpheresRelay.reset(items)
    }

    override fun observeShowingSpheres(): Observable<List<Sphere>> {
        return showingSpheresRelay.hide()
    }

    override fun hasMainSpheres(): Boolean {
        val spheres = mainSpheresRelay.value
        // False both when no list was ever set and when an empty list was set.
        return !spheres.isNullOrEmpty()
    }

    override fun setMainSpheres(items: List<Sphere>): Single<List<Sphere>> {
        return Single.fromCallable {
            mainSpheresRelay.accept(items)
            return@fromCallable items
        }
    }

    override fun setMainSpheresToObserve(): Single<List<Sphere>> {
        return Single.fromCallable {
            // With no main spheres stored, the showing list becomes empty rather than staying
            // unchanged.
            showingSpheresRelay.accept(mainSpheresRelay.value ?: mutableListOf())
            return@fromCallable showingSpheresRelay.value ?: mutableListOf()
        }
    }

    override fun observeShowingSphere(): Observable<Sphere> {
        return showingSphereRelay.hide()
    }

    override fun updateShowingSphere(sphere: Sphere) {
        showingSpheresChain.add(sphere)
        showingSphereRelay.accept(showingSpheresChain.last())
    }

    override fun removeShowingSphere() {
        if (showingSpheresChain.isNotEmpty()) {
            showingSpheresChain.removeAt(showingSpheresChain.lastIndex)
            if (showingSpheresChain.isNotEmpty()) {
                showingSphereRelay.accept(showingSpheresChain[showingSpheresChain.lastIndex])
            } else {
                // A fresh relay has no value, so getShowingSphere returns null afterwards.
                this.showingSphereRelay = BehaviorRelay.create()
            }
        } else {
            this.showingSphereRelay = BehaviorRelay.create()
        }
    }

    override fun observeSphereFields(): Observable<List<SphereField>> {
        return lazyFieldsRelay.hide()
    }

    override fun updateSphereFields(fields: List<SphereField>) {
        lazyFieldsRelay.accept(fields)
    }

    override fun getSphereFields(): List<SphereField> {
        // Empty list when no fields have been pushed yet.
        return lazyFieldsRelay.value ?: mutableListOf()
    }

    override fun updateSphereFieldsSingle(fields: List<SphereField>): Single<List<SphereField>> {
        return lazyFieldsRelay.reset(fields)
    }

    override fun observeSelectedSpheres(): Observable<List<Sphere>> {
        return selectedSpheresRelay.hide()
    }

    override fun updateSelectedSpheres(items: List<Sphere>) {
        selectedSpheresRelay.accept(items)
    }

    override fun getSelectedSpheres(): List<Sphere> {
        return selectedSpheresRelay.value ?: mutableListOf()
    }

    /**
     * Main spheres, selected spheres and fields are left as they are; only search results, showing
     * state and the completion flag are reset.
     */
    override fun flushData() {
        this.searchSpheresResultRelay = BehaviorRelay.create()
        this.showingSpheresRelay = BehaviorRelay.create()
        this.showingSphereRelay = BehaviorRelay.create()
        this.showingSpheresChain.clear()
        setChoosingCompleted(false)
    }

    override fun getShowingSphere(): Sphere? {
        return showingSphereRelay.value
    }

    override fun setChoosingCompleted(completed: Boolean) {
        choosingCompleteRelay.accept(completed)
    }

    override fun observeCompleted(): Observable<Boolean> {
        return choosingCompleteRelay.hide()
    }
}

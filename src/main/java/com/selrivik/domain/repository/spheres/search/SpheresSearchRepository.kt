/*
 * Declares the contract for selecting spheres in search: updaters push selected spheres, fields
 * and a completion flag, loaders return Singles, and observers expose each piece of state as an
 * Observable stream.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField

import io.reactivex.Observable
import io.reactivex.Single

interface SpheresSearchRepository {
    /**
     * Updater
     */
    fun updateSelectedSpheres(items: List<Sphere>)

    fun updateSphereFields(fields: List<SphereField>)

    fun setChoosingCompleted(completed: Boolean)

    /**
     * Creators
     */
    fun createHrSpheres()

    /**
     * The default pid of 1 applies to every implementation, because Kotlin overrides cannot
     * redeclare default values.
     */
    fun loadShowingSpheres(pid: Int = 1): Single<List<Sphere>>

    fun loadMainSpheres(): Single<List<Sphere>>

    fun loadMainSphere(): Single<Sphere>

    fun searchSpheresResult(request: String): Single<List<Sphere>>

    /**
     * Getters
     */
    fun getHrSpheres(): List<CatalogItemFull>

    fun getSelectedSpheres(): List<Sphere>

    fun setShowingSphere(sphere: Sphere)

    fun removeShowingSphere()

    /**
     * The result is nullable, so callers must handle a missing sphere.
     */
    fun getShowingSphere(): Sphere?

    fun flushData()

    /**
     * Observers
     */
    fun observeCompleted(): Observable<Boolean>

    /**
     * Observers return Observables, which may emit repeatedly, unlike the single result from each
     * loader.
     */
    fun observeSphereFields(): Observable<List<SphereField>>

    fun observeSelectedSpheres(): Observable<List<Sphere>>

    fun observeHrSpheres(): Observable<List<CatalogItemFull>>

    fun observeShowingSpheres(): Observable<List<Sphere>>

    fun observeShowingSphere(): Observable<Sphere>

    fun observeSpheresSearchResult(): Observable<List<Sphere>>

    /**
     * Loader
     */
    fun loadFieldsOnSelect(sphereId: SphereEnum, fieldPosition: Int, fields: List<SphereField>): Single<List<SphereField>>
}

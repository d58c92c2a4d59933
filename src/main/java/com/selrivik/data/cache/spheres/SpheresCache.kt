/*
 * Contract for an in-memory store of spheres: search results, the list and single sphere being
 * shown, main spheres, selected spheres, fields and a completion flag. Each is readable as a
 * stream, and several can also be read synchronously.
 */
package com.selrivik.data.cache.spheres

import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereField
import io.reactivex.Observable
import io.reactivex.Single

interface SpheresCache {
    fun observeSpheresSearchResult(): Observable<List<Sphere>>

    fun updateSphereSearchResult(items: List<Sphere>): Single<List<Sphere>>

    fun updateShowingSpheres(items: List<Sphere>): Single<List<Sphere>>

    fun observeShowingSpheres(): Observable<List<Sphere>>

    fun hasMainSpheres(): Boolean

    fun setMainSpheres(items: List<Sphere>): Single<List<Sphere>>

    /**
     * Copies the stored main spheres into the showing list and returns that list.
     */
    fun setMainSpheresToObserve(): Single<List<Sphere>>

    fun observeShowingSphere(): Observable<Sphere>

    fun updateShowingSphere(sphere: Sphere)

    /**
     * Steps back to the previously shown sphere.
     */
    fun removeShowingSphere()

    fun observeSphereFields(): Observable<List<SphereField>>

    fun updateSphereFields(fields: List<SphereField>)

    fun getSphereFields(): List<SphereField>

    fun updateSphereFieldsSingle(fields: List<SphereField>): Single<List<SphereField>>

    fun observeSelectedSpheres(): Observable<List<Sphere>>

    fun updateSelectedSpheres(items: List<Sphere>)

    fun getSelectedSpheres(): List<Sphere>

    fun flushData()

    fun getShowingSphere(): Sphere?

    fun setChoosingCompleted(completed: Boolean)

    /**
     * Emits the flag set by setChoosingCompleted.
     */
    fun observeCompleted(): Observable<Boolean>
}

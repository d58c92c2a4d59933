/*
 * Serves sphere data to callers by passing SpheresCache and GenericCache streams through and by
 * loading spheres and fields from SpheresService. Network loads convert response entries to domain
 * Sphere objects and mark each one's children flag using a second blocking request for the whole
 * batch. They then store the result in the cache, and the cache write becomes the returned value.
 * Search results also get a parent path string built from the neighbour spheres in the same
 * response. Most public streams and Singles are wrapped with performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.spheres.search

import com.selrivik.data.api.request.SpheresRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.SpheresService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.spheres.SpheresCache
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList

import com.selrivik.performOnBackgroundOutOnMain

class SpheresSearchRepositoryImpl(
    private val spheresService: SpheresService,
    private val spheresCache: SpheresCache,
    private val genericCache: GenericCache
) : SpheresSearchRepository {
    override fun observeSpheresSearchResult(): Observable<List<Sphere>> =
        spheresCache.observeSpheresSearchResult().performOnBackgroundOutOnMain()

    /**
     * The query goes in as the fourth SpheresRequest argument. The map step makes a nested
     * blocking request, so it blocks whatever thread the outer chain's map runs on.
     */
    override fun searchSpheresResult(request: String): Single<List<Sphere>> =
        spheresService.searchSpheres(SpheresRequest(null, null, null, request))
            .compose(BaseResponse.fetchResult())
            .map {
                val foundSpheres = ArrayList<Sphere>()
                // A null ownSpheres leaves the list empty. The else branch adds nothing.
                if(it.ownSpheres != null) foundSpheres.addAll(it.ownSpheres!!.map { element -> element.toDomain() })
                else foundSpheres.addAll(emptyList())

                val spheresWithPath = mutableListOf<Sphere>()
                val neighbourSpheres = mutableListOf<Sphere>()
                if(it.neighbourSpheres != null) neighbourSpheres.addAll(it.neighbourSpheres!!.map { element -> element.toDomain() })
                else neighbourSpheres.addAll(emptyList())
                foundSpheres.forEach { sphere ->
                    var pid = sphere.pid
                    val parentNames = mutableListOf<String>()

                    // Walks up the pid chain through neighbourSpheres until it reaches pid 1 or a
                    // parent that is not among the neighbours. For example, a sphere with pid 5,
                    // neighbour 5 (pid 3, "B") and neighbour 3 (pid 1, "A") gives [B, A], which is
                    // reversed to [A, B].
                    while (pid != 1) {
                        val sphereParent = neighbourSpheres.find {  it.id == pid } ?: break
                        pid = sphereParent.pid

                        parentNames.add(sphereParent.name)
                    }
                    parentNames.reverse()
                    var pathString = ""
                    // Joins the names with " / ", so [A, B] becomes "A / B". A sphere whose pid is
                    // 1, or whose parent is missing, gets "".
                    parentNames.forEach( action = {
                        if(parentNames.indexOf(it) == 0) pathString = it
                        else pathString = "$pathString / $it"
                    })
                    // Sets the path on the same Sphere instance, so spheresWithPath holds the
                    // converted objects themselves, not copies.
                    sphere.parentSphereName = pathString
                    spheresWithPath.add(sphere)
                } //TODO забираем сразу и имя родителя и пути

                val spheresWithChildren = mutableListOf<Sphere>()

                // A single request covers the ids of all found spheres. A failure is replaced by
                // EmptySpheresOnError's value, so the search still returns the spheres without
                // child information.
                val childen = spheresService.getSpheres(SpheresRequest(null, null, spheresWithPath.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SphereListMapper)
                    .onErrorReturn(EmptySpheresOnError)
                    .blockingGet()

                // A sphere counts as having children when any sphere in the child response has a
                // pid equal to its id. The check is a linear scan for each sphere.
                spheresWithPath.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    spheresWithChildren.add(sphere)
                } //TODO теперь собираем все remote направления и смотрим есть ли дочерние

                 spheresWithChildren.toList()
            }.performOnBackgroundOutOnMain()

    /**
     * The showing sphere is held only in the cache. Setting, observing, reading and removing it
     * all go to SpheresCache.
     */
    override fun setShowingSphere(sphere: Sphere) = spheresCache.updateShowingSphere(sphere)

    override fun observeShowingSphere(): Observable<Sphere> = spheresCache.observeShowingSphere().performOnBackgroundOutOnMain()

    override fun getShowingSphere(): Sphere? = spheresCache.getShowingSphere()

    /**
     * Requests with the id list [0] and keeps what FirstSphereMapper extracts from the list.
     */
    override fun loadMainSphere(): Single<Sphere> = spheresService.getSpheres(SpheresRequest(null, null, listOf(0)))
        .compose(BaseResponse.fetchResult())
        .map(FirstSphereMapper)
        .performOnBackgroundOutOnMain()

    /**
     * Loads the spheres requested with id [1], marks their children flags the same way as search,
     * and then saves them with setMainSpheres. The Single from that save is the result.
     */
    override fun loadMainSpheres(): Single<List<Sphere>> {
        return spheresService.getSpheres(SpheresRequest(null, null, listOf(1)))
            .compose(BaseResponse.fetchResult())
            .map {
                val spheres = mutableListOf<Sphere>()
                spheres.addAll(it.map { element -> element.toDomain() })

                val spheresWithChildren = mutableListOf<Sphere>()

                val childen = spheresService.getSpheres(SpheresRequest(null, null, spheres.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SphereListMapper)
                    .onErrorReturn(EmptySpheresOnError)
                    .blockingGet()

                spheres.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    spheresWithChildren.add(sphere)
                }
                spheresWithChildren.toList()
            }
            .flatMap { spheresCache.setMainSpheres(it) }
            .performOnBackgroundOutOnMain()
    }

    /**
     * For pid 1 with main spheres already cached, no network call is made and the cache publishes
     * its main spheres. Any other pid is fetched, marked and stored as the showing spheres.
     */
    override fun loadShowingSpheres(pid: Int): Single<List<Sphere>> =
        if (pid == 1 && spheresCache.hasMainSpheres()) {
            spheresCache.setMainSpheresToObserve().performOnBackgroundOutOnMain()
        } else spheresService.getSpheres(SpheresRequest(null, null, listOf(pid)))
            .compose(BaseResponse.fetchResult())
            .map {
                val spheres = mutableListOf<Sphere>()
                spheres.addAll(it.map { element -> element.toDomain() })

                val spheresWithChildren = mutableListOf<Sphere>()

                val childen = spheresService.getSpheres(SpheresRequest(null, null, spheres.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SphereListMapper)
                    .onErrorReturn(EmptySpheresOnError)
                    .blockingGet()

                spheres.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    spheresWithChildren.add(sphere)
                }
                spheresWithChildren.toList()
            }
            .flatMap { spheresCache.updateShowingSpheres(it) }
            .performOnBackgroundOutOnMain()

    override fun observeShowingSpheres(): Observable<List<Sphere>> = spheresCache.observeShowingSpheres().performOnBackgroundOutOnMain()

    override fun observeSelectedSpheres(): Observable<List<Sphere>> =
        spheresCache.observeSelectedSpheres().performOnBackgroundOutOnMain()

    override fun getSelectedSpheres(): List<Sphere> = spheresCache.getSelectedSpheres()

    override fun updateSelectedSpheres(items: List<Sphere>) = spheresCache.updateSelectedSpheres(items)

    override fun removeShowingSphere() {
        spheresCache.removeShowingSphere()
    }

    /**
     * Unlike the other observe methods, this stream is returned without
     * performOnBackgroundOutOnMain.
     */
    override fun observeSphereFields(): Observable<List<SphereField>> = spheresCache.observeSphereFields()

    override fun updateSphereFields(fields: List<SphereField>) = spheresCache.updateSphereFields(fields)

    /**
     * Rebuilds the field list after a selection. It keeps the old fields, fetches the fields named
     * by the enum, sorts them and pins three named fields to the top. The result is written to the
     * cache, and that write's Single is returned.
     */
    override fun loadFieldsOnSelect(enum: SphereEnum, fieldPosition: Int, fields: List<SphereField>): Single<List<SphereField>> =
         Single.fromCallable {
            val newFields = mutableListOf<SphereField>()
            val keptFields = mutableListOf<SphereField>()

            //колхоз по старым полям
            fields.forEach {
                // Drops the fieldOnSelect fields in the same group as the field at fieldPosition.
                // When fields is non-empty, fieldPosition must be a valid index of it, or
                // fields[fieldPosition] throws inside the callable.
                if (!(it.fieldOnSelect && it.group == fields[fieldPosition].group)) {
                    keptFields.add(it)
                }
            }

            //начинаем подгружать новые
            enum.fieldsOnSelect?.forEach { enumString ->
                val loadedFields = spheresService.getSpheres(SpheresRequest(null, enumString))
                    .compose(BaseResponse.fetchResult())
                    .map(SphereFieldsMapper)
                    .onErrorReturn(EmptySphereFieldsOnError)
                    .blockingGet()
                newFields.addAll(loadedFields)
            }

            val allFields = keptFields.toMutableList()
            allFields.addAll(newFields)

            val sortList = mutableListOf<SphereField>()
            // Sorts ascending by group and then by order, and reversing the result makes both keys
            // descending.
            sortList.addAll(allFields.sortedWith(compareBy<SphereField>(
                SphereFieldGroupSelector,
                SphereFieldOrderSelector
            )).reversed())

            val typeOfOfferField = sortList.find { it.fieldName == "typeOfOffer" }
            val typeOfFinancialRelationshipField =
                sortList.find { it.fieldName == "typeOfFinancialRelationship" }
            val leaseTermField = sortList.find { it.fieldName == "leaseTerm" }

            // Each found field is moved to the front in turn, so the last move ends up first. The
            // final head order is typeOfOffer, typeOfFinancialRelationship, leaseTerm. For
            // example, [a, leaseTerm, typeOfOffer] becomes [typeOfOffer, leaseTerm, a].
            if (leaseTermField != null) {
                sortList.apply {
                    remove(leaseTermField)
                    add(0, leaseTermField)
                }
            }
            if (typeOfFinancialRelationshipField != null) {
                sortList.apply {
                    remove(typeOfFinancialRelationshipField)
                    add(0, typeOfFinancialRelationshipField)
                }
            }
            if (typeOfOfferField != null) {
                sortList.apply {
                    remove(typeOfOfferField)
                    add(0, typeOfOfferField)
                }
            }

            sortList.toList()
        }.flatMap {
        spheresCache.updateSphereFieldsSingle(it)
    }.performOnBackgroundOutOnMain()


    /**
     * HR spheres are catalog items held in GenericCache, not in SpheresCache.
     */
    override fun observeHrSpheres(): Observable<List<CatalogItemFull>> = genericCache.observeCatalogItems().performOnBackgroundOutOnMain()

    override fun getHrSpheres(): List<CatalogItemFull> = genericCache.getCatalogItems()

    override fun createHrSpheres() = genericCache.createCatalogItemsFromEmploymentTypes()

    /**
     * Holds strings that flushData clears along with the sphere cache.
     */
    val oldFieldsOnSelect = mutableListOf<String>()

    override fun flushData() {
        oldFieldsOnSelect.clear()
        spheresCache.flushData()
    }

    override fun setChoosingCompleted(completed: Boolean) = spheresCache.setChoosingCompleted(completed)

    override fun observeCompleted(): Observable<Boolean> = spheresCache.observeCompleted().performOnBackgroundOutOnMain()
}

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

    override fun searchSpheresResult(request: String): Single<List<Sphere>> =
        spheresService.searchSpheres(SpheresRequest(null, null, null, request))
            .compose(BaseResponse.fetchResult())
            .map {
                val list = ArrayList<Sphere>()
                if(it.ownSpheres != null) list.addAll(it.ownSpheres!!.map { element -> element.toDomain() })
                else list.addAll(emptyList())

                val list2 = mutableListOf<Sphere>()
                val list3 = mutableListOf<Sphere>()
                if(it.neighbourSpheres != null) list3.addAll(it.neighbourSpheres!!.map { element -> element.toDomain() })
                else list3.addAll(emptyList())
                list.forEach { sphere ->
                    var pid = sphere.pid
                    val list4 = mutableListOf<String>()

                    while (pid != 1) {
                        val sphereParent = list3.find {  it.id == pid } ?: break
                        pid = sphereParent.pid

                        list4.add(sphereParent.name)
                    }
                    list4.reverse()
                    var pathString = ""
                    list4.forEach( action = {
                        if(list4.indexOf(it) == 0) pathString = it
                        else pathString = "$pathString / $it"
                    })
                    sphere.parentSphereName = pathString
                    list2.add(sphere)
                } //TODO забираем сразу и имя родителя и пути

                val list4 = mutableListOf<Sphere>()

                val childen = spheresService.getSpheres(SpheresRequest(null, null, list2.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SpheresSearchRepositoryImplSearchSpheresResultChildenClosure1x2)
                    .onErrorReturn(SpheresSearchRepositoryImplSearchSpheresResultChildenClosure1x3)
                    .blockingGet()

                list2.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    list4.add(sphere)
                } //TODO теперь собираем все remote направления и смотрим есть ли дочерние

                 list4.toList()
            }.performOnBackgroundOutOnMain()

    override fun setShowingSphere(sphere: Sphere) = spheresCache.updateShowingSphere(sphere)

    override fun observeShowingSphere(): Observable<Sphere> = spheresCache.observeShowingSphere().performOnBackgroundOutOnMain()

    override fun getShowingSphere(): Sphere? = spheresCache.getShowingSphere()

    override fun loadMainSphere(): Single<Sphere> = spheresService.getSpheres(SpheresRequest(null, null, listOf(0)))
        .compose(BaseResponse.fetchResult())
        .map(SpheresSearchRepositoryImplLoadMainSphereClosure)
        .performOnBackgroundOutOnMain()

    override fun loadMainSpheres(): Single<List<Sphere>> {
        return spheresService.getSpheres(SpheresRequest(null, null, listOf(1)))
            .compose(BaseResponse.fetchResult())
            .map {
                val list = mutableListOf<Sphere>()
                list.addAll(it.map { element -> element.toDomain() })

                val list2 = mutableListOf<Sphere>()

                val childen = spheresService.getSpheres(SpheresRequest(null, null, list.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SpheresSearchRepositoryImplLoadMainSpheresChildenClosure1x2)
                    .onErrorReturn(SpheresSearchRepositoryImplLoadMainSpheresChildenClosure1x3)
                    .blockingGet()

                list.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    list2.add(sphere)
                }
                list2.toList()
            }
            .flatMap { spheresCache.setMainSpheres(it) }
            .performOnBackgroundOutOnMain()
    }

    override fun loadShowingSpheres(pid: Int): Single<List<Sphere>> =
        if (pid == 1 && spheresCache.hasMainSpheres()) {
            spheresCache.setMainSpheresToObserve().performOnBackgroundOutOnMain()
        } else spheresService.getSpheres(SpheresRequest(null, null, listOf(pid)))
            .compose(BaseResponse.fetchResult())
            .map {
                val list = mutableListOf<Sphere>()
                list.addAll(it.map { element -> element.toDomain() })

                val list2 = mutableListOf<Sphere>()

                val childen = spheresService.getSpheres(SpheresRequest(null, null, list.map { it.id }))
                    .compose(BaseResponse.fetchResult())
                    .map(SpheresSearchRepositoryImplLoadShowingSpheresChildenClosure1x2)
                    .onErrorReturn(SpheresSearchRepositoryImplLoadShowingSpheresChildenClosure1x3)
                    .blockingGet()

                list.forEach { sphere ->
                    val hasChild = childen.find { it.pid == sphere.id } != null

                    sphere.children = hasChild
                    list2.add(sphere)
                }
                list2.toList()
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

    override fun observeSphereFields(): Observable<List<SphereField>> = spheresCache.observeSphereFields()

    override fun updateSphereFields(fields: List<SphereField>) = spheresCache.updateSphereFields(fields)

    override fun loadFieldsOnSelect(enum: SphereEnum, fieldPosition: Int, fields: List<SphereField>): Single<List<SphereField>> =
         Single.fromCallable {
            val list = mutableListOf<SphereField>()
            val mFields = mutableListOf<SphereField>()

            //колхоз по старым полям
            fields.forEach {
                if (!(it.fieldOnSelect && it.group == fields[fieldPosition].group)) {
                    mFields.add(it)
                }
            }

            //начинаем подгружать новые
            enum.fieldsOnSelect?.forEach { enumString ->
                val type = spheresService.getSpheres(SpheresRequest(null, enumString))
                    .compose(BaseResponse.fetchResult())
                    .map(SpheresSearchRepositoryImplLoadFieldsOnSelectClosure1x2x1)
                    .onErrorReturn(SpheresSearchRepositoryImplLoadFieldsOnSelectClosure1x2x2)
                    .blockingGet()
                list.addAll(type)
            }

            val mFields2 = mFields.toMutableList()
            mFields2.addAll(list)

            val sortList = mutableListOf<SphereField>()
            sortList.addAll(mFields2.sortedWith(compareBy<SphereField>(
                SpheresSearchRepositoryImplLoadFieldsOnSelectClosure1x3,
                SpheresSearchRepositoryImplLoadFieldsOnSelectClosure1x4
            )).reversed())

            val typeOfOfferField = sortList.find { it.fieldName == "typeOfOffer" }
            val typeOfFinancialRelationshipField =
                sortList.find { it.fieldName == "typeOfFinancialRelationship" }
            val leaseTermField = sortList.find { it.fieldName == "leaseTerm" }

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


    override fun observeHrSpheres(): Observable<List<CatalogItemFull>> = genericCache.observeCatalogItems().performOnBackgroundOutOnMain()

    override fun getHrSpheres(): List<CatalogItemFull> = genericCache.getCatalogItems()

    override fun createHrSpheres() = genericCache.createCatalogItemsFromEmploymentTypes()

    val oldFieldsOnSelect = mutableListOf<String>()

    override fun flushData() {
        oldFieldsOnSelect.clear()
        spheresCache.flushData()
    }

    override fun setChoosingCompleted(completed: Boolean) = spheresCache.setChoosingCompleted(completed)

    override fun observeCompleted(): Observable<Boolean> = spheresCache.observeCompleted().performOnBackgroundOutOnMain()
}

/*
 * Keeps an in-memory cache of spheres and uses it, with blocking service calls, to build readable
 * product details and owner ratings. loadSpheres fills the cache, so loadSphereName and
 * loadAllSpheresOfItem find nothing until it has run. findFullSphere reads the cache first and
 * then asks the service. loadLazyFields matches a sphere's field definitions against one searched
 * goods document. The Single wrappers run the blocking work in fromCallable, change the passed
 * object in place and emit that same object. Service errors become empty lists or nulls, never
 * exceptions.
 */
package com.selrivik.domain.repository.spheres

import com.selrivik.data.api.request.SpheresRequest
import com.selrivik.data.api.request.list.FilterRequest
import com.selrivik.data.api.request.list.ListRequest
import com.selrivik.data.api.request.list.SpecParamsFilterRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.list.ListResponse
import com.selrivik.data.api.response.spheres.SphereResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.api.service.SpheresService
import com.selrivik.data.api.service.list.ListService
import com.selrivik.domain.DynamicData
import com.selrivik.domain.data_converters.toDomain
import com.selrivik.domain.data_converters.toDomainField
import com.selrivik.domain.etnity.NullableRxContainer
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductLazyField
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereField
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class SpheresRepositoryImpl constructor(
    private val spheresService: SpheresService,
    private val searchService: SearchService,
    private val listService: ListService
) : SpheresRepository {

    /**
     * Replaced whole by loadSpheres and only read elsewhere; spheres fetched by findFullSphere are
     * never added, so a later lookup for the same id fetches again.
     */
    private val newSpheres = mutableListOf<Sphere>()

    /**
     * Blocks the caller; the cache is cleared first, so a failed request leaves it empty rather
     * than stale.
     */
    override fun loadSpheres(ids: List<Int>) {
        newSpheres.clear()
        newSpheres.addAll(
            spheresService
                .getSpheres(SpheresRequest(ids = ids))
                .compose(BaseResponse.fetchResult())
                .onErrorReturn { emptyList() }
                .blockingGet().map { it.toDomain() }
        )
    }

    /**
     * The loop does not stop at a match, so with duplicate ids the last sphere wins; id 1 always
     * yields null, even if cached.
     */
    override fun loadSphereName(id: Int?): String? {
        var res: String? = null
        if (id != null && id != 1) {
            for (sphere in newSpheres) {
                if (id == sphere.id) {
                    res = sphere.name
                }
            }
        }
        return res
    }

    /**
     * Null or empty input gives null, not an empty list; otherwise order and duplicates follow
     * ids, e.g. [1, 4, 4] with sphere 4 cached gives [sphere 4, sphere 4].
     */
    override fun loadAllSpheresOfItem(ids: List<Int>?): List<Sphere>? {
        if (ids != null && ids.isNotEmpty()) {
            val spheresList = arrayListOf<Sphere>()
            ids.forEach { i ->
                if (loadSphere(i) != null) {
                    loadSphere(i)?.let { spheresList.add(it) }
                }
            }
            return spheresList
        }
        return null
    }

    /**
     * An unknown sphere or a missing goods document gives an empty list; the order of the result
     * follows the sphere's field order.
     */
    override fun loadLazyFields(objectId: Int, sphereId: Int): List<ProductLazyField> {
        val lazyFields = mutableListOf<ProductLazyField>()
        val sphere = findFullSphere(sphereId)
        // Only the source of the first goods hit is used; no hit or any error gives an empty map,
        // so no field matches.
        val map = searchService.loadEntitiesMap(
            SearchEntitiesRequest(listOf("goods"), null, null, null, listOf(objectId))
        )
            .compose(BaseResponse.fetchResult())
            .map { result ->
                result.documents.goods?.getOrNull(0)
                    ?.source?: mutableMapOf()
            }.onErrorReturn { mutableMapOf() }
            .blockingGet()

        if (sphere != null) {
            sphere.sphereFields?.forEach { field ->
                if (field.fieldName in map.keys) {
                    val name = field.visibleName
                    // Enum values are compared as integers, e.g. document {"color": 7} and an enum
                    // with id 7 and text "Red" add (visibleName, "Red").
                    val value = jsonElementAsInt(map[field.fieldName])
                    if (field.type == "enum") {
                        field.sphereEnums?.forEach { queryEnum ->
                            if (queryEnum.id == value) {
                                lazyFields.add(ProductLazyField(name, queryEnum.text))
                                // A selected enum value may pull in one dependent field
                                val lazyFuncOnField = queryEnum.fieldsOnSelect
                                if (lazyFuncOnField != null && lazyFuncOnField.isNotEmpty()) {
                                    // Only the first name in fieldsOnSelect is resolved, with a
                                    // request of its own.
                                    val dep = getLazyFieldValue(lazyFuncOnField[0], map)
                                    if (dep != null) {
                                        lazyFields.add(dep)
                                    }
                                }
                            }
                        }
                    } else if (map[field.fieldName]?.isJsonPrimitive == true) {
                        // Arrays and objects are skipped; a number is added as its text, e.g. 12.5
                        // as "12.5".
                        lazyFields.add(ProductLazyField(name, map[field.fieldName]!!.asString))
                    }
                }
            }
        }
        // Any entry whose visible name equals this literal is dropped after the list is built,
        // including one added as a dependent field.
        return lazyFields.filterNot { it.name == "Цена" }
    }

    /**
     * Asks for a sphere by field name, then uses only the first field of the first sphere
     * returned; the value comes from the same document map, and the last matching enum wins.
     */
    private fun getLazyFieldValue(
        fieldOnSelect: String,
        map: Map<String, JsonElement>
    ): ProductLazyField? {
        var res: ProductLazyField? = null
        val funcDep = spheresService.getSpheres(
            SpheresRequest(
                null,
                fieldOnSelect
            )
        )
            .compose(BaseResponse.fetchResult())
            .map { list ->
                if (list.isNotEmpty()) {
                    NullableRxContainer(list.first().toDomainField())
                } else {
                    NullableRxContainer<List<SphereField>>(null)
                }
            }.onErrorReturn { NullableRxContainer(null) }
            .blockingGet().data

        if (funcDep != null && funcDep.isNotEmpty()) {
            if (funcDep.first().type == "enum") {
                funcDep.first().sphereEnums?.forEach { queryEnum ->
                    if (queryEnum.id == jsonElementAsInt(map[funcDep.first().fieldName])) {
                        res = ProductLazyField(funcDep.first().visibleName, queryEnum.text)
                    }
                }
            }
        }
        return res
    }

    /**
     * Nothing is fetched until subscription; product types 1 and 2 also get the owner's rating,
     * and other types keep their existing ownerRating.
     */
    override fun loadLazyFieldsSingle(product: Product, sphereId: Int) =
        Single.fromCallable {
            product.lazyFields = loadLazyFields(product.id, sphereId)
            if (product.type == 1 || product.type == 2) {
                product.ownerRating = getUserRating(product.ownerID)
            }
            product
        }.performOnBackgroundOutOnMain()

    /**
     * Uses the company's own id as the owner id in the rating query.
     */
    override fun loadCompanyRatingSingle(company: Company): Single<Company> =
        Single.fromCallable {
            company.userScore = getUserRating(company.id)
            company
        }.performOnBackgroundOutOnMain()

    /**
     * Does the rating step of loadLazyFieldsSingle without loading lazy fields.
     */
    private fun setProductRating(product: Product) = Single.fromCallable {
        if (product.type == 1 || product.type == 2) {
            product.ownerRating = getUserRating(product.ownerID)
        }
        product
    }.performOnBackgroundOutOnMain()

    /**
     * Reads averageVote from the first ratings entry for this owner; an empty result makes first()
     * throw inside map, which onErrorReturn turns into null, as it does for any service error.
     */
    private fun getUserRating(ownerID: Int): Double? =
        listService.getList(
            ListRequest(
                "content.ratings",
                0,
                null,
                FilterRequest(null, null, SpecParamsFilterRequest(null, ownerID))
            )
        )
            .compose(BaseResponse.fetchDynamicResult())
            .map { it: DynamicData<List<JsonObject>> ->
                val userRating = ListResponse(it.result!!.first(), "content.ratings").userRating
                NullableRxContainer(userRating?.averageVote).data
            }.onErrorReturn { NullableRxContainer<Double>(null).data }
            .blockingGet()

    /**
     * Same search as loadSphereName, but returns the whole sphere.
     */
    private fun loadSphere(id: Int?): Sphere? {
        var res: Sphere? = null
        if (id != null && id != 1) {
            for (sphere in newSpheres) {
                if (id == sphere.id) {
                    res = sphere
                }
            }
        }
        return res
    }

    private fun findFullSphere(sphereId: Int): Sphere? {
        var sphere: Sphere? = null
        newSpheres.forEach {
            if (sphereId == it.id) {
                sphere = it
            }
        }
        if (sphere == null) {
            sphere = spheresService.getSpheres(
                SpheresRequest(
                    ids = listOf(sphereId)
                )
            )
                .compose(BaseResponse.fetchResult())
                .map { spheresList: List<SphereResponse> ->
                    if (spheresList.isNotEmpty()) {
                        NullableRxContainer(spheresList.first())
                    } else {
                        NullableRxContainer<SphereResponse>(null)
                    }
                }
                .onErrorReturn { NullableRxContainer(null) }
                .blockingGet().data?.toDomain()
        }
        return sphere
    }

    // Returns -1 when the element is missing or has no integer form
    fun jsonElementAsInt(element: JsonElement?): Int =
        try {
            // A numeric string such as "12" gives 12; JsonNull or "abc" throws a RuntimeException,
            // which becomes -1.
            element?.asInt ?: -1
        } catch (e: RuntimeException) {
            -1
        }

}

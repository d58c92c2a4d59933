/*
 * Declares a repository contract for sphere data: loading spheres by id, and fetching a product's
 * lazy fields or a company's rating, some wrapped as RxJava Single results.
 */
package com.selrivik.domain.repository.spheres

import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.ProductLazyField
import com.selrivik.domain.etnity.data.Sphere

import io.reactivex.Single

interface SpheresRepository {

    fun loadSpheres(ids: List<Int>)

    /**
     * Both the id and the returned name may be null.
     */
    fun loadSphereName(id: Int?): String?

    fun loadAllSpheresOfItem(ids: List<Int>?): List<Sphere>?

    fun loadLazyFieldsSingle(product: Product, sphereId: Int): Single<Product>

    /**
     * Returns the list directly, unlike loadLazyFieldsSingle, so callers get it without
     * subscribing.
     */
    fun loadLazyFields(objectId: Int, sphereId: Int): List<ProductLazyField>

    fun loadCompanyRatingSingle(company: Company): Single<Company>

}

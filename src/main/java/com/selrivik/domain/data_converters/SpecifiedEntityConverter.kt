/*
 * Maps a goods data-source response to a Product, resolving the first sphere and city ids through
 * the repositories.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.goods.GoodDataSourceResponse
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

fun GoodDataSourceResponse.toProduct(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository
): Product {
    // Only the first sphere is used. With none, categoryId is 0, categoryName is null, and the
    // repository is not called.
    val sphereId = sphereIds?.firstOrNull() ?: 0
    val sphereName =
        if (!sphereIds.isNullOrEmpty()) spheresRepository.loadSphereName(sphereIds!![0]) else null
    val price = priceValue ?: 0.0

    // Cities follow the same rule. For example, cityIds [5, 9] gives cityId 5 and geo from
    // getGeoById(5), while none gives 0 and null.
    val geoId = if (!cityIds.isNullOrEmpty()) cityIds!!.first() else 0

    val city = if (!cityIds.isNullOrEmpty()) geoRepository.getGeoById(cityIds!!.first()) else null
    // mainImage is the first file converted, images holds every file converted, and a missing
    // owner gives an empty name.
    val file = if (!this.files.isNullOrEmpty()) this.files?.firstOrNull()?.toDomain() else null
    val filesUrl = this.files?.map { it.toDomain() }
    return Product(
        id = objectId,
        name = title,
        description = description,
        createdAt = creationTime,
        categoryId = sphereId,
        categoryName = sphereName,
        type = type,
        cityId = geoId,
        phone = phone,
        geo = city,
        price = price,
        ownerID = ownerId,
        ownerRating = null,
        mainImage = file,
        images = filesUrl,
        ownerName = owner?.name ?: ""
    )
}

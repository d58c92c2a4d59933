/*
 * Extension on GoodEntityResponse that takes a SpheresRepository and returns Unit without
 * producing a value.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.response.search_v2.`object`.goods.GoodEntityResponse
import com.selrivik.domain.repository.spheres.SpheresRepository

fun GoodEntityResponse.toProduct(sphereRepository: SpheresRepository) {
}

/*
 * Wraps a single company search hit, exposing its parsed entity as source.
 */
package com.selrivik.data.api.response.search_v2.`object`.companies

class CompanyContainerResponse (
    val source: CompanyEntityResponse,

    )

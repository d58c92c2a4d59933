/*
 * PreloadedGeos wraps a list of SearchedGeo entries as initial cities, compared by identity.
 */
package com.selrivik.domain.etnity.data

class PreloadedGeos(
    val initialCities: List<SearchedGeo>,
)

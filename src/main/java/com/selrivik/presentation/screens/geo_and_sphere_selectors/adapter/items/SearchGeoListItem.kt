/*
 * Wraps a geo response as a list item, with an optional region name that defaults to null.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items

import app.modules.recycler_screen.ListItem

import com.selrivik.data.api.response.geo.GeoItemResponse

class SearchGeoListItem(
    val item: GeoItemResponse,
    val regionName: String? = null
) : ListItem()

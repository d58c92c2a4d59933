/*
 * Wraps a Sphere as a list item for the sphere delegates to bind.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.Sphere

class SphereItem(
    val sphere: Sphere
) : ListItem()

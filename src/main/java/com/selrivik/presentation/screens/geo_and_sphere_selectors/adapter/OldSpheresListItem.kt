/*
 * Wraps a catalog item so the old-spheres delegate can recognise and bind it.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.CatalogItemFull

class OldSpheresListItem(val item: CatalogItemFull) : ListItem()

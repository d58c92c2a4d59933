/*
 * Seller row data; a null rating hides the rating group, and a null action ignores clicks.
 */
package com.selrivik.presentation.screens.list_card.adapter.seller

import app.modules.recycler_screen.ListItem

class SellerBottomItem(
    val id: Int,
    val header: String,
    val value: String,
    val rating: Double?,
    val action: ((sellerId: Int) -> Unit)?
) : ListItem()

/*
 * Data for one additional-content row; a null geo hides its city box.
 */
package com.selrivik.presentation.screens.list_card.adapter.additional

import app.modules.recycler_screen.ListItem

class AdditionalContentItem(
    val id: Int,
    val name: String,
    val geo: String?,
    val value: String,
    val image: String,
    val category: String
) : ListItem()

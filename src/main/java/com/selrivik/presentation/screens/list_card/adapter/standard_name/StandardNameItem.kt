/*
 * Data for a standard card row. When priceRange stays null, the delegate formats price instead. A
 * false forInvalids hides the invalids block.
 */
package com.selrivik.presentation.screens.list_card.adapter.standard_name

import app.modules.recycler_screen.ListItem

class StandardNameItem(
    val createdAt: Long,
    val category: String,
    val name: String,
    val price: Double?,
    val priceRange: String? = null,
    val forInvalids: Boolean = false
) : ListItem()

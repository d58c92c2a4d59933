/*
 * Holds one fast-search row's labels, count and tap callback.
 */
package com.selrivik.presentation.screens.home.adapter

import app.modules.recycler_screen.ListItem

class FastSearchResultListItem(
    val prefix: String,
    val value: Int,
    val suffix: String,
    val action: () -> Unit
) : ListItem()

/*
 * List row with a label, a value and an optional no-argument click callback.
 */
package com.selrivik.presentation.screens.orders.adapter

import app.modules.recycler_screen.ListItem

class BaseNavigationItem(
    val name: String,
    val value: String,
    val action: (() -> Unit)? = null
) : ListItem()

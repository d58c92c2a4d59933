/*
 * Holds the name and createdAt value that the simplified card row shows.
 */
package com.selrivik.presentation.screens.list_card.adapter.simple_name

import app.modules.recycler_screen.ListItem

class SimpleNameItem(
    val name: String,
    val createdAt: Long
) : ListItem()

/*
 * Label and value for a bottom row; without an action, clicks do nothing.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import app.modules.recycler_screen.ListItem

class BaseBottomItem(val name: String, val value: String, val action: ((String) -> Unit)? = null): ListItem()

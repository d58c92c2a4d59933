/*
 * List item carrying a name string and a value string.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import app.modules.recycler_screen.ListItem

class DescriptionListItem(val name: String, val value: String) : ListItem()

/*
 * Holds the values that one big-name row displays.
 */
package com.selrivik.presentation.screens.list_card.adapter.big_name

import app.modules.recycler_screen.ListItem

/**
 * Flags and links are independent; the defaults give grey icons without click listeners.
 */
class BigNameListItem(
	val name: String,
	val rating: Double?,
	val status: String?,
	val hasVk: Boolean = false,
	val hasIns: Boolean = false,
	val hasFb: Boolean = false,
	val hasYouTube: Boolean = false,
	val vk: String? = null,
	val youTube: String? = null,
	val instagram: String? = null,
	val facebook: String? = null
) : ListItem()

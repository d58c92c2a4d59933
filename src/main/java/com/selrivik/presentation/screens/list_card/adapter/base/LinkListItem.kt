/*
 * Data for one link row: the link target, its displayed name and its header.
 */
package com.selrivik.presentation.screens.list_card.adapter.base

import app.modules.recycler_screen.ListItem

class LinkListItem(val link: String, val name: String, val topHeader: String) : ListItem()

/*
 * Wraps one FileData image so image delegates can list it.
 */
package com.selrivik.presentation.screens.list_card.adapter.image

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.FileData

class ImageListItem(
    val image: FileData
) : ListItem()

/*
 * Wraps one Opinion so that the opinion delegate can recognise it in a list.
 */
package com.selrivik.presentation.screens.list_card.company

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.Opinion

class OpinionListItem(val opinion: Opinion) : ListItem()

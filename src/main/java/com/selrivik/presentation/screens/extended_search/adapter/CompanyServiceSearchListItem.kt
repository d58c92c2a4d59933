/*
 * Holds one company service for a search row, with a mutable checked flag that starts as false.
 */
package com.selrivik.presentation.screens.extended_search.adapter

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.CompanyService

class CompanyServiceSearchListItem(val item: CompanyService, var checked: Boolean = false) :
    ListItem() {
}

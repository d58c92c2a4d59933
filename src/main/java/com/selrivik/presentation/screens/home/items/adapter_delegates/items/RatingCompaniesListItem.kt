/*
 * Carries a whole list of Company values as one ListItem entry.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates.items

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.Company

class RatingCompaniesListItem(val list: List<Company>) : ListItem()

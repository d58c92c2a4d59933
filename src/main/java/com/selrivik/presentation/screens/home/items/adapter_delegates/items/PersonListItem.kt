/*
 * Wraps one Person as a ListItem for the list adapters.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates.items

import app.modules.recycler_screen.ListItem
import com.selrivik.domain.etnity.data.Person

class PersonListItem(val item: Person) : ListItem()

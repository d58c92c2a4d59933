/*
 * Carries a count and the index that selects its noun form.
 */
package com.selrivik.presentation.screens.home.items.common

import app.modules.recycler_screen.ListItem

class ListCounterItem(val count: Int, val pagePosition: Int) : ListItem()

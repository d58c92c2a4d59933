package com.selrivik.presentation.screens.extended_search.adapter

import app.modules.recycler_screen.ListItem

/**
 * Count is shown as is, and its last digits pick the suffix form.
 */
class SearchResultCounterItem(
        val count: Int,
        /**
         * Index into the counter suffix arrays.
         */
        val resultType: Int) : ListItem()

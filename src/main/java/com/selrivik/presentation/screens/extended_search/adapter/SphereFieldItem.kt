package com.selrivik.presentation.screens.extended_search.adapter

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.SphereField

/**
 * Элемент для списка сфер.
 */
class SphereFieldItem(val item: SphereField) : ListItem()

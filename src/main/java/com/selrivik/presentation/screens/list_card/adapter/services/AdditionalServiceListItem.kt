/*
 * Wraps a single CompanyService as one row of the nested services list.
 */
package com.selrivik.presentation.screens.list_card.adapter.services

import app.modules.recycler_screen.ListItem

import com.selrivik.domain.etnity.data.CompanyService

data class AdditionalServiceListItem(
    val item: CompanyService
) : ListItem()

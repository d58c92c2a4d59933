/*
 * A ListItem with no data, told apart from other items only by its type.
 */
package com.selrivik.presentation.screens.home.items.adapter_delegates.items

import app.modules.recycler_screen.ListItem

class ShowAllCompaniesListItem : ListItem()

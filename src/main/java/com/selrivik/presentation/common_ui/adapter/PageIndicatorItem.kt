/*
 * List item for one page indicator whose only state is whether it is selected.
 */
package com.selrivik.presentation.common_ui.adapter

import app.modules.recycler_screen.ListItem

class PageIndicatorItem(val selected: Boolean) : ListItem()

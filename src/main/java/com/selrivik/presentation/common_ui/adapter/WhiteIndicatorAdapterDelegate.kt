/*
 * Adapter delegate that inflates the white page indicator layout for each PageIndicatorItem and
 * marks the selected one by opacity.
 */
package com.selrivik.presentation.common_ui.adapter

import app.modules.recycler_screen.BaseAdapterDelegate
import com.selrivik.R

class WhiteIndicatorAdapterDelegate : BaseAdapterDelegate<PageIndicatorItem>(
    R.layout.item_white_page_indicator,
    PageIndicatorItem::class,
    {
        object : BaseViewHolder<PageIndicatorItem>(it) {
            override fun bindData(item: PageIndicatorItem) {
                super.bindData(item)
                // A selected indicator is fully opaque; every other one is dimmed to 40 percent.
                containerView.alpha = if (item.selected) 1f else 0.4f
            }
        }
    }
)

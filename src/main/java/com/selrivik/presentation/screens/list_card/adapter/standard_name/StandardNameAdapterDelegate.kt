/*
 * Binds a StandardNameItem to the item_param_top_usual row. isForViewType matches only
 * StandardNameItem. bindData fills the date, category and name, then chooses the price text and
 * whether the invalids block is visible, based on the item.
 */
package com.selrivik.presentation.screens.list_card.adapter.standard_name

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.formatPrice
import com.selrivik.presentation.platform.extensions.stringDate

class StandardNameAdapterDelegate : BaseAdapterDelegate<StandardNameItem>() {

    override val layoutRes: Int? = R.layout.item_param_top_usual

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ) = (item is StandardNameItem)

    override fun bindData(
        item: StandardNameItem,
        holder: BaseViewHolder<StandardNameItem>
    ) {
        super.bindData(item, holder)

        with(holder.itemView) {
            findViewById<TextView>(R.id.item_top_usual_created_at).apply {
                text = stringDate(item.createdAt)
            }

            findViewById<TextView>(R.id.item_top_usual_category).apply {
                text = item.category
            }

            findViewById<TextView>(R.id.item_top_usual_name).apply {
                text = item.name
            }

            // A non-null priceRange string takes precedence over price. Otherwise formatPrice
            // receives price, with null replaced by 0.0, so a row with neither value is still
            // given a number.
            if (item.priceRange != null) {
                findViewById<TextView>(R.id.item_top_usual_price).apply {
                    text = item.priceRange
                }
            } else {
                findViewById<TextView>(R.id.item_top_usual_price).formatPrice(
                    item.price ?: 0.0
                )
            }

            // Visibility is set in both branches because recycled views keep the previous row's
            // state. Setting only VISIBLE would leave the block showing on later rows whose
            // forInvalids is false.
            if (item.forInvalids) {
                findViewById<LinearLayout>(R.id.item_top_usual_invalids).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<LinearLayout>(R.id.item_top_usual_invalids).apply {
                    visibility = View.GONE
                }
            }
        }
    }
}

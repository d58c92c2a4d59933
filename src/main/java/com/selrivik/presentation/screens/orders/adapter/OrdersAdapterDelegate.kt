/*
 * Renders one order per row. isForViewType claims OrdersListItem entries, and bindData copies the
 * wrapped Order's image, status, title, category, count, price and date into the order list
 * layout. The status text also sets the colour of the status box. Tapping the row hands the whole
 * Order to the onClickAction given at construction.
 */
package com.selrivik.presentation.screens.orders.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.Order
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.moneyFormatPrice

class OrdersAdapterDelegate(
    private val onClickAction: (Order) -> Unit
) : BaseAdapterDelegate<OrdersListItem>() {

    override val layoutRes: Int = R.layout.item_list_order

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is OrdersListItem
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(
        item: OrdersListItem,
        holder: BaseViewHolder<OrdersListItem>
    ) {
        super.bindData(item, holder)
        val itemView = holder.itemView

        // Prefers the thumbnail URL and falls back to the original URL. If imageUrl itself is
        // null, null is passed to the loader.
        itemView.findViewById<ImageView>(R.id.orders_item_image).loadImageFromUrl(
            item.order.imageUrl?.thumbUrl ?: item.order.imageUrl?.originalUrl
        )
        itemView.findViewById<TextView>(R.id.orders_item_state).text = item.order.status

        // The status must match the exact text. Three values get the green background and the two
        // cancellation values get the red one. Any other value gets resource 0, which clears the
        // background so a reused row keeps no earlier colour.
        when(item.order.status) {
            "Просмотрен" -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(R.drawable.order_item_green)
            "Новый" -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(R.drawable.order_item_green)
            "Подтверждён" -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(R.drawable.order_item_green)
            "Отменён покупателем" -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(R.drawable.order_item_red)
            "Отменён продавцом" -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(R.drawable.order_item_red)
            else -> itemView.findViewById<RelativeLayout>(R.id.orders_item_state_box).setBackgroundResource(0)
        }
        // A null product name shows a fixed fallback title instead.
        if (item.order.productName != null) {
            itemView.findViewById<TextView>(R.id.orders_item_title).text = item.order.productName
        } else {
            itemView.findViewById<TextView>(R.id.orders_item_title).text = "Товар не найден"
        }
        itemView.findViewById<TextView>(R.id.orders_item_scope).text = item.order.categoryName
        // The count is shown with a fixed unit suffix.
        itemView.findViewById<TextView>(R.id.orders_item_count).text = "${item.order.productCount} шт"
        // The total is converted to Double before moneyFormatPrice formats it using the view's
        // context.
        itemView.findViewById<TextView>(R.id.orders_item_price).text = moneyFormatPrice(item.order.orderTotalPrice.toDouble() ,itemView.context)
        itemView.findViewById<TextView>(R.id.orders_item_date).text = item.order.createdAt

        itemView.setOnClickListener {
            onClickAction.invoke(item.order)
        }
    }

}

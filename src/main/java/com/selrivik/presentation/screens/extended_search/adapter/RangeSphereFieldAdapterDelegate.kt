/*
 * Shows a field of type "range" as a name label and two number boxes for start and end. Each bind
 * first removes the previous binding's watchers, which are kept in each box's tag, and clears its
 * filters. It then writes the stored values with no watcher attached, so the prefill reports
 * nothing. After that it installs bounds filters and new watchers. Any edit in either box reports
 * both current values, each parsed to Long or null when blank.
 */
package com.selrivik.presentation.screens.extended_search.adapter

import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.SphereField
import com.selrivik.presentation.common_ui.MinMaxFilter
import com.selrivik.presentation.platform.extensions.onTextChanged

class RangeSphereFieldAdapterDelegate(
    val onRangeValueChanged: (field: SphereField, min: Long?, max: Long?) -> Unit
) : BaseAdapterDelegate<SphereFieldItem>() {

    override val layoutRes: Int = R.layout.item_search_lazy_field_enum_range

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is SphereFieldItem && item.item.type == "range"

    override fun bindData(item: SphereFieldItem, holder: BaseViewHolder<SphereFieldItem>) {
        super.bindData(item, holder)

        // слушатели и фильтры прошлой привязки строки не должны получить значения этого поля
        listOf(R.id.lazy_field_range_start, R.id.lazy_field_range_end).forEach {
            // Filters are cleared as well because setText runs through input filters, so the
            // previous field's bounds could otherwise alter the stored values written below.
            holder.itemView.findViewById<EditText>(it).apply { removeTextChangedListener(tag as? TextWatcher); filters = arrayOf() }
        }

        holder.itemView.findViewById<TextView>(R.id.lazy_field_range_name).apply {
            text = item.item.visibleName
        }

        when(item.item.start){
            null ->holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).setText("")
            else ->holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).setText(item.item.start.toString())
        }
        when(item.item.end){
            null ->holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).setText("")
            else ->holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).setText(item.item.end.toString())
        }


        holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).apply {
            // A missing min falls back to 0 and a missing max to Long.MAX_VALUE. For example, min
            // null and max 500 pass the bounds 0 and 500.
            filters = arrayOf(MinMaxFilter(item.item.min ?: 0, item.item.max ?: Long.MAX_VALUE))
        }

        holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).apply {
            filters = arrayOf(MinMaxFilter(item.item.min ?: 0, item.item.max ?: Long.MAX_VALUE))
        }

        // The returned watcher goes into the tag for the next bind to remove. The watcher reads
        // the end box's current text, so every report carries both values. For example, typing 10
        // with end blank reports (10, null).
        holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).tag = holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).onTextChanged {
            onRangeValueChanged(
                item.item,
                if (!it.isNullOrBlank()) it.toString().toLong() else null,
                if (!holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).text.isNullOrBlank()) holder.itemView.findViewById<EditText>(
                    R.id.lazy_field_range_end
                ).text.toString().toLong() else null,
            )
        }

        // Mirrors the start watcher: end comes from the typed text and start from the other box.
        holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).tag = holder.itemView.findViewById<EditText>(R.id.lazy_field_range_end).onTextChanged {
            onRangeValueChanged(
                item.item,
                if (!holder.itemView.findViewById<EditText>(R.id.lazy_field_range_start).text.isNullOrBlank()) holder.itemView.findViewById<EditText>(
                    R.id.lazy_field_range_start
                ).text.toString().toLong() else null,
                if (!it.isNullOrBlank()) it.toString().toLong() else null,
            )
        }
    }

}

/*
 * Shows a field of type "enum" as a name label and a spinner of its enum texts. On each bind, the
 * stored choice is restored by finding the enum whose id equals choosedEnum and selecting its
 * index. A real listener is attached only after that. Each pick reports the field, the picked id
 * and how many nested fields that enum opens. When that count is above zero, the enum is also
 * reported with the row's adapter position.
 */
package com.selrivik.presentation.screens.extended_search.adapter

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField
import com.skydoves.powerspinner.PowerSpinnerView

class EnumSphereFieldAdapterDelegate(
    private val parentOwner: LifecycleOwner,
    private val onValueChanged: (field: SphereField, enumId: Int?, nestedFields: Int) -> Unit,
    private val onFieldOnSelectShow: (sphereEnum: SphereEnum, itemPosition: Int) -> Unit
) : BaseAdapterDelegate<SphereFieldItem>() {

    override val layoutRes: Int = R.layout.item_search_lazy_field_enum

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is SphereFieldItem && item.item.type == "enum"

    override fun bindData(item: SphereFieldItem, holder: BaseViewHolder<SphereFieldItem>) {
        super.bindData(item, holder)
        // Closes any dropdown left open by the previous binding of this recycled row.
        holder.itemView.findViewById<PowerSpinnerView>(R.id.lazy_field_enum_values).dismiss()
        holder.itemView.findViewById<TextView>(R.id.lazy_field_enum_name).apply {
            text = item.item.visibleName
        }
        holder.itemView.findViewById<PowerSpinnerView>(R.id.lazy_field_enum_values).apply {
            lifecycleOwner = parentOwner
            // A null enum list gives an empty spinner instead of failing.
            val items = item.item.sphereEnums?.map {
                it.text
            } ?: arrayListOf()
            this.setItems(items)
            // слушатель прошлой привязки строки не должен узнать о выборе этого поля
            setOnSpinnerItemSelectedListener<String> { _, _, _, _ -> }
            // Any selection callback fired by this restore reaches only the no-op listener set
            // above. If no enum id matches choosedEnum, nothing is selected.
            if (item.item.choosedEnum != null){
                item.item.sphereEnums?.map {
                    val id = it.id
                    if (id ==item.item.choosedEnum){
                        holder.itemView.findViewById<PowerSpinnerView>(R.id.lazy_field_enum_values).selectItemByIndex(item.item.sphereEnums!!.indexOf(it))
                    }
                }
            }
            setOnSpinnerItemSelectedListener<String> { _, _, index, _ ->
                val selectedId = item.item.sphereEnums?.get(index)?.id
                // Example: an enum with two fieldsOnSelect entries gives 2, and a null or empty
                // list gives 0. The nested-field report below is skipped in the 0 case.
                val nestedFieldsCount = item.item.sphereEnums?.get(index)?.fieldsOnSelect?.size ?: 0
                onValueChanged(item.item, selectedId, nestedFieldsCount)
                val fields = item.item.sphereEnums?.get(index)?.fieldsOnSelect
                // Only enums that open nested fields are reported
                if (!fields.isNullOrEmpty()){
                    onFieldOnSelectShow(item.item.sphereEnums!![index], holder.adapterPosition)
                }
            }
        }

    }


}

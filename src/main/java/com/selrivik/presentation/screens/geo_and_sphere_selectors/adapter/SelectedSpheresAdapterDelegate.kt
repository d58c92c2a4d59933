/*
 * Binds rows of selected spheres: each row shows the wrapped item's name, a tap on the name
 * reports a click with no arguments, and a tap on the remove button reports the row's position so
 * the caller can delete that entry.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R

class SelectedSpheresAdapterDelegate(
    private val onItemClicked: () -> Unit,
    private val onDeleteClicked: (position: Int) -> Unit
) : BaseAdapterDelegate<SearchSphereListItem>() {

    override val layoutRes: Int? = R.layout.item_list_chooses_spheres

    /**
     * Claims every SearchSphereListItem, whatever the surrounding list or position.
     */
    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is SearchSphereListItem
    }

    override fun bindData(item: SearchSphereListItem, holder: BaseViewHolder<SearchSphereListItem>) {
        super.bindData(item, holder)

        val view = holder.itemView

        view.findViewById<TextView>(R.id.item_list_chooses_sphere_name).text = item.item.name

        view.findViewById<TextView>(R.id.item_list_chooses_sphere_name)
            .setOnClickListener {
                onItemClicked()
            }

        view.findViewById<ImageView>(R.id.item_list_choosed_sphere_remove_btn)
            .setOnClickListener {
                Log.d("clicked", "sphere")
                // The position is read when the click happens, not captured at bind time, so it
                // still matches the row after rows above it are inserted or removed.
                onDeleteClicked(holder.adapterPosition)
            }
    }

}

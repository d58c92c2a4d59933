/*
 * Renders a tree of catalog items as nested lists. Each row shows an item's name and, when the
 * item has children, an expand button and a nested RecyclerView. That nested list's adapter uses
 * this same delegate, so the hierarchy recurses to any depth. Name taps at every level reach the
 * single callback given to the outermost delegate, because each child delegate just forwards to
 * its parent's callback. The expand button toggles the nested list and swaps the arrow icon and
 * bottom divider to match.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.presentation.platform.extensions.setUpLinear

class OldSpheresAdapterDelegate(
    private val onSphereClicked: (CatalogItemFull) -> Unit
) : BaseAdapterDelegate<OldSpheresListItem>() {

    override val layoutRes: Int? = R.layout.item_list_select_spheres_old

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean =
        item is OldSpheresListItem


    override fun bindData(
        item: OldSpheresListItem,
        holder: BaseViewHolder<OldSpheresListItem>
    ) {
        super.bindData(item, holder)
        // A new child adapter is created on every bind. It gets a delegate that forwards clicks
        // upward, so a tap on a grandchild travels through each level's lambda to the top
        // callback.
        val childrenAdapter = DifferAdapter()
        childrenAdapter.addDelegate(OldSpheresAdapterDelegate {
            onSphereClicked(it)
        })

        // adapterPosition is relative to the adapter that owns this holder. The first child of
        // every nested list therefore also shows the top divider, not only the first top-level
        // row.
        if (holder.adapterPosition == 0) {
            holder.itemView.findViewById<View>(R.id.top_div).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.top_div).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.item_list_choosing_sphere_name).text = item.item.name
        holder.itemView.findViewById<TextView>(R.id.item_list_choosing_sphere_name)
            .setOnClickListener {
                onSphereClicked(item.item)
            }
        if(!item.item.children.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageButton>(R.id.item_list_show_children).visibility = View.VISIBLE

            holder.itemView.findViewById<RecyclerView>(R.id.item_list_spheres_select_children).setUpLinear(childrenAdapter)

            // The non-null assertion relies on the isNullOrEmpty check above. Each child is
            // wrapped in OldSpheresListItem so that isForViewType matches it in the nested
            // adapter.
            childrenAdapter.setItems(item.item.children!!.map { OldSpheresListItem(it) }.toMutableList())
        } else {
            holder.itemView.findViewById<ImageButton>(R.id.item_list_show_children).visibility = View.GONE
        }

        holder.itemView.findViewById<ImageButton>(R.id.item_list_show_children).setOnClickListener {
            // The toggle reads the nested list's current visibility instead of keeping its own
            // flag, so the starting state comes from the layout. Expanded means arrow up and
            // bottom divider hidden; collapsed means the reverse.
            if(holder.itemView.findViewById<RecyclerView>(R.id.item_list_spheres_select_children).visibility == View.GONE) {
                holder.itemView.findViewById<RecyclerView>(R.id.item_list_spheres_select_children).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageButton>(R.id.item_list_show_children).setBackgroundResource(R.drawable.ic_arrow_up_black)
                holder.itemView.findViewById<View>(R.id.bottom_div).visibility = View.GONE
            } else {
                holder.itemView.findViewById<RecyclerView>(R.id.item_list_spheres_select_children).visibility = View.GONE
                holder.itemView.findViewById<ImageButton>(R.id.item_list_show_children).setBackgroundResource(R.drawable.ic_arrow_down_black)
                holder.itemView.findViewById<View>(R.id.bottom_div).visibility = View.VISIBLE
            }
        }
    }

}

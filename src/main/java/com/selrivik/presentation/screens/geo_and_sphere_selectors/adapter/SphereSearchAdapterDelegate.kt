/*
 * Binds a sphere row in search results. Like the browse row, it reports the tapped Sphere and
 * toggles the arrow by the children flag. It also shows the parent sphere's name on a second line
 * when one exists.
 */
package com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items.SphereItem

class SphereSearchAdapterDelegate(
    val onSphereClicked: (sphere: Sphere) -> Unit
) : BaseAdapterDelegate<SphereItem>() {

    override val layoutRes: Int? = R.layout.item_list_sphere_search

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is SphereItem
    }

    override fun bindData(item: SphereItem, holder: BaseViewHolder<SphereItem>) {
        super.bindData(item, holder)

        val view = holder.itemView

        view.setOnClickListener {
            onSphereClicked(item.sphere)
        }

        view.findViewById<TextView>(R.id.item_list_catalog_name_tv).text = item.sphere.name
        // A null, empty or whitespace-only parent name leaves the parent line empty. For example,
        // a parent name of " " shows nothing.
        if(!item.sphere.parentSphereName.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.item_list_catalog_name_parent_tv).text = item.sphere.parentSphereName!!
        } else {
            // Cleared explicitly so a recycled row never keeps the parent name of an earlier
            // result.
            view.findViewById<TextView>(R.id.item_list_catalog_name_parent_tv).text = ""
        }



        // The arrow is shown only for spheres that have children
        if (item.sphere.children) {
            view.findViewById<ImageView>(R.id.item_list_image_view).visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE frees the arrow's space in the row.
            view.findViewById<ImageView>(R.id.item_list_image_view).visibility = View.GONE
        }
    }

}

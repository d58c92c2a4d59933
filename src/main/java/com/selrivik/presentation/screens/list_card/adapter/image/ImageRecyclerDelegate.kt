/*
 * Binds an ImageListItem into the small image layout. It loads the thumbnail when present,
 * otherwise the original URL, otherwise it clears the image. Every row reports taps by adapter
 * position, whether or not any URL exists.
 */
package com.selrivik.presentation.screens.list_card.adapter.image

import android.widget.ImageView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl

class ImageRecyclerDelegate(
    private val onClick: (position: Int) -> Unit
) : BaseAdapterDelegate<ImageListItem>() {

    //<editor-fold desc="private params">
    override val layoutRes: Int? = R.layout.item_small_image
    //</editor-fold>

    //<editor-fold desc="override methods">
    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean {
        return item is ImageListItem
    }

    override fun bindData(item: ImageListItem, viewHolder: BaseViewHolder<ImageListItem>) {
        super.bindData(item, viewHolder)
        val itemView = viewHolder.itemView
        val imageView = itemView.findViewById<ImageView>(R.id.item_small_image)
        item.image.thumbUrl.takeIf { !it.isNullOrBlank() }
            ?.let { imageView.loadImageFromUrl(it) }
            ?: if (item.image.originalUrl.isNotBlank())
                imageView.loadImageFromUrl(item.image.originalUrl)
            else
                imageView.setImageDrawable(null)
        // The position is read when the click happens, so it follows later moves of the row rather
        // than the position at bind time.
        imageView.setOnClickListener { onClick(viewHolder.adapterPosition) }
    }
    //</editor-fold>

}

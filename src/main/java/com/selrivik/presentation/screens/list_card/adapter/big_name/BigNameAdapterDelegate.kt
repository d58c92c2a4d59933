/*
 * Binds a BigNameListItem into the item_big_name layout and passes taps on social icons to
 * linkAction with the tapped link. isForViewType picks the rows, then bindData sets the name,
 * status, rating, four icon images and four click listeners. Row views are reused, so each branch
 * sets visibility, image or listener in both cases. This keeps an earlier row's status, rating or
 * link from carrying over.
 */
package com.selrivik.presentation.screens.list_card.adapter.big_name

import android.view.View
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import kotlinx.android.synthetic.main.item_big_name.view.*

class BigNameAdapterDelegate(
	private val linkAction: (String) -> Unit
) : BaseAdapterDelegate<BigNameListItem>() {

	override val layoutRes = R.layout.item_big_name

	override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
		// Only the runtime type decides; position and the item list are ignored.
		return item is BigNameListItem
	}

	override fun bindData(
		item: BigNameListItem,
		holder: BaseViewHolder<BigNameListItem>
	) {
		// The base binding runs first, then this view-specific filling.
		super.bindData(item, holder)

		with(holder.itemView) {
			item_big_name_name_text_view.text = item.name
			with(item.status) {
				// Null, empty and whitespace-only statuses all hide the view, e.g. "  " gives
				// GONE.
				if (this == null || this.isBlank()) {
					item_big_name_status_text_view.visibility = View.GONE
				} else {
					item_big_name_status_text_view.text = item.status
					item_big_name_status_text_view.visibility = View.VISIBLE
				}
			}

			with( item.rating) {
				if (this != null) {
					item_big_name_rating_box.visibility = View.VISIBLE
					// Bar and text show the same value: 4.5 gives 4.5 stars and "4.5", while 4.0
					// shows as "4.0".
					item_big_name_raiting_bar.rating = this.toFloat()
					item_big_name_raiting_text_view.text = this.toString()
				} else {
					item_big_name_rating_box.visibility = View.GONE
				}
			}

			// Icon image depends only on the has flags, not on the link, so a coloured icon can
			// still have no listener.
			if (item.hasVk) {
				item_big_name_vk.setImageDrawable(context.getDrawable(R.drawable.ic_vk_color))
			} else {
				item_big_name_vk.setImageDrawable(context.getDrawable(R.drawable.ic_vk_grey))
			}

			if (item.hasFb) {
				item_big_name_fb.setImageDrawable(context.getDrawable(R.drawable.ic_facebook_color))
			} else {
				item_big_name_fb.setImageDrawable(context.getDrawable(R.drawable.ic_facebook_grey))
			}

			if (item.hasIns) {
				item_big_name_insta.setImageDrawable(context.getDrawable(R.drawable.ic_instagram_color))
			} else {
				item_big_name_insta.setImageDrawable(context.getDrawable(R.drawable.ic_instagram_grey))
			}

			if (item.hasYouTube) {
				item_big_name_youtube.setImageDrawable(context.getDrawable(R.drawable.ic_youtube_color))
			} else {
				item_big_name_youtube.setImageDrawable(context.getDrawable(R.drawable.ic_youtube_gray))
			}

			with(item.vk) {
				// Same null-or-blank test as status; clearing the listener otherwise keeps a
				// reused view from opening another row's link.
				if (this != null && this.isNotBlank()) {
					item_big_name_vk.setOnClickListener {
						// The non-null assertion holds because vk is an immutable val already
						// checked above.
						linkAction(item.vk!!)
					}
				} else item_big_name_vk.setOnClickListener(null)
			}
			with(item.facebook) {
				if (this != null && this.isNotBlank()) {
					item_big_name_fb.setOnClickListener {
						linkAction(item.facebook!!)
					}
				} else item_big_name_fb.setOnClickListener(null)
			}
			with(item.instagram) {
				if (this != null && this.isNotBlank()) {
					item_big_name_insta.setOnClickListener {
						linkAction(item.instagram!!)
					}
				} else item_big_name_insta.setOnClickListener(null)
			}
			with(item.youTube) {
				if (this != null && this.isNotBlank()) {
					item_big_name_youtube.setOnClickListener {
						linkAction(item.youTube!!)
					}
				} else item_big_name_youtube.setOnClickListener(null)
			}
		}
	}
}

/*
 * Binds one opinion into a pager page: the delegate claims any OpinionListItem, inflates its
 * layout and fills author, avatar, rating and three free-text fields from item.opinion. Each text
 * field shows a placeholder when its value is null or blank, and the avatar falls back to a
 * bundled drawable.
 */
package com.selrivik.presentation.screens.list_card.company

import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl

class OpinionPagerAdapterDelegate : BaseAdapterDelegate<OpinionListItem>(){

    /**
     * Layout the base delegate inflates for every page this delegate handles.
     */
    override val layoutRes: Int? = R.layout.item_page_opinion

    /**
     * Only the item's type is checked, so any OpinionListItem at any position is bound here.
     */
    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is OpinionListItem
    }

    override fun bindData(item: OpinionListItem, holder: BaseViewHolder<OpinionListItem>) {
        // Runs the base binding first, so the views set below are not overwritten by it.
        super.bindData(item, holder)
        val itemView = holder.itemView
        val opinion = item.opinion
        // isNullOrBlank treats null, "" and whitespace-only text alike, so an author of "  " also
        // gets the placeholder.
        if (opinion.author.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.author_text_view)
                    .text = "Не указано"
        } else {
            itemView.findViewById<TextView>(R.id.author_text_view)
            .text = opinion.author
        }

        // Without a usable photo, the local round icon is set directly and no network load is
        // started.
        if (opinion.photo.isNullOrBlank()) {
            itemView.findViewById<ImageView>(R.id.author_image_view)
                .setImageDrawable(itemView.context.getDrawable(R.drawable.ic_acc_round))
        } else {
            itemView.findViewById<ImageView>(R.id.author_image_view)
                .loadImageFromUrl(opinion.photo, true)
        }

        // The same rating value feeds both the star bar and its text label, so the two always
        // agree.
        itemView.findViewById<RatingBar>(R.id.raiting_bar)
            .rating = opinion.rating.toFloat()
        itemView.findViewById<TextView>(R.id.raiting_text_view)
            .text = opinion.rating.toString()

        // The remaining three text fields follow the author's pattern, each with its own
        // placeholder fallback.
        if (opinion.wishes.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.opinion_item_text_text_view)
                .text = "He указано"
        } else {
            itemView.findViewById<TextView>(R.id.opinion_item_text_text_view)
                .text = opinion.wishes
        }

        if (opinion.liked.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.opinion_item_like_text_view)
                .text = "He указано"
        } else {
            itemView.findViewById<TextView>(R.id.opinion_item_like_text_view)
                .text = opinion.liked
        }


        if (opinion.disliked.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.opinion_item_dislike_text_view)
                .text = "He указано"
        } else {
            itemView.findViewById<TextView>(R.id.opinion_item_dislike_text_view)
                .text = opinion.disliked
        }
    }

}

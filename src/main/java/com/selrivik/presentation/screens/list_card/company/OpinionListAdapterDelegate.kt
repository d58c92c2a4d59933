/*
 * Binds an opinion to the item_list_opinion row of a delegate-based recycler list and is chosen
 * for any OpinionListItem. Each text field shows the opinion's value when it is non-null and not
 * blank, and otherwise shows a fixed fallback text. The author photo falls back to a bundled
 * drawable in the same way.
 */
package com.selrivik.presentation.screens.list_card.company

import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.modules.recycler_screen.BaseAdapterDelegate
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.presentation.platform.extensions.loadImageFromUrl

class OpinionListAdapterDelegate : BaseAdapterDelegate<OpinionListItem>() {

    override val layoutRes: Int = R.layout.item_list_opinion

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is OpinionListItem
    }

    override fun bindData(item: OpinionListItem, holder: BaseViewHolder<OpinionListItem>) {
        super.bindData(item, holder)

        val view = holder.itemView
        val opinion = item.opinion

        // Both branches set the view, so a recycled row never keeps text from the item it showed
        // before. Values that contain only whitespace count as missing.
        if (opinion.author != null && opinion.author.isNotBlank()) {
            view.findViewById<TextView>(R.id.author_text_view).text = opinion.author
        }
        else {
            view.findViewById<TextView>(R.id.author_text_view).text = "Не указано"
        }

        // A non-blank photo string is loaded as a URL. Anything else resets the view to
        // ic_acc_round, so no stale image remains.
        if (opinion.photo != null && opinion.photo.isNotBlank()) {
            view.findViewById<ImageView>(R.id.author_image_view)
                    .loadImageFromUrl(opinion.photo, true)
        }
        else {
            view.findViewById<ImageView>(R.id.author_image_view)
                    .setImageDrawable(view.context.getDrawable(R.drawable.ic_acc_round))
        }

        // The same rating value drives both the star bar, as a float, and the text label next to
        // it.
        view.findViewById<RatingBar>(R.id.raiting_bar).rating = opinion.rating.toFloat()
        view.findViewById<TextView>(R.id.raiting_text_view).text = opinion.rating.toString()

        if (opinion.wishes != null && opinion.wishes.isNotBlank()) {
            view.findViewById<TextView>(R.id.opinion_item_text_text_view).text = opinion.wishes
        }
        else {
            view.findViewById<TextView>(R.id.opinion_item_text_text_view).text = "He \u0443\u043a\u0430\u0437\u0430\u043d\u043e"
        }

        if (opinion.liked != null && opinion.liked.isNotBlank()) {
            view.findViewById<TextView>(R.id.opinion_item_like_text_view).text = opinion.liked
        }
        else {
            view.findViewById<TextView>(R.id.opinion_item_like_text_view).text = "He \u0443\u043a\u0430\u0437\u0430\u043d\u043e"
        }

        if (opinion.disliked != null && opinion.disliked.isNotBlank()) {
            view.findViewById<TextView>(R.id.opinion_item_dislike_text_view).text = opinion.disliked
        }
        else {
            view.findViewById<TextView>(R.id.opinion_item_dislike_text_view ).text = "He \u0443\u043a\u0430\u0437\u0430\u043d\u043e"
        }
    }
}

/*
 * Binds data onto the views of a RecyclerView item through chained calls. Each setter passes a
 * view id and a lambda to `using`, which finds the view inside the holder's item view, casts it
 * and applies the lambda. Every call returns the same Injector, so setters can be chained. A
 * missing view only logs a debug message, so the rest of the chain still runs. The holder is held
 * weakly and read with `!!`, so calls made after it has been cleared throw.
 */
package br.ixdavio.easyadapter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

class Injector(viewHolder: EasyViewHolder) {

    /**
     * A weak reference means this Injector does not keep the view holder alive.
     */
    private val holder: WeakReference<EasyViewHolder> = WeakReference(viewHolder)

    // A resId of 0 targets the item view itself.
    fun <T : View> using(resId: Int, body: (view: T) -> Unit): Injector {
        val viewHolder = holder.get()!!
        // findViewById searches the item view's hierarchy and yields null when no view has that
        // id.
        val v = if (resId == 0) viewHolder.itemView else viewHolder.itemView?.findViewById<View>(resId)

        // The cast to T is unchecked here, so a view of the wrong class raises ClassCastException
        // only where body first uses it as its concrete type.
        if (v != null) body.invoke(v as T) else Log.d("TAG", "No view found with id $resId")

        // Returning this lets setters chain.
        return this
    }

    fun text(resId: Int, stringRes: Int): Injector = using<TextView>(resId) {
        // A stringRes of 0 clears the text instead of looking up resource 0.
        if (stringRes == 0) it.text = null else it.setText(stringRes)
    }

    fun text(resId: Int, sequence: CharSequence?): Injector = using<TextView>(resId) {
        it.text = sequence
    }

    fun textString(resId: Int, string: String?): Injector = using<TextView>(resId) {
        it.text = string
    }

    fun emptyText(resId: Int): Injector = using<TextView>(resId) {
        it.text = ""
    }

    fun textColor(resId: Int, color: Int): Injector = using<TextView>(resId) {
        it.setTextColor(color)
    }

    fun textColorRes(resId: Int, colorRes: Int): Injector = using<TextView>(resId) {
        // The colour resource is resolved through the target view's own context.
        it.setTextColor(it.context.resources.getColor(colorRes))
    }

    fun textSize(resId: Int, size: Float): Injector = using<TextView>(resId) {
        it.textSize = size
    }

    fun textSize(resId: Int, unit: Int, size: Float): Injector = using<TextView>(resId) {
        it.setTextSize(unit, size)
    }

    fun image(resId: Int, drawableRes: Int): Injector = using<ImageView>(resId) {
        it.setImageResource(drawableRes)
    }

    fun image(resId: Int, drawable: Drawable?): Injector = using<ImageView>(resId) {
        it.setImageDrawable(drawable)
    }

    fun noImage(resId: Int): Injector = using<ImageView>(resId) {
        it.setImageDrawable(null)
    }

    fun background(resId: Int, drawableRes: Int): Injector = using<View>(resId) {
        it.setBackgroundResource(drawableRes)
    }

    fun backgroundColor(resId: Int, color: Int): Injector = using<View>(resId) {
        it.setBackgroundColor(color)
    }

    fun backgroundColorRes(resId: Int, colorRes: Int): Injector = using<View>(resId) {
        it.setBackgroundColor(it.context.resources.getColor(colorRes))
    }

    fun visibility(resId: Int, visibility: Int): Injector = using<View>(resId) {
        it.visibility = visibility
    }

    /**
     * False maps to GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    fun show(resId: Int, visible: Boolean): Injector = visibility(resId, if (visible) View.VISIBLE else View.GONE)

    fun visible(resId: Int): Injector = visibility(resId, View.VISIBLE)

    fun invisible(resId: Int): Injector = visibility(resId, View.INVISIBLE)

    fun gone(resId: Int): Injector = visibility(resId, View.GONE)

    fun enabled(resId: Int, enabled: Boolean): Injector = using<View>(resId) {
        it.isEnabled = enabled
    }

    fun glide(resId: Int, url: String): Injector = using<ImageView>(resId) {
        Glide.with(it.context).load(url).into(it)
    }

    fun glide(resId: Int, url: String, width: Int, height: Int): Injector = using<ImageView>(resId) {
        // override makes Glide load the image at the given width and height in pixels.
        Glide.with(it.context).load(url).override(width, height).into(it)
    }

    fun <T : View> click(resId: Int, listener: (view: T) -> Unit): Injector = using<View>(resId) {
        // The listener gets the clicked view cast to T, so a mismatched T fails at click time, not
        // at binding time.
        it.setOnClickListener { v -> listener.invoke(v as T) }
    }

    fun <T : View> longClick(resId: Int, listener: (view: T) -> Boolean): Injector = using<View>(resId) {
        // The Boolean returned by the listener tells Android whether the long click was consumed.
        it.setOnLongClickListener { v -> listener.invoke(v as T) }
    }
}

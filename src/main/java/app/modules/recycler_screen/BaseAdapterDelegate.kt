/*
 * Shows one ListItem subclass in one inflated layout. onCreateViewHolder inflates layoutRes and
 * hands the view to holderCreator. isForViewType claims items whose runtime class is exactly
 * itemType. Each bind goes to bindData, or to applyPayloads when payloads are present, and both
 * forward to the holder. The holder records the bound item so stateId can key saved state by its
 * itemId; saving and restoring state do nothing in this base holder.
 */
package app.modules.recycler_screen

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

import kotlinx.android.extensions.LayoutContainer

import kotlin.reflect.KClass

/** Base adapter delegate */
open class BaseAdapterDelegate<I : ListItem>(@LayoutRes protected open val layoutRes: Int? = null,
                                             protected open val itemType: KClass<I>? = null,
                                             protected open val holderCreator: (View) -> BaseViewHolder<I> = { BaseViewHolder(it) }) :
    AbsListItemAdapterDelegate<I, ListItem, BaseAdapterDelegate.BaseViewHolder<I>>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<I> {
        // Throws IllegalArgumentException when layoutRes was neither given nor handled by an
        // override.
        val safeLayoutRes = requireNotNull(layoutRes) { "'layoutRes' is null. Override 'onCreateViewHolder' or specify 'layoutRes'" }
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return holderCreator(LayoutInflater.from(parent.context).inflate(safeLayoutRes, parent, false))
    }

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        val safeItemType = requireNotNull(itemType) { "'type' is null. Override 'isForViewType' or specify 'type'" }
        // The classes are compared for equality, so a subclass of itemType is not claimed by this
        // delegate.
        return item::class == safeItemType
    }

    override fun onBindViewHolder(item: I, holder: BaseViewHolder<I>, payloads: MutableList<Any>) {
        // A non-empty payload list means a partial update, such as a diff payload, rather than a
        // full rebind.
        if (payloads.isNotEmpty()) {
            this.applyPayloads(item, holder, payloads)
        } else {
            this.bindData(item, holder)
        }
    }

    open fun bindData(item: I, holder: BaseViewHolder<I>) = holder.bindData(item)
    open fun applyPayloads(item: I, holder: BaseViewHolder<I>, payloads: List<Any>) = holder.applyPayloads(item, payloads)


    /** Base ViewHolder */
    open class BaseViewHolder<I : ListItem>(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        IBundledViewHolder {
        protected var currentItem: I? = null

        open fun bindData(item: I) {
            currentItem = item
        }

        open fun applyPayloads(item: I, payloads: List<Any>) {
            currentItem = item
        }

        override fun restoreState(state: Parcelable?) = Unit
        override fun saveState(): Parcelable? = null
        // Falls back to NO_POSITION (-1) until bindData or applyPayloads has stored an item.
        override val stateId: Int
            get() = currentItem?.itemId ?: RecyclerView.NO_POSITION
    }
}

/*
 * Feeds ListItem lists through an async differ after giving duplicate ids new values. Identity
 * comes from itemId, content equality from itemHash, and partial-update payloads from
 * getPayloadBy. Per-holder state is kept in a SparseArray keyed by stateId: it is saved when a
 * view is recycled, and restored and dropped when a holder is bound. saveState(Bundle) first
 * collects state from the holders on screen, and restoreState reloads it. Pool sizes recorded in
 * the manager are applied when the adapter is attached.
 */
package app.modules.recycler_screen

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import kotlin.reflect.KClass

/** Adapter base on [AsyncListDifferDelegationAdapter] with several implemented basic logic */
open class DifferAdapter(diffCallback: DiffUtil.ItemCallback<ListItem> = DIFF_CALLBACK,
    private val manager: CustomDelegatesManager<List<ListItem>> = CustomDelegatesManager()) :
    AsyncListDifferDelegationAdapter<ListItem>(diffCallback, manager) {

    companion object {
        /** Reference to DiffUtil diff callback */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ListItem> = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.itemId == newItem.itemId
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.itemHash == newItem.itemHash
            override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? = newItem.getPayloadBy(oldItem)
        }
    }

    private var currentRecyclerView: RecyclerView? = null

    /**
     * The class name in the key keeps two different adapter subclasses from overwriting each
     * other's entries in one Bundle.
     */
    private val bundleNestedStatesKey = "nested_states_${this::class.java.simpleName}"
    private var states: SparseArray<Parcelable> = SparseArray()

    /** Adds delegate given */
    fun addDelegate(delegate: AdapterDelegate<List<ListItem>>): AdapterDelegatesManager<List<ListItem>> = delegatesManager.addDelegate(delegate)

    /** Adds delegate given with type given */
    fun addDelegate(viewType: Int,
                    delegate: AdapterDelegate<List<ListItem>>): AdapterDelegatesManager<List<ListItem>> {
        return delegatesManager.addDelegate(viewType, delegate)
    }

    /** Adds delegate given with type given */
    fun addDelegate(viewType: Int,
                    allowReplacingDelegate: Boolean,
                    delegate: AdapterDelegate<List<ListItem>>): AdapterDelegatesManager<List<ListItem>> {
        // delegatesManager is the manager given to the constructor, so its override records the
        // delegate class for pool sizing.
        return delegatesManager.addDelegate(viewType, allowReplacingDelegate, delegate)
    }

    /** Save pool size for [delegate] */
    fun setPoolSize(delegate: KClass<out AdapterDelegate<*>>, size: Int) {
        manager.setPoolSize(delegate, size)
    }

    /** Sets pool size for delegate given [size] */
    fun AdapterDelegate<List<ListItem>>.withPoolSize(size: Int): AdapterDelegate<List<ListItem>> {
        // Looked up by the delegate's runtime class, so the size is kept only if that class is
        // already registered.
        setPoolSize(this::class, size)
        return this
    }

    /**
     * Uses the item's itemId for each position.
     */
    override fun getItemId(position: Int): Long = items[position].itemId.toLong()

    override fun setItems(items: MutableList<ListItem>) {
        // Check for duplicates before set items
        correctDuplicates(items)
        super.setItems(items)
    }

    fun submitList(items: List<ListItem>, commitCallback: () -> Unit) {
        // The copy shares its elements with items, so ids changed on the copy also show in the
        // list given to the differ.
        correctDuplicates(items.toMutableList())
        differ.submitList(items, commitCallback)
    }

    /** Change item id's on duplicate values */
    protected open fun correctDuplicates(items: MutableList<out ListItem>, maxIterations: Int = 5) {
        // Each pass gives every reported duplicate a new correctId from one counter that is never
        // reset. Two duplicates in the first pass get 1 and 2, and the next pass starts at 3. The
        // loop stops when no duplicates are left or after maxIterations passes (five by default),
        // so duplicates can remain.
        var iterationRequired = checkDuplicates(items)
        var newId = 1
        var iteration = 0
        while (iterationRequired.isNotEmpty() && iteration < maxIterations) {
            iterationRequired.forEach { it.correctId = newId++ }
            iteration++
            iterationRequired = checkDuplicates(items)
        }
    }

    /** Checks for items with duplicates id's and return list of them */
    protected open fun checkDuplicates(items: MutableList<out ListItem>): List<ListItem> {
        // The first item with a given id is kept and every later one is reported; ids [3, 3, 3, 5]
        // return the second and third items.
        val set = mutableSetOf<Int>()
        val duplicateItems = mutableListOf<ListItem>()
        for (item in items) {
            if (set.contains(item.itemId)) duplicateItems.add(item)
            set.add(item.itemId)
        }
        return duplicateItems
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Kept so saveState can look up the holders on screen.
        currentRecyclerView = recyclerView
        // Applying pool sizes for delegates
        manager.getPoolSizes().forEach { recyclerView.recycledViewPool.setMaxRecycledViews(it.first, it.second) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        currentRecyclerView = null
        // Clearing the pool drops cached holders, so they are not reused by another adapter.
        recyclerView.recycledViewPool.clear()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders that do not implement IBundledViewHolder are skipped.
        val bundledHolder = holder as? IBundledViewHolder ?: return
        val holderState = bundledHolder.saveState()
        // Holders with no bound item all use key -1 and overwrite each other there.
        states.put(bundledHolder.stateId, holderState)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // super binds first, so stateId reflects the newly bound item before state is looked up.
        super.onBindViewHolder(holder, position, payloads)

        val bundledHolder = holder as? IBundledViewHolder ?: return
        // A missing key passes null to restoreState.
        val holderState = states[bundledHolder.stateId]
        bundledHolder.restoreState(holderState)
        // Removing the entry means saved state is applied once, not on every later bind.
        states.remove(bundledHolder.stateId)
    }

    /**
     * Walks every adapter position, but only positions with an attached holder add state; nothing
     * is collected while detached.
     */
    private fun saveState() {
        (0 until itemCount).forEach { position ->
            val bundledHolder = currentRecyclerView?.findViewHolderForAdapterPosition(position) as? IBundledViewHolder ?: return@forEach
            val holderState = bundledHolder.saveState()
            states.put(bundledHolder.stateId, holderState)
        }
    }

    /** Bundle states browser to system environment */
    fun saveState(outState: Bundle?) {
        saveState()
        // With a null outState, states are still collected but not written.
        outState?.putSparseParcelableArray(bundleNestedStatesKey, states)
    }

    /** Restoring items states from bundle */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // If the key is missing, the current states are kept.
        savedInstanceState.getSparseParcelableArray<Parcelable>(bundleNestedStatesKey)?.let {
            states = it
        }
    }
}

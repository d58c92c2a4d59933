/*
 * Records the view type that each delegate class was registered under, so a pool size can be set
 * by class and later read back as (viewType, size) pairs.
 */
package app.modules.recycler_screen

import android.util.SparseIntArray

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

import kotlin.Pair
import kotlin.reflect.KClass

class CustomDelegatesManager<T> : AdapterDelegatesManager<T>() {
    /** Stores pools sizes for viewTypes */
    private val sizes = SparseIntArray()

    /** Stores viewTypes for delegate classes */
    private val delegateTypeMap = mutableMapOf<KClass<out AdapterDelegate<T>>, Int>()

    override fun addDelegate(
        viewType: Int,
        allowReplacingDelegate: Boolean,
        delegate: AdapterDelegate<T>
    ): AdapterDelegatesManager<T> {
        val result = super.addDelegate(viewType, allowReplacingDelegate, delegate)
        // Keyed by runtime class, so a second delegate of the same class replaces the first one's
        // view type here.
        delegateTypeMap[delegate::class] = viewType
        return result
    }


    fun setPoolSize(delegate: KClass<out AdapterDelegate<*>>, size: Int) {
        // A class that has not been registered yet is ignored, so call this after addDelegate.
        delegateTypeMap[delegate]
            ?.let { sizes.put(it, size) }
    }

    /**
     * Each pair is (viewType, maxRecycledViews), in the key order of the SparseIntArray.
     */
    fun getPoolSizes(): List<Pair<Int, Int>> = (0 until sizes.size()).map { sizes.keyAt(it) to sizes.valueAt(it) }
}

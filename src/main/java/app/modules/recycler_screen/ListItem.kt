/*
 * Base list entry for a recycler screen that holds a data payload, a cached integer id, its role
 * in a run of items and per-item insets. itemId is computed lazily from the class name, the data
 * (unless idWithData is false) and correctId, then kept in lastId. Assigning any of those three
 * clears the cache. fillSequence tags the items of a list by identity as HEAD, TAIL, SINGLE or
 * REGULAR.
 */
package app.modules.recycler_screen

open class ListItem(data: Any? = null) {

    companion object {
        fun fillSequence(items: List<ListItem>) {
            val head = items.firstOrNull()
            val tail = items.lastOrNull()
            items.forEach {
                it.sequenceType =
                    when {
                        // A one-element list has head === tail, so that item gets SINGLE. An empty
                        // list has nothing to tag.
                        it === head && it === tail -> SequenceType.SINGLE
                        it === head -> SequenceType.HEAD
                        it === tail -> SequenceType.TAIL
                        else -> SequenceType.REGULAR
                    }
            }
        }

        val DEFAULT_INSETS = Insets()
    }

    open val itemId: Int get() {
        return getIdWith(data)
    }

    open val itemHash get() = hashCode()

    open fun getPayloadBy(oldItem: ListItem): Any? {
        return null
    }

    // Cached id combining the class name, optionally the data, and correctId
    protected fun getIdWith(data: Any?): Int {
        // The cached value stays until correctId, idWithData or data is reassigned. Changing the
        // data object in place does not reset it.
        if (lastId != null) return lastId!!

        var result = this::class.java.canonicalName?.hashCode() ?: 0
        if (idWithData)
            result = result * 31 + (data?.hashCode() ?: 0)
        result = result * 31 + correctId.hashCode()
        lastId = result
        return result
    }

    var sequenceType: SequenceType = SequenceType.REGULAR

    /**
     * Copied so that each item's mutable insets are separate from the shared DEFAULT_INSETS.
     */
    var insets = DEFAULT_INSETS.copy()

    var lastId: Int? = null

    var correctId: Int? = null
        set(value) {
            field = value
            lastId = null
        }

    var idWithData: Boolean = true
        set(value) {
            field = value
            lastId = null
        }

    var data: Any? = data
        set(value) {
            field = value
            lastId = null
        }

    enum class SequenceType {
        HEAD,
        TAIL,
        REGULAR,
        SINGLE;
    }

    data class Insets(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0) {
        fun vertical(value: Int) {
            top = value
            bottom = value
        }

        fun horizontal(value: Int) {
            left = value
            right = value
        }
    }

}

/*
 * Adapter that calls loadMoreListener when it binds the row paginationOffset + 1 from the end,
 * once the list holds at least 20 items.
 */
package app.modules.recycler_screen

import androidx.recyclerview.widget.RecyclerView

class PaginatedAdapter(
    private val paginationOffset: Int = 0,
    private val loadMoreListener: () -> Unit
) : DifferAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        super.onBindViewHolder(holder, position, payloads)

        // For example, offset 2 with 30 items triggers at position 27. The listener fires again
        // each time that row is rebound.
        if (
            position == items.size - (paginationOffset + 1)
            && items.size >= 20
        )
            loadMoreListener()
    }

}

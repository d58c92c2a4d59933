/*
 * Scroll listener for lists laid out by a LinearLayoutManager that asks for the next page once the
 * first visible position reaches itemsCount minus itemsOffset. The caller must keep itemsCount
 * current.
 */
package com.selrivik.presentation.common_ui

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(
    var itemsCount: Int = 0,
    private val itemsOffset: Int,
    private val onNeedLoadNext: () -> Unit
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        Log.d("пагинация", firstVisibleItemPosition.toString())
        // With 20 items and offset 5, position 15 triggers it, and every later scroll event past
        // that point calls it again. Zero items never triggers it.
        if (itemsCount > 0 && firstVisibleItemPosition >= itemsCount - itemsOffset) {
            onNeedLoadNext()
        }
    }


}

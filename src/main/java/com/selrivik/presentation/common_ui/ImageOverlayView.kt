/*
 * Inflates an overlay with share and close buttons and an optional page indicator row, and passes
 * button taps to callbacks the owner assigns. Every constructor runs the same init, so the layout
 * and listeners are set up however the view is created. The owner sets url and both callbacks, and
 * calls createPagingIndicator whenever the shown page changes.
 */
package com.selrivik.presentation.common_ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.presentation.common_ui.adapter.PageIndicatorItem
import com.selrivik.presentation.common_ui.adapter.WhiteIndicatorAdapterDelegate
import com.selrivik.presentation.platform.extensions.setUpLinear
import kotlinx.android.synthetic.main.view_image_overlay.view.*

class ImageOverlayView : RelativeLayout {
    var onCloseAction: (() -> Unit)? = null
    // Receives the current url when share is tapped; it is not called while url is null.
    var onSaveAction: ((String) -> Unit)? = null
    var url: String? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_image_overlay, this)

        btnShare.setOnClickListener {
            if (url != null) {
                Log.d("btnShare", "btnShare")
                onSaveAction?.invoke(url!!)
            }
        }

        btnClose.setOnClickListener {
            onCloseAction?.invoke()
        }
    }

    // currentPage is a zero-based index and must be below pagesCount, so 3 pages with currentPage
    // 1 give false, true, false. Each call builds a fresh adapter, and one page or fewer hides the
    // row.
    fun createPagingIndicator(currentPage: Int, pagesCount: Int) {
        if (pagesCount > 1) {
            val items: MutableList<PageIndicatorItem> = ArrayList()
            for (position in 1..pagesCount) {
                items.add(PageIndicatorItem(false))
            }
            items[currentPage] = PageIndicatorItem(true)

            val adapter = DifferAdapter()
            adapter.addDelegate(WhiteIndicatorAdapterDelegate())
            adapter.items = items.toList()

            image_overlay_page_indicator.setUpLinear(adapter, 0)
            image_overlay_page_indicator.visibility = View.VISIBLE
        } else {
            image_overlay_page_indicator.visibility = View.GONE
        }
    }


}

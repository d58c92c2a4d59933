/*
 * Base fragment that ties a screen to its BaseViewModel. It inflates the subclass layout, turns
 * the view model's navigation events into NavController moves and its message ids into snackbars,
 * and locks the MainActivity drawer for screens that disallow it. It also offers drawer and
 * keyboard helpers and a full-screen image viewer whose save action downloads the shown image.
 * Subclasses supply viewModel and layoutId and must call super.onViewCreated so the observers are
 * attached.
 */
package com.selrivik.presentation.platform

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.selrivik.data.memory_utils.NetworkFileDownloaderImpl
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.presentation.activity.MainActivity
import com.selrivik.presentation.common_ui.ImageOverlayView
import com.selrivik.presentation.platform.extensions.loadImageFromUrl
import com.selrivik.presentation.platform.extensions.nonNullObserve

abstract class BaseVMFragment<VM : BaseViewModel> : Fragment() {

    abstract val viewModel: VM

    abstract val layoutId: Int

    /**
     * Subclasses set this to false to lock the drawer while they are shown directly in the
     * navigation host.
     */
    open val availableDrawer: Boolean = true

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigationEvent.nonNullObserve(viewLifecycleOwner) {
            // The event is cleared before navigating, so a recreated view does not receive and
            // repeat the same navigation when LiveData redelivers its last value.
            viewModel.navigationEvent.value = null
            findNavController().navigate(it)
        }
        viewModel.snackbarMessage.nonNullObserve(viewLifecycleOwner) {
            // snackbarMessage carries a string resource id, shown for the long duration.
            Snackbar.make(view, it, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only fragments placed directly in the NavHostFragment change the lock, so nested child
        // fragments leave it alone; availableDrawer false means lockDrawer(true).
        if (parentFragment is NavHostFragment) (activity as? MainActivity)?.lockDrawer(!availableDrawer)
    }

    fun showDrawer() {
        (activity as? MainActivity)?.openDrawer()
    }

    fun closeDrawer() {
        (activity as? MainActivity)?.closeDrawer()
    }

    fun hideKeyboard(activity: Activity) {
        // When nothing has focus, a new unattached view stands in so there is always a view to
        // take a window token from.
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showImages(images: List<FileData>, startPosition: Int) {
        // Full-screen black dialog without a title, holding the pager with the overlay drawn above
        // it.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val overlay = ImageOverlayView(requireContext())
        val pager = ViewPager2(requireContext())
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each page is a bare ImageView sized to match its parent, since ViewPager2 requires
            // pages that fill the whole pager.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                (holder.itemView as ImageView).loadImageFromUrl(images[position].originalUrl)

            override fun getItemCount() = images.size
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the overlay's save URL and paging indicator in step with the page now shown.
            override fun onPageSelected(position: Int) {
                overlay.url = images[position].originalUrl
                overlay.createPagingIndicator(position, images.size)
            }
        })
        // Opens at startPosition without the scroll animation; the page callback registered above
        // is what updates the overlay for the shown page.
        pager.setCurrentItem(startPosition, false)
        overlay.onCloseAction = { dialog.dismiss() }
        // Finds the file name by matching the URL against the images; if none matches, the name is
        // null and loadToGallery takes its URL-only path.
        overlay.onSaveAction = { url -> saveImage(url, images.firstOrNull { it.originalUrl == url }?.originalFileName) }
        dialog.setContentView(FrameLayout(requireContext()).apply {
            addView(pager)
            addView(overlay)
        })
        dialog.show()
    }

    /**
     * Open so subclasses can replace the save step; by default it downloads into the gallery.
     */
    open fun saveImage(imageUrl: String, filename: String?) {
        loadToGallery(imageUrl, filename)
    }

    fun loadToGallery(imageUrl: String, filename: String? = null) {
        val downloader = NetworkFileDownloaderImpl(requireContext())
        // A null filename uses the downloader's URL-only method; otherwise the name is passed on
        // with the URL.
        if (filename == null) downloader.loadImageFromUrl(imageUrl) else downloader.downLoadImage(imageUrl, filename)
    }
}

/*
 * Renders a detail card for one item of type T: a photo pager with a thumbnail strip, a block of
 * name parameters, a bottom parameter list, an optional action button and a paged strip of related
 * items. Each mainData emission from the view model goes through showData, which fills the
 * adapters from the subclass hooks and then asks the view model for additional content. That
 * content arrives through its own observer, which either fills the lower pager or hides its
 * container. Link, phone and email emissions each open a yes/no dialog whose positive button
 * starts an intent or calls callPhone. The view model is told to observe in onStart, to clear
 * dialog data in onStop and to destroy its data in onDestroy.
 */
package com.selrivik.presentation.screens.list_card.common

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.presentation.common_ui.DismissDialogListener
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentDelegate
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionBottomAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.base.LinkAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.big_name.BigNameAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.image.ImageListItem
import com.selrivik.presentation.screens.list_card.adapter.image.ImagePagerDelegate
import com.selrivik.presentation.screens.list_card.adapter.image.ImageRecyclerDelegate
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.services.CompanyServicesBottomDelegate
import com.selrivik.presentation.screens.list_card.adapter.simple_name.SimpleNameAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.standard_name.StandardNameAdapterDelegate
import com.selrivik.presentation.screens.list_card.adapter.work_time.WorkTimeAdapterDelegate

abstract class CardBaseFragment<T, VM : CardBaseViewModel<T>> : BaseVMFragment<VM>() {

    /**
     * Defaults to an empty list, which showData treats as "no content". Overriding only this hook,
     * or only one of the two below, is enough to fill the top block.
     */
    open fun showBigName(data: T): List<ListItem> {
        return mutableListOf()
    }

    open fun showMiddleName(data: T): List<ListItem> {
        return mutableListOf()
    }

    open fun showSmallName(data: T): List<ListItem> {
        return mutableListOf()
    }

    /**
     * Required hook; showData replaces the whole bottomParamsAdapter item list with its result on
     * every main data update.
     */
    abstract fun showBottomParams(data: T): List<ListItem>

    override val layoutId = R.layout.fragment_card

    /**
     * Tapping a page in the top photo pager hands that page's value to viewModel.shopFullImage.
     */
    private val topPhotoPagerAdapter = DifferAdapter().apply {
        addDelegate(ImagePagerDelegate {
            viewModel.shopFullImage(it)
        })
    }

    /**
     * A thumbnail click's value is used as the page index for the top pager, so the strip steers
     * which big photo is shown.
     */
    private val photosAdapter = DifferAdapter().apply {
        addDelegate(ImageRecyclerDelegate {
            moveBigImageToPosition(it)
        })
    }

    /**
     * Receives whichever single name list showData picked. Big-name clicks go to updateLinkToOpen,
     * which leads to the link dialog through linkToOpenData.
     */
    private val topParamsAdapter = DifferAdapter().apply {
        addDelegate(StandardNameAdapterDelegate())
        addDelegate(SimpleNameAdapterDelegate())
        addDelegate(BigNameAdapterDelegate {
            viewModel.updateLinkToOpen(it)
        })
    }

    private val bottomParamsAdapter = DifferAdapter().apply {
        addDelegate(BaseBottomAdapterDelegate())
        addDelegate(DescriptionBottomAdapterDelegate())
        addDelegate(SellerAdapterDelegate())
        addDelegate(WorkTimeAdapterDelegate())
        addDelegate(CompanyServicesBottomDelegate())
        // Link rows take the same route as big-name clicks: updateLinkToOpen, then the open-link
        // confirmation dialog.
        addDelegate(LinkAdapterDelegate {
            viewModel.updateLinkToOpen(it)
        })
    }

    /**
     * Subclasses may reassign this. onViewCreated binds the pager to the value present at that
     * moment, while the arrow and data observers read the field each time, so any replacement has
     * to happen before onViewCreated.
     */
    protected var additionalContentAdapter = DifferAdapter().apply {
        // Passes both the clicked item's id and its position to the view model.
        addDelegate(AdditionalContentDelegate { id, position ->
            viewModel.showAnotherItem(id, position)
        })
    }

    /**
     * Every view is looked up through requireView, so the listeners and observers set here rely on
     * the fragment's view still existing when they run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //toolbar
        val toolbar = requireView().findViewById<Toolbar>(R.id.card_toolbar)
        toolbar.title = getString(toolbarTitleRes)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        //top photos
        val topView = requireView().findViewById<ViewPager2>(R.id.card_image_vp)
        topView.adapter = topPhotoPagerAdapter

        val bottomImagesList = requireView().findViewById<RecyclerView>(R.id.card_image_list_rv)
        bottomImagesList.setUpLinear(photosAdapter, 0)
        //top params (big and simple)
        val topParamsList = requireView().findViewById<RecyclerView>(R.id.card_top_params_rv)
        topParamsList.setUpLinear(topParamsAdapter)

        //action button
        val button = requireView().findViewById<Button>(R.id.card_action_button)
        // A null title hides the button completely. When a title is given, clicks run the view
        // model's actionButtonClicked function.
        if (actionButtonTitleRes != null) {
            button.visibility = View.VISIBLE
            button.text = getString(actionButtonTitleRes!!)
            button.setOnClickListener {
                viewModel.actionButtonClicked.invoke()
            }
        } else
            button.visibility = View.GONE

        //additional content
        if (additionalContentHeaderRes != null) {
            // Without a header resource, the title view keeps whatever text the layout gives it.
            requireView().findViewById<TextView>(R.id.card_additional_content_title).text =
                getString(additionalContentHeaderRes!!)
        }
        //bottom params
        val bottomParamsList = requireView().findViewById<RecyclerView>(R.id.card_bottom_params_rv)
        bottomParamsList.setUpLinear(bottomParamsAdapter)
        //additional content
        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter =
            additionalContentAdapter
        requireView().findViewById<TextView>(R.id.page_item_list_show_all).setOnClickListener {
            viewModel.showAllAdditionalContent.invoke()
        }
        // The left arrow moves back one page and does nothing on page 0.
        requireView().findViewById<ImageView>(R.id.icon_left).setOnClickListener {
            if (requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).currentItem > 0)
                requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).setCurrentItem(
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).currentItem - 1
                )
        }
        // The upper bound is the adapter's lastIndex. With 3 items (lastIndex 2) it advances only
        // from pages 0 and 1; with no items, lastIndex is -1 and the arrow never moves the pager.
        requireView().findViewById<ImageView>(R.id.icon_right).setOnClickListener {
            if (requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).currentItem < additionalContentAdapter.items.lastIndex)
                requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).setCurrentItem(
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).currentItem + 1
                )
        }
        //observe data
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            // Drawing comes before the request, so each main data update triggers a fresh load of
            // additional content.
            showData(it)
            viewModel.loadAdditionalContent()
        }
        //additional content
        viewModel.additionalContent.nonNullObserve(viewLifecycleOwner) {
            // An empty list hides the whole container, including the pager, the arrows and "show
            // all".
            if (it.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility =
                    View.VISIBLE
                // The subclass turns the List<T> into adapter items.
                additionalContentAdapter.setItems(showAdditionalContent(it).toMutableList())
            } else
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility =
                    View.GONE
        }
        //link or call request
        viewModel.linkToOpenData.nonNullObserve(viewLifecycleOwner) { showOpenLinkMessage(it) }
        // Each of these three observers opens a confirmation dialog rather than acting right away.
        viewModel.contactPhoneData.nonNullObserve(viewLifecycleOwner) { showCallMessage(it) }
        viewModel.contactEmailData.nonNullObserve(viewLifecycleOwner) { showEmailMessage(it) }
        //show big photo
        viewModel.showingImagePosition.nonNullObserve(viewLifecycleOwner) {
            // The big-photo viewer opens only when the view model holds images, at the position
            // emitted by showingImagePosition.
            if (viewModel.images.isNotEmpty()) {
                showImages(viewModel.images, it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with cleanDialogData in onStop, so observation starts each time the fragment
        // becomes visible.
        viewModel.observeData()
    }

    override fun onStop() {
        super.onStop()
        // Clears dialog-related data whenever the fragment stops.
        viewModel.cleanDialogData()
    }

    override fun onDestroy() {
        // Called before super.onDestroy, while the fragment's viewModel reference is still in use.
        viewModel.destroyData()
        super.onDestroy()
    }

    protected open fun showData(data: T) {
        // showPhotos is called twice: once to give the view model its photo list and once for the
        // adapters below.
        viewModel.updatePhotos(showPhotos(data))
        // top photos
        val images = showPhotos(data)
        requireView().findViewById<ViewPager2>(R.id.card_image_vp).visibility = View.VISIBLE
        // With no photos, a single FileData entry is substituted, so the pager always has one page
        // and stays visible.
        topPhotoPagerAdapter.setItems(images.ifEmpty { listOf(FileData("", null, null)) }
            .map { ImageListItem(it) }.toMutableList())

        // bottom photos
        if (images.size > 1) {
            requireView().findViewById<RecyclerView>(R.id.card_image_list_rv).visibility =
                View.VISIBLE
            photosAdapter.setItems(images.map { ImageListItem(it) }.toMutableList())
        } else
            requireView().findViewById<RecyclerView>(R.id.card_image_list_rv).visibility =
                View.GONE

        //top params
        when {
            // The branches are checked in order and the first non-empty hook wins. Each chosen
            // hook runs twice, once in the check and once for setItems, and lower hooks are never
            // consulted once a higher one returns items.
            showBigName(data).isNotEmpty() -> {
                requireView().findViewById<RecyclerView>(R.id.card_top_params_rv).visibility =
                    View.VISIBLE
                topParamsAdapter.setItems(showBigName(data).toMutableList())
            }
            showMiddleName(data).isNotEmpty() -> {
                requireView().findViewById<RecyclerView>(R.id.card_top_params_rv).visibility =
                    View.VISIBLE
                topParamsAdapter.setItems(showMiddleName(data).toMutableList())
            }
            showSmallName(data).isNotEmpty() -> {
                requireView().findViewById<RecyclerView>(R.id.card_top_params_rv).visibility =
                    View.VISIBLE
                topParamsAdapter.setItems(showSmallName(data).toMutableList())
            }
            else -> requireView().findViewById<RecyclerView>(R.id.card_top_params_rv).visibility =
                View.GONE
        }
        //bottom params
        bottomParamsAdapter.setItems(showBottomParams(data).toMutableList())
    }

    private fun moveBigImageToPosition(position: Int) {
        // Uses ViewPager2's default setCurrentItem, which scrolls smoothly to the page.
        requireView().findViewById<ViewPager2>(R.id.card_image_vp).setCurrentItem(position)
    }

    /**
     * Runs as the positive action of the phone dialog with the emitted phone string; the subclass
     * decides how the call starts.
     */
    abstract fun callPhone(phone: String)

    abstract val toolbarTitleRes: Int

    /**
     * Null leaves the additional-content header text unchanged.
     */
    abstract val additionalContentHeaderRes: Int?

    abstract fun showPhotos(data: T): List<FileData>

    /**
     * Null hides the action button; otherwise it is the button's text.
     */
    abstract val actionButtonTitleRes: Int?

    abstract fun showAdditionalContent(list: List<T>): List<ListItem>

    /**
     * Builds a SENDTO intent with a mailto URI for the address and wraps it in a chooser with a
     * fixed title.
     */
    private fun showEmailMessage(it: String) {
        showMessage(R.string.action_dialog_email_send, it) { str: String ->
            val emailIntent =
                Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", str, null))
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    "Отправить сообщение"
                )
            )
        }
    }

    private fun showCallMessage(it: String) {
        showMessage(R.string.action_dialog_phone, it) { callPhone(it) }
    }

    private fun showOpenLinkMessage(it: String) {
        showMessage(R.string.action_dialog_link, it) { str ->
            if (!str.startsWith("http://") && !str.startsWith("https://")) {
                val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://$str"))
                startActivity(Intent.createChooser(callIntent, "Открыть ссылку $str"))
            } else {
                val webIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(str))
                startActivity(Intent.createChooser(webIntent, "Открыть ссылку $str"))
            }
        }
    }

    /**
     * Shows a yes/no dialog with the given message. "No" uses DismissDialogListener, and "Yes"
     * passes actionString to positiveActionFun. The dialog is shown here, and the builder is
     * returned afterwards.
     */
    private fun showMessage(
        messageResId: Int,
        actionString: String,
        positiveActionFun: (String) -> Unit
    ): AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setMessage(getString(messageResId))
        alertDialogBuilder.setNegativeButton(
            R.string.no,
            DismissDialogListener
        )
        alertDialogBuilder.setPositiveButton(
            R.string.yes, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the action runs, so it is already closing when
                // the chooser or call starts.
                positiveActionFun.invoke(actionString)
            }
        )
        alertDialogBuilder.show()
        return alertDialogBuilder
    }

}

/*
 * Shows one offer of a company: a photo pager with a thumbnail strip, name, price, owner rating
 * and contact rows, with buttons that hand off to OrderFormViewModel. onViewCreated wires the
 * clicks and observes the view model with nonNullObserve. The form stream fills the screen, and
 * the phone, email and link streams each open a yes/no dialog that starts a chooser for a dial,
 * mail or view intent. The view model keeps the image list from updatePhotos, which the full-image
 * observer reads back. onStop clears the dialog data and onDestroy clears the rest.
 */
package com.selrivik.presentation.screens.order_form

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import app.modules.recycler_screen.DifferAdapter

import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.formatPhone
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.screens.list_card.adapter.image.ImageListItem
import com.selrivik.presentation.screens.list_card.adapter.image.ImagePagerDelegate
import com.selrivik.presentation.screens.list_card.adapter.image.ImageRecyclerDelegate
import com.selrivik.presentation.view_model.OrderFormViewModel

import kotlinx.android.synthetic.main.fragment_order_form.view.*

import org.koin.android.ext.android.inject

class OrderFormFragment : BaseVMFragment<OrderFormViewModel>() {

    /**
     * Koin's inject is lazy, so the view model is resolved the first time a lifecycle method or
     * click handler reads it.
     */
    override val viewModel: OrderFormViewModel by inject()
    override val layoutId: Int = R.layout.fragment_order_form

    /**
     * Adapter for the large photo pager; a tap on a page passes the delegate's value to
     * shopFullImage.
     */
    private val topPhotoPagerAdapter = DifferAdapter().apply {
        addDelegate(ImagePagerDelegate { viewModel.shopFullImage(it) })
    }

    /**
     * Thumbnail adapter; a tap moves the pager to the value the delegate reports. That only lines
     * up because both adapters get the same images in the same order.
     */
    private val photosAdapter = DifferAdapter().apply {
        addDelegate(ImageRecyclerDelegate { requireView().order_form_image_vp.setCurrentItem(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView()) {
            order_form_toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
            order_form_main_action.setOnClickListener { viewModel.showQuantityFormFragment() }
            order_form_call_request.setOnClickListener { viewModel.openIncomingCallRequestForm() }
            order_form_show_all.setOnClickListener { viewModel.showAllAdditionalContent() }
            order_form_owner_name.setOnClickListener { viewModel.toCompanyCard() }

            order_form_image_vp.adapter = topPhotoPagerAdapter
            order_form_image_list_rv.setUpLinear(photosAdapter, RecyclerView.HORIZONTAL)

            // Each emission rebuilds the whole screen. Click listeners are set again and replace
            // the earlier ones, so they capture the latest company.
            viewModel.orderForm.nonNullObserve(viewLifecycleOwner) { orderForm ->
                val product = orderForm!!.product
                // The elvis operator only catches a null list. An empty list stays empty, and a
                // null list with a null mainImage gives an empty list. If images is null and
                // mainImage is set, there is one photo and the strip is hidden.
                val images = product.images ?: listOfNotNull(product.mainImage)
                // Stored in the view model before the adapters are filled, so the full-image
                // observer reads the same list that is shown.
                viewModel.updatePhotos(images)
                // Separate mutable lists are built for the two adapters, so they never share one
                // list instance.
                topPhotoPagerAdapter.setItems(images.map { ImageListItem(it) }.toMutableList())
                photosAdapter.setItems(images.map { ImageListItem(it) }.toMutableList())
                // The strip appears only with two or more photos: with one or none there is
                // nothing to switch between.
                order_form_image_list_rv.visibility = if (images.size > 1) View.VISIBLE else View.GONE

                // A type of exactly 2 picks the service title string; any other value, including
                // unknown ones, gets the product title.
                order_form_toolbar.setTitle(
                    if (product.type == 2) R.string.order_form_title_service else R.string.order_form_title_product
                )
                order_form_product_name.text = product.name
                order_form_product_price.text = moneyFormatPrice(product.price, requireContext())

                val company = orderForm.company
                order_form_owner_name.text = company.name
                // A missing score is drawn as zero stars.
                order_form_owner_rating.rating = company.userScore?.toFloat() ?: 0f
                // The label shows the formatted number, but the click passes the raw phone. A null
                // value makes the row GONE, so a user tap can't reach the !! in this handler.
                showContact(order_form_phone, company.phone?.let { formatPhone(it) }) {
                    viewModel.updatePhoneToCall(company.phone!!)
                }
                showContact(order_form_email, company.email) { viewModel.updateEmailToSend(company.email!!) }
                showContact(order_form_website, company.website) { viewModel.updateLinkToOpen(company.website!!) }
                order_form_chat.setOnClickListener { viewModel.openCompanyChat(company) }
            }

            viewModel.contactPhoneData.nonNullObserve(viewLifecycleOwner) {
                // A plus is always put after tel:, so a value of 123 dials tel:+123.
                confirm(R.string.order_form_dialog_phone, Intent(Intent.ACTION_DIAL, Uri.parse("tel:+$it")))
            }
            viewModel.contactEmailData.nonNullObserve(viewLifecycleOwner) {
                // fromParts puts the address in a mailto URI as its scheme-specific part, with no
                // fragment.
                confirm(R.string.order_form_dialog_email, Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", it, null)))
            }
            viewModel.linkToOpenData.nonNullObserve(viewLifecycleOwner) {
                confirm(R.string.order_form_dialog_link, Intent(Intent.ACTION_VIEW, Uri.parse(if (it!!.startsWith("http://") || it.startsWith("https://")) it else "http://$it")))
            }
            viewModel.showingImagePosition.nonNullObserve(viewLifecycleOwner) { imagePosition ->
                if (viewModel.images.isNotEmpty()) showImages(viewModel.images, imagePosition!!)
            }
            viewModel.isBack.nonNullObserve(viewLifecycleOwner) { isBack ->
                if (isBack == true) requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Resets the dialog data each time the screen leaves the foreground, not only when it is
     * destroyed.
     */
    override fun onStop() {
        super.onStop()
        viewModel.cleanDialogData()
    }

    /**
     * This runs in onDestroy, not onDestroyView, so the view model data survives a view rebuild
     * while the fragment still exists, for example while it sits on the back stack.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroyData()
    }

    /**
     * A null or blank value hides the row. Text and listener are still set on each call and
     * replace the ones from the previous emission.
     */
    private fun showContact(textView: TextView, value: String?, onClick: () -> Unit) {
        textView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        textView.text = value
        textView.setOnClickListener { onClick() }
    }

    /**
     * Asks before handing off. No only dismisses the dialog; Yes starts the intent inside an
     * untitled chooser, so the user picks the app.
     */
    private fun confirm(messageRes: Int, intent: Intent) {
        AlertDialog.Builder(requireContext())
            .setMessage(messageRes)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { _, _ -> startActivity(Intent.createChooser(intent, null)) }
            .show()
    }
}

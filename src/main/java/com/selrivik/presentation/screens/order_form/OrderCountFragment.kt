/*
 * Shows the quantity step of an order for one product: images, location, price and seller, then a
 * button that moves on to confirmation. The view model drives all rendering. The fragment observes
 * orderForm, showingImagePosition and isBack and redraws the views from them. Button taps go back
 * to the view model as calls, and quantity edits are wired by passing quatityInputData to
 * onTextChanged. On stop and destroy, the fragment tells the view model to drop its dialog and
 * form data.
 */
package com.selrivik.presentation.screens.order_form

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.modules.recycler_screen.DifferAdapter

import com.selrivik.R
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.screens.list_card.adapter.image.ImageListItem
import com.selrivik.presentation.screens.list_card.adapter.image.ImagePagerDelegate
import com.selrivik.presentation.screens.list_card.adapter.image.ImageRecyclerDelegate
import com.selrivik.presentation.view_model.OrderCountViewModel

import kotlinx.android.synthetic.main.fragment_order_create_quantity.view.*

import org.koin.android.ext.android.inject

class OrderCountFragment : BaseVMFragment<OrderCountViewModel>() {

    override val viewModel: OrderCountViewModel by inject()
    override val layoutId: Int = R.layout.fragment_order_create_quantity

    /**
     * Large image pager. Tapping a page hands that item to shopFullImage.
     */
    private val topPhotoPagerAdapter = DifferAdapter().apply {
        addDelegate(ImagePagerDelegate { viewModel.shopFullImage(it) })
    }

    /**
     * Horizontal thumbnail strip. A tap passes its position to moveBigImageToPosition, which
     * scrolls the pager to the matching image.
     */
    private val photosAdapter = DifferAdapter().apply {
        addDelegate(ImageRecyclerDelegate { moveBigImageToPosition(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView()) {
            order_count_toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
            order_count_main_action.setOnClickListener { viewModel.openOrderConfirm() }

            // Focus is cleared before the view model changes the quantity. The rebuilt field then
            // skips the cursor move, which only happens while the field has focus.
            order_create_count_decrease.setOnClickListener {
                order_create_quantity_edit_text.clearFocus()
                hideKeyboard(requireActivity())
                viewModel.decreaseQuantity()
            }
            order_create_count_increase.setOnClickListener {
                order_create_quantity_edit_text.clearFocus()
                hideKeyboard(requireActivity())
                viewModel.increaseQuantity()
            }

            order_create_image_vp.adapter = topPhotoPagerAdapter
            order_create_image_list_rv.setUpLinear(
                photosAdapter,
                RecyclerView.HORIZONTAL
            )

            // Positions arriving while viewModel.images is still empty are ignored.
            viewModel.showingImagePosition.nonNullObserve(viewLifecycleOwner) { imagePosition ->
                if (viewModel.images.isNotEmpty()) showImages(viewModel.images, imagePosition!!)
            }

            viewModel.orderForm.nonNullObserve(viewLifecycleOwner) { orderForm ->
                val product = orderForm!!.product
                // A product with null images is passed on as an empty list.
                viewModel.updatePhotos(product.images ?: arrayListOf())
                // With two or more images, the pager and the strip both get the full list. With
                // one or none, the strip is hidden and the pager shows only mainImage. If
                // mainImage is null too, the pager keeps whatever items it already had.
                if ((product.images?.size ?: 0) > 1) {
                    topPhotoPagerAdapter.setItems(product.images?.map { ImageListItem(it) }?.toMutableList()
                        ?: mutableListOf())
                    photosAdapter.setItems(product.images?.map { ImageListItem(it) }?.toMutableList() ?: mutableListOf())
                    order_create_image_list_rv.visibility = View.VISIBLE
                } else {
                    order_create_image_list_rv.visibility = View.GONE
                    product.mainImage?.let { image ->
                        topPhotoPagerAdapter.setItems(mutableListOf(ImageListItem(image)))
                    }
                }

                order_create_product_name.text = product.name
                if (product.geo != null) {
                    // City is preferred and district is the fallback. The text is empty when both
                    // are null, but the view stays visible because geo exists.
                    order_create_product_geo.text = product.geo.city ?: product.geo.district ?: ""
                    order_create_product_geo.visibility = View.VISIBLE
                } else order_create_product_geo.visibility = View.GONE

                // 1 - goods, 2 - service
                when (product.type) {
                    // Goods have an editable quantity, and the price shows the line total. For
                    // example, a price of 250 with a quantity of 3 shows 750 after formatting.
                    1 -> {
                        requireView().new_order_show_all.setText(R.string.order_create_another_products)
                        order_create_product_price_box.visibility = View.VISIBLE
                        order_create_service_price_box.visibility = View.GONE

                        // The field is rewritten on every form emission. While the user is typing,
                        // the cursor is moved to the end so input continues after the number.
                        order_create_quantity_edit_text.setText(orderForm.quantity.toString())
                        if (order_create_quantity_edit_text.hasFocus()) {
                            order_create_quantity_edit_text.setSelection(order_create_quantity_edit_text.text.length)
                        }
                        order_create_quantity_edit_text.onTextChanged(
                            viewLifecycleOwner,
                            viewModel.quatityInputData
                        )

                        order_create_product_price.text =
                            moneyFormatPrice(product.price * orderForm.quantity, requireContext())
                    }
                    // Services have no quantity, so only the unit price is shown. Any other type
                    // value leaves both price boxes as they were.
                    2 -> {
                        requireView().new_order_show_all.setText(R.string.order_create_another_services)
                        order_create_product_price_box.visibility = View.GONE
                        order_create_service_price_box.visibility = View.VISIBLE

                        order_create_service_price.text =
                            moneyFormatPrice(product.price, requireContext())
                    }
                }

                val company = orderForm.company
                order_create_owner_name.text = company.name
                order_create_owner_name.setOnClickListener { viewModel.toCompanyCard() }
                // A missing userScore shows zero stars and the text "0.0".
                requireView().new_order_owner_rating.rating = company.userScore?.toFloat() ?: 0f
                requireView().new_order_owner_rating_text.text =
                    (company.userScore?.toFloat() ?: 0f).toString()

                requireView().new_order_show_all.setOnClickListener {
                    viewModel.showAllAdditionalContent()
                }
            }

            // Only true closes the screen. False and null are ignored.
            viewModel.isBack.nonNullObserve(viewLifecycleOwner) { isBack ->
                if (isBack == true) requireActivity().onBackPressed()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dialog data is cleared every time the fragment leaves the foreground, not only when it
        // closes.
        viewModel.cleanDialogData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs when the fragment itself is destroyed rather than just its view. Form data
        // therefore survives a view being recreated.
        viewModel.destroyData()
    }

    private fun moveBigImageToPosition(position: Int) {
        requireView().order_create_image_vp.setCurrentItem(position)
    }
}

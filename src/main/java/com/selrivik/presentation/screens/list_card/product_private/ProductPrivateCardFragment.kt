/*
 * Builds the card screen for a privately listed product by feeding the base card fragment list
 * items for the name block, photos, bottom parameters and related products, all taken from a
 * Product. onStart reloads the user and, when main data is already present, runs showBottomParams
 * again. Phone rows report taps to viewModel.updatePhoneToCall. callPhone goes through
 * callWithPermissionCheck, which either places the call at once or asks for CALL_PHONE and
 * finishes through onRequestPermissionsResult.
 */
package com.selrivik.presentation.screens.list_card.product_private

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Product
import com.selrivik.presentation.platform.extensions.formatPhoneNullable
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionListItem
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerBottomItem
import com.selrivik.presentation.screens.list_card.adapter.standard_name.StandardNameItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.ProductPrivateCardViewModel

import org.koin.android.ext.android.inject

import permissions.dispatcher.NeedsPermission

class ProductPrivateCardFragment : CardBaseFragment<Product, ProductPrivateCardViewModel>() {

    override val viewModel: ProductPrivateCardViewModel by inject()
    override val toolbarTitleRes: Int = R.string.card_toolbar_title_announcement
    override val actionButtonTitleRes: Int? = null
    override val additionalContentHeaderRes: Int = R.string.card_additional_content_header_product

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the related-products container on this screen. It runs after super.onViewCreated,
        // so the view already exists.
        requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility =
            View.GONE
    }

    override fun onStart() {
        super.onStart()
        viewModel.loadUser()
        if (viewModel.mainData.value != null)
            // Runs only when main data has already loaded; the non-null assertion relies on the
            // check just above.
            showBottomParams(viewModel.mainData.value!!)
    }

    override fun showAdditionalContent(list: List<Product>): List<ListItem> {
        val items: MutableList<ListItem> = mutableListOf()
        list.map {
            // Geo shows the most specific part available: district, then city, region, state, else
            // an empty string. A product with only a region shows that region.
            items.add(
                AdditionalContentItem(
                    id = it.id,
                    name = it.name,
                    geo = it.geo?.district ?: it.geo?.city ?: it.geo?.region ?: it.geo?.state ?: "",
                    value = moneyFormatPrice(it.price, requireContext()),
                    image = it.mainImage?.thumbUrl ?: it.mainImage?.originalUrl ?: "",
                    category = it.categoryName ?: ""
                )
            )
        }
        Log.d("items_for_show", items.size.toString())
        return items
    }

    override fun showMiddleName(data: Product): List<ListItem> {
        return listOf(
            StandardNameItem(
                createdAt = data.createdAt,
                category = data.categoryName ?: "",
                name = data.name,
                price = data.price
            )
        )
    }

    override fun showPhotos(data: Product): List<FileData> {
        // A null or empty image list both yield an empty list, so the caller never gets null.
        return if (!data.images.isNullOrEmpty())
            data.images!! else mutableListOf<FileData>()
    }

    override fun showBottomParams(data: Product): List<ListItem> {

        val items: MutableList<ListItem> = mutableListOf()

        val dynamicFields: List<BaseBottomItem>? = data.lazyFields?.map {
            BaseBottomItem(
                it.name, it.value
            )
        }

        // City if known, otherwise the district
        val locationUserFriendly = if (data.geo != null)
            // Geo null gives null, and geo without city or district gives an empty string; the
            // blank check below skips both.
            data.geo?.city ?: (data.geo?.district ?: "") else null

        val staticFields: MutableList<ListItem> = mutableListOf()

        if (!data.geo?.region.isNullOrBlank()) {
            staticFields.add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_region),
                    data.geo?.region ?: getString(R.string.card_bottom_has_no_value)
                )
            )
        }
        if (!locationUserFriendly.isNullOrBlank()) {
            staticFields.add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_city),
                    locationUserFriendly
                )
            )
        }
        // The phone row is always added and shows the no-value text when formatPhoneNullable
        // returns null; a tap passes the phone on to the view model.
        staticFields.add(
            BaseBottomItem(
                getString(R.string.card_bottom_header_phone),
                formatPhoneNullable(data.phone) ?: getString(R.string.card_bottom_has_no_value),
            ) { phone -> run { viewModel.updatePhoneToCall(phone) } }
        )
        // Tapping the seller row sends the seller id to the view model.
        staticFields.add(
            SellerBottomItem(
                id = data.ownerID,
                header = getString(R.string.card_bottom_header_seller),
                value = data.ownerName,
                rating = data.ownerRating,
                action = { sellerId -> viewModel.onSellerClicked(sellerId) }
            )
        )
        staticFields.add(
            DescriptionListItem(
                name = getString(R.string.card_bottom_header_description),
                value = data.description
            )
        )

        // Dynamic fields come first, then region, city, phone, seller and description. Two lazy
        // fields, a blank region and a city give six items.
        items.addAll(dynamicFields ?: emptyList())
        items.addAll(staticFields)

        return items

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the code and results to the extension overload, which places a pending call if it
        // was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }

    /**
     * ACTION_CALL needs CALL_PHONE; callPhone reaches this method through callWithPermissionCheck.
     */
    @SuppressLint("MissingPermission")

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        // ACTION_CALL dials right away instead of opening the dialer.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
    }

}

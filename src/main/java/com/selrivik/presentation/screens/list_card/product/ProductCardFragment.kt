/*
 * Shows the card for one product or service. The base card fragment receives lists of items built
 * from a Product: photos, a name block, bottom parameters and additional content. Once data
 * arrives, this class also sets the action button text, toolbar title and additional-content
 * header to match the item's type. The action button starts hidden and is shown only when the view
 * model reports that the item is not the user's own. Phone calls and image saving go through the
 * permission dispatcher extensions, which call back into call and saveBigImage once the permission
 * is held or granted.
 */
package com.selrivik.presentation.screens.list_card.product

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Product
import com.selrivik.presentation.platform.extensions.formatPhoneNullable
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionListItem
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerBottomItem
import com.selrivik.presentation.screens.list_card.adapter.standard_name.StandardNameItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.ProductCardViewModel
import org.koin.android.ext.android.inject
import permissions.dispatcher.NeedsPermission

open class ProductCardFragment :
    CardBaseFragment<Product, ProductCardViewModel>() {

    /**
     * Resolved lazily from Koin on first access, so it is created when the base fragment or an
     * observer first reads it.
     */
    override val viewModel: ProductCardViewModel by inject()

    /**
     * These three defaults are the product texts; the mainData observer below overwrites them by
     * type once data arrives.
     */
    override val toolbarTitleRes = R.string.card_toolbar_title_product
    override val actionButtonTitleRes = R.string.card_action_product
    override val additionalContentHeaderRes = R.string.card_additional_content_header_product


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until isThisUserLiveData emits, so the button never flashes for the user's own
        // item before ownership is known.
        requireView().findViewById<Button>(R.id.card_action_button).visibility = View.GONE

        viewModel.isThisUserLiveData.nonNullObserve(viewLifecycleOwner) {
            if (it) //для аномального случая когда товар - свой
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.GONE
            else
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.VISIBLE
        }

        // Types other than 1 or 2 leave the texts as they were, and checkIsMy is still asked on
        // every emission.
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            // тексты зависят от типа: 1 - товар, 2 - услуга
            if (it.type == 1) {
                requireView().findViewById<Button>(R.id.card_action_button)
                    .setText(R.string.order_create_toolbar_title_product)
                requireView().findViewById<Toolbar>(R.id.card_toolbar)
                    .setTitle(R.string.card_toolbar_title_product)
                requireView().findViewById<TextView>(R.id.card_additional_content_title)
                    .setText(R.string.card_additional_content_header_product)
            } else if (it.type == 2) {
                requireView().findViewById<Button>(R.id.card_action_button)
                    .setText(R.string.order_create_toolbar_title_service)
                requireView().findViewById<Toolbar>(R.id.card_toolbar)
                    .setTitle(R.string.card_toolbar_title_service)
                requireView().findViewById<TextView>(R.id.card_additional_content_title)
                    .setText(R.string.card_additional_content_header_service)
            }
            viewModel.checkIsMy()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments this resolves to the dispatcher extension, not to this member, so the
        // pending call or image save is completed there.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun showAdditionalContent(list: List<Product>): List<ListItem> {
        val items = ArrayList<ListItem>()

        // map is used only for its side effect of filling items; each Product becomes exactly one
        // AdditionalContentItem, in input order.
        list.map {
            val itemId = it.id
            val itemTitle = it.name

            // Takes the most specific non-null place, for example district null and city set gives
            // the city; with no geo at all the text is empty.
            val itemCity = it.geo?.district ?: it.geo?.city ?: it.geo?.region ?: it.geo?.state ?: ""

            val itemCost = moneyFormatPrice(it.price, requireContext())

            // The thumbnail is preferred over the original; with no main image the URL is empty.
            val itemImageUrl = it.mainImage?.thumbUrl ?: it.mainImage?.originalUrl ?: ""
            val itemCategory = it.categoryName ?: ""

            items.add(
                AdditionalContentItem(
                    itemId,
                    itemTitle,
                    itemCity,
                    itemCost,
                    itemImageUrl,
                    itemCategory
                )
            )
        }
        Log.d("items_for_show", items.size.toString())
        return items
    }


    /**
     * Отображаем закрепленные названия, цену, дату размещения, категорию
     */
    override fun showMiddleName(data: Product): List<ListItem> {

        return listOf(
            StandardNameItem(
                data.createdAt,
                data.categoryName ?: "",
                data.name,
                data.price
            )
        )
    }

    override fun showPhotos(data: Product): List<FileData> {
        // A null list and an empty list both give a new empty list, so callers never receive null.
        return data.images?.takeIf { it.isNotEmpty() } ?: mutableListOf()
    }

    /**
     * Goes through the permission check; saveBigImage runs only with storage permission held.
     */
    override fun saveImage(imageUrl: String, filename: String?) = saveBigImageWithPermissionCheck(imageUrl)

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String) = loadToGallery(imageUrl)


    override fun showBottomParams(data: Product): List<ListItem> {
        val list = ArrayList<ListItem>()

        val additionalParams = data.lazyFields
            ?.let { list -> list.map { BaseBottomItem(it.name, it.value) } }

        // This uses the opposite order to showAdditionalContent: city first, then district.
        val city = data.geo?.run { city ?: district } ?: ""

        val locationParams = arrayListOf<BaseBottomItem>().apply {

            // The region row is added only for a non-blank region, and the city row only for a
            // non-blank city, so either row can be missing.
            if (data.geo?.region.isNullOrBlank().not())
                add(
                    BaseBottomItem(
                        getString(R.string.card_bottom_header_region),
                        data.geo?.region ?: getString(R.string.card_bottom_has_no_value)
                    )
                )

            if (city.isNotBlank())
                add(BaseBottomItem(getString(R.string.card_bottom_header_city), city))
        }

        // If the phone cannot be formatted, the placeholder text is shown, and that placeholder is
        // what the click handler passes on.
        val phone = formatPhoneNullable(data.phone) ?: getString(R.string.card_bottom_has_no_value)

        val phoneParams = BaseBottomItem(
            getString(R.string.card_bottom_header_phone),
            phone
        ) {
            // The tapped row's value goes to the view model, which holds the number to call.
            viewModel.updatePhoneToCall(it)
        }

        val sellerParams = SellerBottomItem(
            data.ownerID,
            getString(R.string.card_bottom_header_seller),
            data.ownerName,
            data.ownerRating,
            {
                viewModel.onSellerClicked(it)
            })

        val description =
            DescriptionListItem(getString(R.string.card_bottom_header_description), data.description)

        // The order is fixed: lazy fields, then region and city, then phone, seller and
        // description.
        list.addAll(additionalParams ?: mutableListOf())
        list.addAll(locationParams)
        list.add(phoneParams)
        list.add(sellerParams)
        list.add(description)

        return list
    }

    override fun callPhone(phone: String) = callWithPermissionCheck(phone)

    /**
     * Reached only through callWithPermissionCheck or a granted request. ACTION_CALL dials at once
     * and so needs CALL_PHONE.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:${phone}"))
        startActivity(intent)
    }
}

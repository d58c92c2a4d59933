/*
 * Builds the card screen for a ProductHot item by supplying CardBaseFragment with one name row, at
 * most one photo, no additional content and a bottom list of location, description, optional
 * coupon and seller rows. Saving an image goes through the permission dispatcher, which either
 * saves at once or waits for the system result. That result is passed from
 * onRequestPermissionsResult back to the dispatcher, which then calls saveBigImage or call on this
 * fragment.
 */
package com.selrivik.presentation.screens.list_card.product_hot

import android.content.Intent
import android.net.Uri

import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.ProductHot
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionListItem
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerBottomItem
import com.selrivik.presentation.screens.list_card.adapter.simple_name.SimpleNameItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.ProductHotCardViewModel

import org.koin.android.ext.android.inject

class ProductHotPageFragment : CardBaseFragment<ProductHot, ProductHotCardViewModel>() {
	override val viewModel by inject<ProductHotCardViewModel>()

	override val actionButtonTitleRes: Int? = null
	override val toolbarTitleRes: Int = R.string.card_toolbar_title_campaign
	override val additionalContentHeaderRes: Int = R.string.card_additional_content_header_product

	override fun showSmallName(data: ProductHot): List<ListItem> = listOf(
		SimpleNameItem(data.name, data.createdAt)
	)

	/**
	 * A non-null image becomes a one-element list and a null image an empty list, so the card
	 * shows zero or one photo.
	 */
	override fun showPhotos(data: ProductHot): List<FileData> = data.image?.let(::listOf) ?: mutableListOf()

	override fun showAdditionalContent(list: List<ProductHot>): List<ListItem> = mutableListOf()

	override fun showBottomParams(data: ProductHot): List<ListItem> {
		// City falls back to district; if geo exists but both are null the result is "", and if
		// geo is null it is null, and the blank check below skips the row in both cases.
		val city = data.geo?.let { it.city ?: it.district ?: "" }

		return mutableListOf<ListItem>().apply {
			// Comparing with true treats a null geo or region the same as a blank one, so the
			// region row appears only for real text.
			if (data.geo?.region?.isNotBlank() == true) {
				add(
					BaseBottomItem(
						getString(R.string.card_bottom_header_region),
						data.geo?.region ?: getString(R.string.card_bottom_has_no_value)
					)
				)
			}
			if (!city.isNullOrBlank()) {
				add(
					BaseBottomItem(
						getString(R.string.card_bottom_header_city),
						city
					)
				)
			}
			// The order of the add calls is the display order, and the description row is the only
			// one added without a condition.
			add(
				DescriptionListItem(
					getString(R.string.card_bottom_header_description),
					data.description
				)
			)
			// The !! on the next line depends on this check having ruled out null.
			if (data.promoCode?.isNotBlank() == true) {
				add(BaseBottomItem("Код купона", data.promoCode!!))
			}
			add(
				SellerBottomItem(data.ownerID, getString(R.string.card_bottom_header_author), data.owner, null) {
					viewModel.showSellerPage(it)
				}
			)
		}
	}

	/**
	 * The filename argument is ignored; only the URL reaches the permission check.
	 */
	override fun saveImage(imageUrl: String, filename: String?) = saveBigImageWithPermissionCheck(imageUrl)

	/**
	 * ACTION_CALL dials directly and needs CALL_PHONE, so this is reached through
	 * callWithPermissionCheck or a granted call request.
	 */
	fun call(phone: String) {
		startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// This two-argument overload resolves to the dispatcher extension, which matches the
		// request code and runs the pending action.
		onRequestPermissionsResult(requestCode, grantResults)
	}

	override fun callPhone(phone: String) {
	}

	/**
	 * Last step of the save path, run only once the write-storage permission is held.
	 */
	fun saveBigImage(imageUrl: String) {
		loadToGallery(imageUrl)
	}
}

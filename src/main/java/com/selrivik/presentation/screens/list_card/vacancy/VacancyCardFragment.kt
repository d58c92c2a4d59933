/*
 * Shows a vacancy card. The base card fragment runs the screen and calls these overrides to turn a
 * Vacancy into list items: the name header, the photo, the bottom parameters and the additional
 * vacancies. The injected view model supplies the main data and an ownership flag. Each time main
 * data arrives, the fragment asks the view model to check ownership, and the action button is
 * hidden when the flag is true. Image saving and phone calls pass through permission-checking
 * extensions, which call back into saveBigImage and call once the permission is held or granted.
 */
package com.selrivik.presentation.screens.list_card.vacancy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Vacancy
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.experienceFormat
import com.selrivik.presentation.platform.extensions.formatPhoneNullable
import com.selrivik.presentation.platform.extensions.stringFormatPriceRange
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionListItem
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerBottomItem
import com.selrivik.presentation.screens.list_card.adapter.standard_name.StandardNameItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.VacancyCardViewModel
import org.koin.android.ext.android.inject

class VacancyCardFragment : CardBaseFragment<Vacancy, VacancyCardViewModel>() {

    /**
     * inject returns a lazy delegate, so the view model is resolved the first time viewModel is
     * read, not when the fragment is constructed.
     */
    private val viewModelDelegate = inject<VacancyCardViewModel>()
    override val viewModel: VacancyCardViewModel get() = viewModelDelegate.value
    override val toolbarTitleRes: Int = R.string.card_toolbar_title_vacancy
    override val actionButtonTitleRes: Int = R.string.card_action_vacancy
    override val additionalContentHeaderRes: Int = R.string.card_additional_content_header_vacancy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action button is hidden when the vacancy belongs to the viewer; checkIsMy, called
        // below, refreshes this flag.
        viewModel.isThisUserLiveData.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                view.findViewById<Button>(R.id.card_action_button).visibility = View.GONE
            } else {
                view.findViewById<Button>(R.id.card_action_button).visibility = View.VISIBLE
            }
        }

        // Ownership is checked again on every main-data emission, so the button always matches the
        // vacancy currently shown.
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            viewModel.checkIsMy()
        }
    }

    /**
     * Builds one item per vacancy. The location falls back from district to city to region to
     * state, so geo with a null district and city "Kyiv" shows "Kyiv". The image prefers the
     * thumbnail and uses the original only when there is no thumbnail.
     */
    override fun showAdditionalContent(list: List<Vacancy>): List<AdditionalContentItem> {
        return list.map {
            val imageUrl = it.image

            AdditionalContentItem(
                id = it.id,
                name = it.name,
                geo = it.geo
                    ?.run { district ?: city ?: region ?: state }
                    .orEmpty(),
                value = stringFormatPriceRange(it.lowPrice, it.topPrice, requireContext()).orEmpty(),
                image = imageUrl?.thumbUrl ?: imageUrl?.originalUrl
                    .orEmpty(),
                category = it.employmentCategory?.name.orEmpty()
            )
        }
    }

    override fun showMiddleName(data: Vacancy): List<ListItem> {
        return mutableListOf<ListItem>().apply {
            // The category text joins the parent and child names, so parent "Sales" and name
            // "Retail" give "Sales, Retail". A blank parent leaves only the name, and a missing
            // category gives an empty string.
            val categoryName = data.employmentCategory?.run {
                if (parentName.isNullOrBlank()) {
                    name
                } else {
                    "$parentName, $name"
                }
            }.orEmpty()

            add(
                StandardNameItem(
                    createdAt = data.createdAt,
                    category = categoryName,
                    name = data.name,
                    price = 0.0,
                    priceRange = stringFormatPriceRange(
                        startValue = data.lowPrice,
                        endValue = data.topPrice,
                        context = requireContext()
                    ),
                    forInvalids = data.mgn
                )
            )
        }
    }

    /**
     * Returns the vacancy's one image as a single-element list, or an empty list when it has none.
     */
    override fun showPhotos(data: Vacancy): List<FileData> {
        val photos = mutableListOf<FileData>()
        data.image?.let(photos::add)
        return photos
    }

    override fun showBottomParams(data: Vacancy): List<ListItem> {
        // City prefers geo.city and falls back to district when city is null.
        val city = data.geo?.city ?: data.geo?.district
        return mutableListOf<ListItem>().apply {
            add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_job_experience),
                    experienceFormat(data.experience)
                        ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_type_of_employment),
                    data.employmentType?.name
                        ?: getString(R.string.card_bottom_has_no_value)
                )
            )

            // The region row is added only when geo has a region.
            data.geo?.region?.let {
                add(
                    BaseBottomItem(
                        getString(R.string.card_bottom_header_region),
                        data.geo?.region
                            ?: getString(R.string.card_bottom_has_no_value)
                    )
                )
            }

            // The city row is left out when both city and district are null or blank.
            if (!city.isNullOrBlank()) add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_city),
                    city.ifBlank { getString(R.string.card_bottom_has_no_value) }
                )
            )

            add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_contact_name),
                    data.contactName
                        ?: getString(R.string.card_bottom_has_no_value)
                )
            )

            // The trailing lambda of this row forwards its argument to the view model's email
            // handler; the phone row below does the same with updatePhoneToCall.
            add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_email),
                    data.contactEmail
                        ?: getString(R.string.card_bottom_has_no_value)
                ) { viewModel.updateEmailToSend(it) }
            )

            // The phone is formatted first, and a null result shows the no-value text.
            add(
                BaseBottomItem(
                    getString(R.string.card_bottom_header_phone),
                    formatPhoneNullable(data.contactPhone)
                        ?: getString(R.string.card_bottom_has_no_value)
                ) { viewModel.updatePhoneToCall(it) }
            )

            add(
                DescriptionListItem(
                    getString(R.string.card_bottom_header_description),
                    data.description
                )
            )

            // The employer row carries the owner id and no rating, and its click is handed to
            // onCompanyClicked.
            add(
                SellerBottomItem(
                    id = data.ownerId,
                    header = getString(R.string.card_bottom_header_employer),
                    value = data.ownerName,
                    rating = null
                ) {
                    viewModel.onCompanyClicked(it)
                })
        }
    }


    /**
     * The filename is ignored; saving goes through the storage permission check, which ends in
     * saveBigImage.
     */
    override fun saveImage(imageUrl: String, filename: String?) {
        saveBigImageWithPermissionCheck(imageUrl)
    }

    /**
     * Public so the permission extensions can call it once the write-storage permission is
     * available.
     */
    fun saveBigImage(imageUrl: String) {
        loadToGallery(imageUrl)
    }

    /**
     * The base class handles the result first, then the two-argument extension matches the request
     * code and completes the pending request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The call goes through the permission check, which ends in call.
     */
    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }

    /**
     * ACTION_CALL places the call right away and needs the CALL_PHONE permission, which
     * callWithPermissionCheck makes sure of before calling here.
     */
    fun call(phone: String) {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:$phone")
        startActivity(callIntent)
    }

}

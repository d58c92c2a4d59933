/*
 * Shows a resume as a card by filling the base card fragment's sections from a Resume: bottom
 * parameter rows, a name header with category and price range, at most one photo, and an empty
 * additional-content list. It hides the action button when the view model reports the resume as
 * the current user's, and reruns that check each time card data arrives. Saving an image and
 * calling a phone both go through permission-check extension functions. Those functions run
 * saveBigImage or call at once when the permission is already held, or request it and finish later
 * through onRequestPermissionsResult.
 */
package com.selrivik.presentation.screens.list_card.resume

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.presentation.platform.extensions.experienceFormat
import com.selrivik.presentation.platform.extensions.formatPhoneNullable
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.stringFormatPriceRange
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.DescriptionListItem
import com.selrivik.presentation.screens.list_card.adapter.seller.SellerBottomItem
import com.selrivik.presentation.screens.list_card.adapter.standard_name.StandardNameItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.ResumeCardViewModel

import org.koin.android.ext.android.inject

import permissions.dispatcher.NeedsPermission

class ResumeCardFragment : CardBaseFragment<Resume, ResumeCardViewModel>() {

    /**
     * Koin resolves the view model lazily, on first access.
     */
    override val viewModel: ResumeCardViewModel by inject()

    override val toolbarTitleRes: Int = R.string.card_toolbar_title_resume
    override val actionButtonTitleRes: Int = R.string.card_action_resume
    override val additionalContentHeaderRes: Int = R.string.card_additional_content_header_product

    /**
     * Rows are added in a fixed order: experience, employment type, optional region, city and
     * phone, then description and seller. Experience and employment type always appear and fall
     * back to the no-value text. For example, a geo with a null city but a district gives a City
     * row showing the district's string form.
     */
    override fun showBottomParams(data: Resume): List<ListItem> {
        val geo = data.geo
        // Falls back to the district when no city is set; null when there is no geo at all
        val city = if (geo != null) geo.city ?: geo.district?.toString() ?: "" else null

        return arrayListOf<ListItem>().apply {
            BaseBottomItem(getString(R.string.card_bottom_header_job_experience), experienceFormat(data.experience)
                    ?: getString(R.string.card_bottom_has_no_value)).also { add(it) }
            BaseBottomItem(getString(R.string.card_bottom_header_type_of_employment), data.employmentType?.name
                    ?: getString(R.string.card_bottom_has_no_value)).also { add(it) }
            if (geo?.region.isNullOrBlank().not()) {
                // The let supplies the region as a non-null String for the row.
                geo?.region?.let {
                    BaseBottomItem(getString(R.string.card_bottom_header_region), it).also { add(it) }
                }
            }
            // The !! cannot throw here, because the blank check just ruled out null.
            if (city.isNullOrBlank().not()) BaseBottomItem(getString(R.string.card_bottom_header_city), city!!).also { add(it) }
            if (data.phone.isNullOrBlank().not()) {
                // If formatting returns null, the placeholder text is shown. Clicking the row
                // forwards its argument to viewModel.updatePhoneToCall.
                BaseBottomItem(getString(R.string.card_bottom_header_phone), formatPhoneNullable(data.phone)
                        ?: getString(R.string.card_bottom_has_no_value)) { viewModel.updatePhoneToCall(it) }.also { add(it) }
            }
            DescriptionListItem(getString(R.string.card_bottom_header_description), data.description).also { add(it) }
            // The owner id goes with the seller row, and a click on it is forwarded to
            // viewModel.onPersonClicked.
            SellerBottomItem(data.ownerID, getString(R.string.card_bottom_header_person), data.ownerName, null) { viewModel.onPersonClicked(it) }.also { add(it) }
        }
    }

    override fun showMiddleName(data: Resume): List<ListItem> {
        // Gives "Parent, Name" when parentName is not blank and only the name otherwise, so "IT"
        // and "Developer" become "IT, Developer". With no category the result is an empty string.
        val categoryString = data.employmentCategory?.let {
            if (it.parentName.isBlank().not()) "${it.parentName}, ${it.name}" else it.name
        } ?: ""

        return listOf(
            StandardNameItem(data.createdAt, categoryString, data.name, 0.toDouble(), stringFormatPriceRange(data.lowPrice, data.topPrice, requireContext()))
        )
    }

    /**
     * A resume has at most one image, so this list has one element or none.
     */
    override fun showPhotos(data: Resume): List<FileData> = data.image?.let { listOf(it) } ?: arrayListOf()

    /**
     * Resumes show no additional content, whatever list is passed in.
     */
    override fun showAdditionalContent(list: List<Resume>): List<ListItem> {
        return arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.isThisUserLiveData.nonNullObserve(viewLifecycleOwner) { isThisUser ->
            with(requireView().findViewById<Button>(R.id.card_action_button)) {
                if (isThisUser) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
        }
        // checkIsMy reruns for every non-null card data value, so the ownership check follows
        // whichever resume was loaded last.
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            viewModel.checkIsMy()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when returning to this fragment, not only on first
        // creation.
        viewModel.loadUser()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String) {
        loadToGallery(imageUrl)
    }

    /**
     * The filename is not used. The URL goes through the permission check before anything is
     * saved.
     */
    override fun saveImage(imageUrl: String, filename: String?) {
        saveBigImageWithPermissionCheck(imageUrl)
    }

    @SuppressLint("WrongConstant", "NeedOnRequestPermissionsResult")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        // ACTION_CALL places the call without the dialer confirming first, which is why CALL_PHONE
        // is required.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:${phone}")))
    }

    /**
     * The framework result is passed on to the extension overload, which matches the request code
     * and finishes the pending action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The number goes through the CALL_PHONE check before call runs.
     */
    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }
}

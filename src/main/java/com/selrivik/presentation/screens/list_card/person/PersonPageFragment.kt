/*
 * Shows a person's card: it fills the shared card layout with the person's name block, a single
 * photo and a list of detail rows, and adds a three-tab strip with a pager of related items. The
 * base fragment calls the show* overrides to build the list content, while onViewCreated wires
 * LiveData observers from the injected view model to the tabs, the pager and the action button.
 * setUpAdditionalContentTabs must run before a tab is highlighted, because it stores the tab
 * colours that setAdditioonalContentHeaderActive later restores. Saving an image and placing a
 * call go through PermissionsDispatcher, so each runs only after its runtime permission is
 * granted.
 */
package com.selrivik.presentation.screens.list_card.person

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem

import com.selrivik.R
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.PersonAdditionalContent
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.stringBithdayDate
import com.selrivik.presentation.platform.extensions.stringDate
import com.selrivik.presentation.platform.extensions.formatPhoneNullable
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.stringFormatPriceRange
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentDelegate
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.LinkListItem
import com.selrivik.presentation.screens.list_card.adapter.big_name.BigNameListItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.PersonCardViewModel

import org.koin.android.ext.android.inject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * RuntimePermissions lets PermissionsDispatcher supply the saveBigImageWithPermissionCheck,
 * callWithPermissionCheck and onRequestPermissionsResult helpers used below, which are built from
 * the NeedsPermission methods of this class.
 */
@RuntimePermissions
class PersonPageFragment : CardBaseFragment<Person, PersonCardViewModel>() {
    /**
     * Koin's inject resolves the view model lazily, so it is created on first access rather than
     * when the fragment is constructed.
     */
    override val viewModel: PersonCardViewModel by inject()

    override val toolbarTitleRes = R.string.card_toolbar_title_person
    override val actionButtonTitleRes: Int? = R.string.card_action_person

    /**
     * A null header resource leaves the base class without a header for additional content; this
     * fragment shows its own tab strip instead.
     */
    override val additionalContentHeaderRes: Int? = null

    /**
     * These three fields hold each tab title's colour as captured at the end of
     * setUpAdditionalContentTabs: black when the tab has content and blue grey when it is empty.
     * setAdditioonalContentHeaderActive restores them on tabs that are not selected. They stay 0
     * until the tabs have been set up.
     */
    var firstTextColor: Int = 0
    var secondTextColor: Int = 0
    var thirdTextColor: Int = 0

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            viewModel.checkIsMy()
        }
        // Each time the main person data arrives, the additional content is requested, which later
        // reaches personContent and the tabs.
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            Log.d("content", "start_loading")
            viewModel.getPersonAdditionalContent()
            viewModel.checkIsMy()
        }
        // The action button is hidden when the card belongs to the current user and shown for
        // anyone else.
        viewModel.isThisUserLiveData.nonNullObserve(viewLifecycleOwner) { isMy ->
            if (isMy) {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.GONE
            } else {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.VISIBLE
            }
        }
        viewModel.personContent.nonNullObserve(viewLifecycleOwner) { additionalContent ->
            setUpAdditionalContentTabs(additionalContent)
        }
        // When the section becomes visible, the pager is rebuilt for the stored tab position. If
        // no position has been set yet it falls back to the first tab (0).
        viewModel.additionalContentVisisbility.nonNullObserve(viewLifecycleOwner) { visibility ->
            if (visibility) {
                setUpAdditionalContentPager(viewModel.additionalContentTabLayoutPosition.value ?: 0)
                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.GONE
            }
        }
        // Each tab click goes through viewModel.onTabClicked, which drives this observer, so the
        // pager and the highlight are rebuilt for the tab that was chosen.
        viewModel.additionalContentTabLayoutPosition.nonNullObserve(viewLifecycleOwner) { position ->
            setUpAdditionalContentPager(position)
        }
    }

    /**
     * Only the URL is passed on. The WithPermissionCheck helper runs saveBigImage once
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    override fun saveImage(imageUrl: String, filename: String?) {
        saveBigImageWithPermissionCheck(imageUrl)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String) {
        loadToGallery(imageUrl)
    }

    /**
     * Returns no items, so the base class shows no additional-content rows from this path. Related
     * content is shown only through the tab pager.
     */
    override fun showAdditionalContent(list: List<Person>): List<ListItem> {
        return ArrayList()
    }

    /**
     * The social-link flags are true only for non-blank handles. Null and whitespace-only values
     * both count as absent, and the raw values are passed alongside them.
     */
    override fun showBigName(data: Person): List<ListItem> {
        return listOf(
            BigNameListItem(
                data.name,
                null,
                data.status,
                !data.vk.isNullOrBlank(),
                !data.insta.isNullOrBlank(),
                !data.fb.isNullOrBlank(),
                !data.youtube.isNullOrBlank(),
                data.vk,
                data.youtube,
                data.insta,
                data.fb
            )
        )
    }

    /**
     * A person has at most one image, so the photo list holds zero or one entry.
     */
    override fun showPhotos(data: Person): List<FileData> {
        return data.image?.let { listOf(it) } ?: ArrayList()
    }

    /**
     * Builds the detail rows in a fixed order: activity spheres, region, city, phone, email, an
     * optional website link, then workplace, job position, gender, birthday, hobbies, education
     * and motivation. Region and city rows are left out when blank. Every other row is always
     * present and falls back to the "has no value" string.
     */
    override fun showBottomParams(data: Person): List<ListItem> {
        val result = mutableListOf<ListItem>()
        // The Elvis chain falls back only on null, so a city of "" is not replaced by the
        // district. The result is then blank and the city row is skipped. For example, city null
        // and district "North" gives "North".
        val cityName = data.geo?.city ?: data.geo?.district ?: ""
        var spheresString = ""
        mutableListOf<ListItem>().apply {
            if (data.categories.isNullOrEmpty()) {
                add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_scope_of_activity),
                        value = getString(R.string.card_bottom_has_no_value),
                    )
                )
            } else {
                // Category names are joined one per line. For example, categories A and B produce
                // "A\nB". The first name is taken as it stands because the accumulator is still
                // blank at that point.
                data.categories?.forEach {
                    spheresString = if (!spheresString.isNullOrBlank()) {
                        "$spheresString\n${it.name}"
                    } else {
                        it.name
                    }
                }
                add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_scope_of_activity),
                        value = spheresString,
                    )
                )
            }
            // The region row is added only when the region is non-blank, so its fallback text is
            // never shown.
            if (data.geo?.region.isNullOrBlank().not()) {
                add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_region),
                        value = data.geo?.region ?: getString(R.string.card_bottom_has_no_value),
                    )
                )
            }
            if (cityName.isBlank().not()) {
                add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_city),
                        value = cityName
                    )
                )
            }
            // Whether a user is logged in is decided by viewModel.user?.id being non-null, and
            // that value is read both when the row is built and again when it is tapped.
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_phone),
                    value = if (viewModel.user?.id != null) {
                        formatPhoneNullable(data.phone)
                            ?: getString(R.string.card_bottom_has_no_value)
                    } else {
                        // the phone is hidden from users who are not logged in
                        "Cкрыт"
                    },
                    action = { phoneToCall ->
                        if (viewModel.user?.id != null) {
                            // A logged-in user's tap hands the number to the view model for
                            // calling; anyone else gets the same handling as the action button.
                            viewModel.updatePhoneToCall(phoneToCall)
                        } else {
                            viewModel.actionButtonClicked.invoke()
                        }
                    }
                )
            )
            // The email action fires only when the person has an email, so tapping the placeholder
            // text does nothing.
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_email),
                    value = data.email ?: getString(R.string.card_bottom_has_no_value),
                    action = { email -> data.email?.let { viewModel.updateEmailToSend(email) } }
                )
            )
        }.let { items ->
            result.addAll(items)
        }
        // The website row uses a separate link item type with fixed label strings, and it is
        // inserted between the contact rows and the profile rows only when the website is
        // non-null.
        data.website?.let { result.add(LinkListItem(it, "Ссылка на сайт", "Сайт")) }
        mutableListOf<ListItem>().apply {
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_workplace),
                    value = data.workplace ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_job_position),
                    value = data.jobPosition ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_gender),
                    value = data.gender ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            // stringBithdayDate is called only when birthDay is non-null; otherwise the
            // placeholder is shown.
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_birthday),
                    value = if (data.birthDay != null) stringBithdayDate(data.birthDay) else getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_hobbies),
                    value = data.hobbies ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_education),
                    value = data.education ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_motivation),
                    value = data.motivation ?: getString(R.string.card_bottom_has_no_value)
                )
            )
        }.let { items -> result.addAll(items) }
        return result
    }

    /**
     * Sets the title, colour and click handler of each of the three tab headers from the content
     * counts. The string array must hold at least three entries, because indexes 0 to 2 are read.
     * Tabs are checked against products, resume and news in that order.
     */
    private fun setUpAdditionalContentTabs(additionalContent: PersonAdditionalContent) {
        val tabsLabels = requireContext().resources.getStringArray(R.array.card_person_tabs)
        // A tab with items gets black text and an empty tab gets blue grey. The title and click
        // listener are set the same way in both cases, so an empty tab can still be clicked.
        if (additionalContent.products.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.good_title_text_view).text = tabsLabels[0]
            requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.good_title_text_view).text = tabsLabels[0]
            requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }

        requireView().findViewById<TextView>(R.id.good_title_text_view).setOnClickListener { viewModel.onTabClicked(0) }
        if (additionalContent.resume.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.service_t_text_view).text = tabsLabels[1]
            requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.service_t_text_view).text = tabsLabels[1]
            requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }

        requireView().findViewById<TextView>(R.id.service_t_text_view).setOnClickListener { viewModel.onTabClicked(1) }

        if (additionalContent.news.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).text = tabsLabels[2]
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).text = tabsLabels[2]
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setOnClickListener { viewModel.onTabClicked(2) }
        // Colours are read back only after all three tabs are coloured, so the stored values
        // reflect whether each tab has content. Reading them earlier would store the old layout
        // colours.
        firstTextColor = requireView().findViewById<TextView>(R.id.good_title_text_view).currentTextColor
        secondTextColor = requireView().findViewById<TextView>(R.id.service_t_text_view).currentTextColor
        thirdTextColor = requireView().findViewById<TextView>(R.id.vacancy_title_text_view).currentTextColor
        // The header box is made visible here even before the visibility observer reports, so the
        // tabs appear as soon as the content arrives.
        requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
    }

    /**
     * Rebuilds the pager for one tab by creating a new DifferAdapter, filling it and attaching it
     * to the ViewPager2. When a tab's list is null or empty, nothing changes, so the previous
     * adapter and highlight remain. Positions other than 0, 1 and 2 are ignored.
     */
    private fun setUpAdditionalContentPager(position: Int) {
        when (position) {
            0 -> {
                // Tab 0 reads personProductsData at the moment it is called, not through an
                // observer, so it shows whatever the view model holds at that time.
                viewModel.personProductsData.value?.let { products ->
                    if (products.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        // Each tab gets a fresh adapter whose delegate sends the tapped item's id
                        // and index to viewModel.showAnotherItem.
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, index ->
                                viewModel.showAnotherItem(id, index)
                            })
                        }
                        // Location falls back from district to city, region, state and finally "".
                        // For example, a product with only a region and a state shows the region.
                        // The image prefers the thumbnail over the original URL.
                        additionalContentAdapter.setItems(
                            products.map { product ->
                                AdditionalContentItem(
                                    id = product.id,
                                    name = product.name,
                                    geo = product.geo?.district ?: product.geo?.city
                                    ?: product.geo?.region ?: product.geo?.state ?: "",
                                    value = moneyFormatPrice(product.price, requireContext()),
                                    image = product.mainImage?.thumbUrl
                                        ?: product.mainImage?.originalUrl ?: "",
                                    category = product.categoryName ?: ""
                                )
                            }.toMutableList()
                        )
                        // The adapter is attached to the pager right after being filled. Until
                        // then the pager keeps showing the adapter from the tab that was shown
                        // before.
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
            1 -> {
                // Tab 1 reads personResumeData. Its value is a price range built from lowPrice and
                // topPrice, with "" when the formatter returns null, and its category is the
                // employment category's name.
                viewModel.personResumeData.value?.let { resumes ->
                    if (resumes.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, index ->
                                viewModel.showAnotherItem(id, index)
                            })
                        }
                        additionalContentAdapter.setItems(
                            resumes.map { resume ->
                                AdditionalContentItem(
                                    id = resume.id,
                                    name = resume.name,
                                    geo = resume.geo?.district ?: resume.geo?.city
                                    ?: resume.geo?.region ?: resume.geo?.state ?: "",
                                    category = resume.employmentCategory?.name ?: "",
                                    value = stringFormatPriceRange(
                                        resume.lowPrice,
                                        resume.topPrice,
                                        requireContext()
                                    ) ?: "",
                                    image = resume.image?.thumbUrl ?: resume.image?.originalUrl
                                    ?: "",
                                )
                            }.toMutableList()
                        )
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
            2 -> {
                // Tab 2 reads personProductHotData, while setUpAdditionalContentTabs colours this
                // tab from additionalContent.news. Location and value are left empty, and the
                // category column carries the formatted creation date.
                viewModel.personProductHotData.value?.let { products ->
                    if (products.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, index ->
                                viewModel.showAnotherItem(id, index)
                            })
                        }
                        additionalContentAdapter.setItems(
                            products.map { product ->
                                AdditionalContentItem(
                                    id = product.id,
                                    name = product.name,
                                    image = product.image?.thumbUrl ?: product.image?.originalUrl ?: "",
                                    geo = "",
                                    value = "",
                                    category = stringDate(product.createdAt) ?: ""
                                )
                            }.toMutableList()
                        )
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
        }
    }

    /**
     * Gives the selected tab the primary colour and restores the other two to the colours stored
     * in the fields above. This relies on setUpAdditionalContentTabs having run first; before that
     * the fields are 0.
     */
    private fun setAdditioonalContentHeaderActive(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(secondTextColor)
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(thirdTextColor)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(firstTextColor)
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(thirdTextColor)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(firstTextColor)
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(secondTextColor)
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
        }
    }

    /**
     * The two-argument helper from PermissionsDispatcher routes the result to the waiting
     * NeedsPermission method for that request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The WithPermissionCheck helper runs call only after CALL_PHONE is granted.
     */
    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }

    /**
     * ACTION_CALL with a tel: URI places the call directly instead of opening the dialer, which is
     * why CALL_PHONE is required. The number goes into the URI unchanged.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:$phone")
        }
        startActivity(intent)
    }
}

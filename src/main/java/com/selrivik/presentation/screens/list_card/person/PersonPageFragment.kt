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

@RuntimePermissions
class PersonPageFragment : CardBaseFragment<Person, PersonCardViewModel>() {
    override val viewModel: PersonCardViewModel by inject()

    override val toolbarTitleRes = R.string.card_toolbar_title_person
    override val actionButtonTitleRes: Int? = R.string.card_action_person

    override val additionalContentHeaderRes: Int? = null

    var firstTextColor: Int = 0
    var secondTextColor: Int = 0
    var thirdTextColor: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nonNullObserve(viewModel.mainData, viewLifecycleOwner) {
            viewModel.checkIsMy()
        }
        nonNullObserve(viewModel.mainData, viewLifecycleOwner) {
            Log.d("content", "start_loading")
            viewModel.getPersonAdditionalContent()
            viewModel.checkIsMy()
        }
        nonNullObserve(viewModel.isThisUserLiveData, viewLifecycleOwner) { isMy ->
            if (isMy) {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.GONE
            } else {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.VISIBLE
            }
        }
        nonNullObserve(viewModel.personContent, viewLifecycleOwner) { additionalContent ->
            setUpAdditionalContentTabs(additionalContent)
        }
        nonNullObserve(viewModel.additionalContentVisisbility, viewLifecycleOwner) { visibility ->
            if (visibility) {
                setUpAdditionalContentPager(viewModel.additionalContentTabLayoutPosition.value ?: 0)
                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.GONE
            }
        }
        nonNullObserve(viewModel.additionalContentTabLayoutPosition, viewLifecycleOwner) { position ->
            setUpAdditionalContentPager(position)
        }
    }

    override fun saveImage(imageUrl: String, filename: String?) {
        saveBigImageWithPermissionCheck(imageUrl)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String) {
        loadToGallery(imageUrl)
    }

    override fun showAdditionalContent(list: List<ListItem>): List<ListItem> {
        return ArrayList()
    }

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

    override fun showPhotos(data: Person): List<FileData> {
        return data.image?.let { listOf(it) } ?: ArrayList()
    }

    override fun showBottomParams(data: Person): List<ListItem> {
        val result = mutableListOf<ListItem>()
        val cityName = data.geo?.city ?: data.geo?.district ?: ""
        var spheresString = ""
        mutableListOf<ListItem>().apply {
            if (data.categories.isNullOrEmpty()) {
                add(
                    BaseBottomItem(
                        header = getString(R.string.card_bottom_header_scope_of_activity),
                        data = getString(R.string.card_bottom_has_no_value),
                    )
                )
            } else {
                data.categories?.forEach {
                    spheresString = if (!spheresString.isNullOrBlank()) {
                        "$spheresString\n${it.name}"
                    } else {
                        it.name
                    }
                }
                add(
                    BaseBottomItem(
                        header = getString(R.string.card_bottom_header_scope_of_activity),
                        data = spheresString,
                    )
                )
            }
            if (data.geo?.region.isNullOrBlank().not()) {
                add(
                    BaseBottomItem(
                        header = getString(R.string.card_bottom_header_region),
                        data = data.geo?.region ?: getString(R.string.card_bottom_has_no_value),
                    )
                )
            }
            if (cityName.isBlank().not()) {
                add(
                    BaseBottomItem(
                        header = getString(R.string.card_bottom_header_city),
                        data = cityName
                    )
                )
            }
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_phone),
                    data = if (viewModel.user?.id != null) {
                        formatPhoneNullable(data.phone)
                            ?: getString(R.string.card_bottom_has_no_value)
                    } else {
                        // the phone is hidden from users who are not logged in
                        "Cкрыт"
                    },
                    onItemClick = { phoneToCall ->
                        if (viewModel.user?.id != null) {
                            viewModel.updatePhoneToCall(phoneToCall)
                        } else {
                            viewModel.actionButtonClicked.invoke()
                        }
                    }
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_email),
                    data = data.email ?: getString(R.string.card_bottom_has_no_value),
                    onItemClick = { email -> data.email?.let { viewModel.updateEmailToSend(email) } }
                )
            )
        }.let { items ->
            result.addAll(items)
        }
        data.website?.let { result.add(LinkListItem(it, "Ссылка на сайт", "Сайт")) }
        mutableListOf<ListItem>().apply {
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_workplace),
                    data = data.workplace ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_job_position),
                    data = data.jobPosition ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_gender),
                    data = data.gender ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_birthday),
                    data = if (data.birthDay != null) data.birthDay.stringBithdayDate() else getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_hobbies),
                    data = data.hobbies ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_education),
                    data = data.education ?: getString(R.string.card_bottom_has_no_value)
                )
            )
            add(
                BaseBottomItem(
                    header = getString(R.string.card_bottom_header_motivation),
                    data = data.motivation ?: getString(R.string.card_bottom_has_no_value)
                )
            )
        }.let { items -> result.addAll(items) }
        return result
    }

    private fun setUpAdditionalContentTabs(additionalContent: PersonAdditionalContent) {
        val tabsLabels = requireContext().resources.getStringArray(R.array.card_person_tabs)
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
        firstTextColor = requireView().findViewById<TextView>(R.id.good_title_text_view).currentTextColor
        secondTextColor = requireView().findViewById<TextView>(R.id.service_t_text_view).currentTextColor
        thirdTextColor = requireView().findViewById<TextView>(R.id.vacancy_title_text_view).currentTextColor
        requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
    }

    private fun setUpAdditionalContentPager(position: Int) {
        when (position) {
            0 -> {
                viewModel.personProductsData.value?.let { products ->
                    if (products.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, type ->
                                viewModel.showAnotherItem(id, type)
                            })
                        }
                        additionalContentAdapter.setItems(
                            products.map { product ->
                                AdditionalContentItem(
                                    id = product.id,
                                    name = product.name,
                                    location = product.geo?.district ?: product.geo?.city
                                    ?: product.geo?.region ?: product.geo?.state ?: "",
                                    price = product.price.moneyFormatPrice(requireContext()),
                                    imageUrl = product.mainImage?.thumbUrl
                                        ?: product.mainImage?.originalUrl ?: "",
                                    additionalData = product.categoryName ?: ""
                                )
                            }
                        )
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
            1 -> {
                viewModel.personResumeData.value?.let { resumes ->
                    if (resumes.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, type ->
                                viewModel.showAnotherItem(id, type)
                            })
                        }
                        additionalContentAdapter.setItems(
                            resumes.map { resume ->
                                AdditionalContentItem(
                                    id = resume.id,
                                    name = resume.name,
                                    location = resume.geo?.district ?: resume.geo?.city
                                    ?: resume.geo?.region ?: resume.geo?.state ?: "",
                                    additionalData = resume.employmentCategory?.name ?: "",
                                    price = stringFormatPriceRange(
                                        resume.lowPrice,
                                        resume.topPrice,
                                        requireContext()
                                    ) ?: "",
                                    imageUrl = resume.image?.thumbUrl ?: resume.image?.originalUrl
                                    ?: "",
                                )
                            }
                        )
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
            2 -> {
                viewModel.personProductHotData.value?.let { products ->
                    if (products.isNotEmpty()) {
                        setAdditioonalContentHeaderActive(position)
                        additionalContentAdapter = DifferAdapter().apply {
                            addDelegate(AdditionalContentDelegate { id, type ->
                                viewModel.showAnotherItem(id, type)
                            })
                        }
                        additionalContentAdapter.setItems(
                            products.map { product ->
                                AdditionalContentItem(
                                    id = product.id,
                                    name = product.name,
                                    imageUrl = product.image?.thumbUrl ?: product.image?.originalUrl ?: "",
                                    location = "",
                                    price = "",
                                    additionalData = product.createdAt.stringDate() ?: ""
                                )
                            }
                        )
                        additionalContentAdapter.notifyDataSetChanged()
                        requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).adapter = additionalContentAdapter
                    }
                }
            }
        }
    }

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

    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:$phone")
        }
        startActivity(intent)
    }
}

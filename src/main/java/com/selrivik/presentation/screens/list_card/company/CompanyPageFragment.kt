/*
 * Builds the company card screen on top of CardBaseFragment by turning a Company into header,
 * photo and bottom-parameter list items, then wiring view-model LiveData into the reviews pager,
 * the action button and a four-tab additional-content section. When main data arrives, its
 * observer asks the view model to load additional content and to check ownership. The loaded
 * content styles the four tab headers and records their colors. The visibility and tab-position
 * observers then rebuild the item pager for the chosen tab, and tab clicks are forwarded to
 * viewModel.onTabClicked with indexes 0 to 3. Phone calls and image saving first pass through
 * runtime permission checks.
 */
package com.selrivik.presentation.screens.list_card.company

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.modules.recycler_screen.DifferAdapter
import app.modules.recycler_screen.ListItem
import com.selrivik.R
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.CompanyAdditionalContent
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.presentation.platform.extensions.formatPhone
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.stringDate
import com.selrivik.presentation.platform.extensions.stringFormatPriceRange
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentDelegate
import com.selrivik.presentation.screens.list_card.adapter.additional.AdditionalContentItem
import com.selrivik.presentation.screens.list_card.adapter.base.BaseBottomItem
import com.selrivik.presentation.screens.list_card.adapter.base.LinkListItem
import com.selrivik.presentation.screens.list_card.adapter.big_name.BigNameListItem
import com.selrivik.presentation.screens.list_card.adapter.services.AdditionalServicesItem
import com.selrivik.presentation.screens.list_card.adapter.work_time.WorkTimeListItem
import com.selrivik.presentation.screens.list_card.common.CardBaseFragment
import com.selrivik.presentation.view_model.CompanyCardViewModel
import org.koin.android.ext.android.inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CompanyPageFragment : CardBaseFragment<Company, CompanyCardViewModel>() {

    //region Fields
    override val viewModel: CompanyCardViewModel by inject()

    override val toolbarTitleRes = R.string.card_toolbar_title_company
    override val additionalContentHeaderRes: Int? = null
    /**
     * Title resource for the card's action button, whose visibility is switched by the
     * isThisUserLiveData observer in onViewCreated.
     */
    override val actionButtonTitleRes: Int? = R.string.card_action_person

    /**
     * Created once per fragment instance, not per view. Each onViewCreated attaches this same
     * adapter to the opinion pager, and companyOpinionsLiveData replaces its items wholesale.
     */
    private val opinionsAdapter = DifferAdapter().apply {
        addDelegate(OpinionPagerAdapterDelegate())
    }


    /**
     * Colors of the four tab titles (products, services, vacancies, news), captured at the end of
     * setUpAdditionalContentTabs. setAdditioonalContentHeaderActive restores the non-selected tabs
     * to these values. Until that capture runs they are 0, which as a color int is fully
     * transparent.
     */
    var firstTextColor = 0
    var secondTextColor = 0
    var thirdTextColor = 0
    var fourthTextColor = 0
    //endregion


    //region CardBaseFragment
    override fun showBigName(data: Company): List<ListItem> = listOf(
        BigNameListItem(
            data.name,
            data.userScore,
            data.slogan,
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

    /**
     * A company has at most one image, so a present image becomes a one-element list and a null
     * image becomes an empty list.
     */
    override fun showPhotos(data: Company): List<FileData> =
        data.image?.let(::listOf) ?: arrayListOf()

    /**
     * Rows are added in a fixed order: scope of activity and phone and email always appear (with a
     * placeholder value when missing); region, city, address, website, map, services and work time
     * appear only when their data is present.
     */
    override fun showBottomParams(data: Company): List<ListItem> {
        // Accumulates category names separated by newlines, so categories "Food" and "Drinks"
        // produce "Food\nDrinks".
        var category = ""
        // Falls back to district only when city is null, not when it is blank. A null geo gives a
        // null city, which skips the city row below.
        val city = data.geo?.run {
            this.city ?: this.district ?: ""
        }
        val list = arrayListOf<ListItem>()
        when {
            data.categories.isNullOrEmpty() -> {
                list.add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_scope_of_activity),
                        value = getString(R.string.card_bottom_has_no_value)
                    )
                )
            }
            else -> {
                data.categories.forEach {
                    // The blank check means a blank first name is overwritten by the next one
                    // instead of being joined, so names "" and "Food" yield just "Food".
                    if (category.isNotBlank()) {
                        category += "\n${it.name}"
                    } else {
                        category = it.name
                    }
                }
                list.add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_scope_of_activity),
                        value = category
                    )
                )
            }
        }

        // Region row is added only when geo exists and its region is non-blank.
        data.geo?.let {
            if (!it.region.isNullOrBlank()) {
                list.add(
                    BaseBottomItem(
                        name = getString(R.string.card_bottom_header_region),
                        value = it.region ?: getString(R.string.card_bottom_has_no_value)
                    )
                )
            }
        }

        // Uses the value computed at the top, so the row shows the district whenever city is null
        // and district is set.
        if (!city.isNullOrBlank()) {
            list.add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_city),
                    value = city
                )
            )
        }

        //Address
        if (!data.address.isNullOrBlank()) {
            list.add(
                BaseBottomItem(
                    name = "Адрес",
                    value = data.address
                )
            )
        }
        //Phone
        if (data.phone != null) {
            // The row's action forwards whatever value BaseBottomItem passes it to
            // viewModel.updatePhoneToCall. That flow presumably ends in callPhone, which requests
            // CALL_PHONE first.
            list.add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_phone),
                    value = formatPhone(data.phone),
                    action = { if (data.phone != null) viewModel.updatePhoneToCall(it) }
                )
            )
        } else {
            // Without a phone the row still appears, but with the placeholder text and no action.
            list.add(
                BaseBottomItem(
                    name = getString(R.string.card_bottom_header_phone),
                    value = getString(R.string.card_bottom_has_no_value)
                )
            )
        }

        // Email row is always present. Its action forwards only when the company actually has an
        // email, so tapping the placeholder does nothing.
        list.add(
            BaseBottomItem(
                name = getString(R.string.card_bottom_header_email),
                value = data.email ?: getString(R.string.card_bottom_has_no_value),
                action = { if (data.email != null) viewModel.updateEmailToSend(it) }
            )
        )

        //Web site link
        if (data.website != null) {
            // Website and map rows are added for any non-null link, including an empty string.
            list.add(
                LinkListItem(
                    link = data.website,
                    name = "Ссылка на сайт",
                    topHeader = "Сайт"
                )
            )
        }

        //Map link
        if (data.linkMap != null) {
            list.add(
                LinkListItem(
                    link = data.linkMap,
                    name = "Ссылка на карту",
                    topHeader = "Карта"
                )
            )
        }

        //Additional service
        if (!data.companyServices.isNullOrEmpty()) {
            // Services row appears only for a non-empty service list, passed through unchanged to
            // AdditionalServicesItem.
            list.add(
                AdditionalServicesItem(
                    paramName = "Сервисы",
                    companyServices = data.companyServices
                )
            )
        }


        // Work time row is added whenever workDays is non-null, regardless of how many days it
        // holds.
        data.workDays?.let { days ->
            list.add(
                WorkTimeListItem(
                    workDays = days
                )
            )
        }

        return list
    }

    /**
     * Returns nothing through the base class path. Company products, services, vacancies and news
     * are fed into the tab pager by setUpAdditionalContentPager instead.
     */
    override fun showAdditionalContent(list: List<Company>): List<ListItem> {
        return arrayListOf()
    }
    //endregion


    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.reviews_box)

        // Reattaches the fragment-wide opinionsAdapter, so opinions already loaded reappear when
        // the view is recreated.
        requireView().findViewById<ViewPager2>(R.id.page_opinion_list_pager).run {
            adapter = opinionsAdapter
        }

        requireView().findViewById<TextView>(R.id.page_opinion_list_show_all).setOnClickListener {
            viewModel.onAllOpinionsClicked()
        }

        // Info
        viewModel.mainData.nonNullObserve(viewLifecycleOwner) {
            // Runs on every non-null mainData emission, so each refresh of the company repeats
            // both the additional-content load and the ownership check.
            viewModel.getCompanyAdditionalContent()
            viewModel.checkIsMy()
        }



        // A true value hides the action button entirely (GONE, taking no space); false shows it
        // again.
        viewModel.isThisUserLiveData.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.GONE
            } else {
                requireView().findViewById<Button>(R.id.card_action_button).visibility = View.VISIBLE
            }

        }

// Additional Content
        viewModel.companyAdditionalContent.nonNullObserve(viewLifecycleOwner) {
            // Colors the tab titles by which lists are non-empty, attaches tab click handlers and
            // stores the resulting colors for later highlighting.
            setUpAdditionalContentTabs(it)
        }

        viewModel.additionalContentVisisbility.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                // Rebuilds the pager for the stored tab, defaulting to tab 0 when no position has
                // been set yet. Both the header box and the content container are then shown
                // together.
                setUpAdditionalContentPager(viewModel.additionalContentTabLayoutPosition.value ?: 0)

                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.VISIBLE
            } else {
                // Hiding sets both containers to GONE, but the pager keeps its current adapter for
                // when visibility returns.
                requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.card_additional_content_container).visibility = View.GONE
            }
        }

        // Every position emission rebuilds the pager. A position set while content is visible
        // therefore rebuilds once here, and the visibility observer rebuilds again when it fires.
        viewModel.additionalContentTabLayoutPosition.nonNullObserve(viewLifecycleOwner) {
            setUpAdditionalContentPager(it)
        }
        // Reviews
        viewModel.companyOpinionsLiveData.nonNullObserve(viewLifecycleOwner) { opinions ->
            opinionsAdapter.setItems(opinions.map(::OpinionListItem).toMutableList())
        }

        //OpinionVisibility
        viewModel.opinionsVisibility.nonNullObserve(viewLifecycleOwner) {
            // Shows or collapses the whole reviews block; the opinion pager keeps its items either
            // way.
            if (it) {
                requireView().findViewById<View>(R.id.reviews_box).visibility =
                        View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.reviews_box).visibility =
                        View.GONE
            }
        }

    }
    //endregion

    private fun setUpAdditionalContentTabs(productTabs: CompanyAdditionalContent) {
        val context = requireContext()
        // The tab titles are read by index 0 to 3, so the card_company_tabs array must have at
        // least four entries.
        val tabLayout = context.resources.getStringArray(R.array.card_company_tabs)
        // Tabs
        if (!productTabs.products.isNullOrEmpty()) {
            // Title text is the same in both branches; only the color differs, black when the tab
            // has items and blue grey when empty. The click handler is attached either way, so
            // empty tabs can still be clicked.
            requireView().findViewById<TextView>(R.id.good_title_text_view).text = tabLayout[0]
            requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.good_title_text_view).text = tabLayout[0]
            requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.good_title_text_view).setOnClickListener {
            viewModel.onTabClicked(0)
        }
        if (!productTabs.services.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.service_t_text_view).text = tabLayout[1]
            requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.service_t_text_view).text = tabLayout[1]
            requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.service_t_text_view).setOnClickListener {
            viewModel.onTabClicked(1)
        }
        if (!productTabs.vacancies.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).text = tabLayout[2]
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).text = tabLayout[2]
            requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setOnClickListener {
            viewModel.onTabClicked(2)
        }
        if (!productTabs.news.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.news_text_view).text = tabLayout[3]
            requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_black))
        } else {
            requireView().findViewById<TextView>(R.id.news_text_view).text = tabLayout[3]
            requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.ref_blue_grey))
        }
        requireView().findViewById<TextView>(R.id.news_text_view).setOnClickListener {
            viewModel.onTabClicked(3)
        }

        // Remember the tab colors to restore them when another tab gets highlighted
        firstTextColor = requireView().findViewById<TextView>(R.id.good_title_text_view).currentTextColor
        // These are read back after setting, so they hold the black or blue-grey color chosen
        // above for each tab.
        secondTextColor = requireView().findViewById<TextView>(R.id.service_t_text_view).currentTextColor
        thirdTextColor = requireView().findViewById<TextView>(R.id.vacancy_title_text_view).currentTextColor
        fourthTextColor = requireView().findViewById<TextView>(R.id.news_text_view).currentTextColor
        // Shown here as soon as content arrives, independent of additionalContentVisisbility,
        // which may later hide it again.
        requireView().findViewById<LinearLayout>(R.id.card_adiitional_header_box).visibility = View.VISIBLE
    }

    /**
     * For positions 0 to 3, each branch builds a fresh DifferAdapter whose delegate reports taps
     * to viewModel.showAnotherItem(id, index). It stores the adapter in the inherited
     * additionalContentAdapter, fills it from that tab's LiveData value and attaches it to the
     * item pager. When the tab's data is null or empty, or the position is outside 0 to 3, nothing
     * changes: the previous adapter and tab highlight stay.
     */
    private fun setUpAdditionalContentPager(position: Int) {
        when (position) {
            0 -> {
                if (viewModel.companyProductsData.value != null && viewModel.companyProductsData.value!!.isNotEmpty()) {
                    setAdditioonalContentHeaderActive(position)
                    val productAdapter = DifferAdapter()
                    productAdapter.addDelegate(AdditionalContentDelegate { id, index -> viewModel.showAnotherItem(id, index) })
                    additionalContentAdapter = productAdapter
                    // Location text takes the most specific non-null geo field: district, then
                    // city, then region, then state, else empty. For example, a null district with
                    // city "X" gives "X". The image prefers the thumbnail URL over the original
                    // and uses an empty string when there is no image.
                    additionalContentAdapter.setItems(viewModel.companyProductsData.value!!.map {
                        AdditionalContentItem(
                                id = it.id,
                                name = it.name,
                                geo = it.geo?.district?:it.geo?.city?:it.geo?.region?:it.geo?.state?:"",
                                value = moneyFormatPrice(it.price, requireContext()),
                                image = it.mainImage?.let { it.thumbUrl ?: it.originalUrl }
                                ?:"",
                               category = it.categoryName?:""
                        )
                    }.toMutableList())
                    additionalContentAdapter.notifyDataSetChanged()
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).run {
                        adapter = additionalContentAdapter
                    }
                }
            }
            1 -> {
                if (viewModel.companyServicesData.value != null && viewModel.companyServicesData.value!!.isNotEmpty()) {
                    setAdditioonalContentHeaderActive(position)
                    val productAdapter = DifferAdapter()
                    productAdapter.addDelegate(AdditionalContentDelegate { id, index -> viewModel.showAnotherItem(id, index) })
                    additionalContentAdapter = productAdapter
                    // Services map exactly like products: price formatted by moneyFormatPrice and
                    // category from categoryName.
                    additionalContentAdapter.setItems(viewModel.companyServicesData.value!!.map {
                        AdditionalContentItem(
                                id = it.id,
                                name = it.name,
                                geo = it.geo?.district?:it.geo?.city?:it.geo?.region?:it.geo?.state?:"",
                                value = moneyFormatPrice(it.price, requireContext()),
                                image = it.mainImage?.let { it.thumbUrl ?: it.originalUrl }
                                ?:"",
                                category = it.categoryName?:""
                        )
                    }.toMutableList())
                    additionalContentAdapter.notifyDataSetChanged()
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).run {
                        adapter = additionalContentAdapter
                    }
                }
            }
            2 -> {
                if (viewModel.companyVacanciesData.value != null && viewModel.companyVacanciesData.value!!.isNotEmpty()) {
                    setAdditioonalContentHeaderActive(position)
                    val productAdapter = DifferAdapter()
                    productAdapter.addDelegate(AdditionalContentDelegate { id, index -> viewModel.showAnotherItem(id, index) })
                    additionalContentAdapter = productAdapter
                    // Vacancies show a price range built from lowPrice and topPrice (empty when
                    // the formatter returns null), and their category is the employment category
                    // name.
                    additionalContentAdapter.setItems(viewModel.companyVacanciesData.value!!.map {
                        setAdditioonalContentHeaderActive(position)
                        AdditionalContentItem(
                                id = it.id,
                                name = it.name,
                                geo = it.geo?.district?:it.geo?.city?:it.geo?.region?:it.geo?.state?:"",
                                value = stringFormatPriceRange(it.lowPrice, it.topPrice, requireContext())
                                ?:"",
                                image = it.image?.let { it.thumbUrl ?: it.originalUrl }
                                ?:"",
                                category = it.employmentCategory?.name?:""
                        )
                    }.toMutableList())
                    additionalContentAdapter.notifyDataSetChanged()
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).run {
                        adapter = additionalContentAdapter
                    }
                }
            }
            3 -> {
                if (viewModel.companyProductHot.value != null && viewModel.companyProductHot.value!!.isNotEmpty()) {
                    setAdditioonalContentHeaderActive(position)
                    val productAdapter = DifferAdapter()
                    productAdapter.addDelegate(AdditionalContentDelegate { id, index -> viewModel.showAnotherItem(id, index) })
                    additionalContentAdapter = productAdapter
                    // News items have no location or price. The category slot carries the
                    // formatted creation date instead, or an empty string when stringDate returns
                    // null.
                    additionalContentAdapter.setItems(viewModel.companyProductHot.value!!.map {
                        AdditionalContentItem(
                                id = it.id,
                                name = it.name,
                                geo =  "",
                                value = "",
                                image = it.image?.let { it.thumbUrl ?: it.originalUrl }
                                ?:"",
                                category = stringDate(it.createdAt)?:""
                        )
                    }.toMutableList())
                    additionalContentAdapter.notifyDataSetChanged()
                    requireView().findViewById<ViewPager2>(R.id.page_item_list_pager).run {
                        adapter = additionalContentAdapter
                    }
                }
            }
        }
    }

    /**
     * Paints the selected tab in colorPrimary and resets the other three to the colors saved in
     * setUpAdditionalContentTabs. An unknown position leaves all colors unchanged.
     */
    private fun setAdditioonalContentHeaderActive(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(secondTextColor)
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(thirdTextColor)
                requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(fourthTextColor)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(firstTextColor)
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(thirdTextColor)
                requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(fourthTextColor)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(firstTextColor)
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(secondTextColor)
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(fourthTextColor)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.good_title_text_view).setTextColor(firstTextColor)
                requireView().findViewById<TextView>(R.id.service_t_text_view).setTextColor(secondTextColor)
                requireView().findViewById<TextView>(R.id.vacancy_title_text_view).setTextColor(thirdTextColor)
                requireView().findViewById<TextView>(R.id.news_text_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
        }
    }


    /**
     * The filename is not used. The request goes through the generated permission check, which
     * runs saveBigImage immediately if storage permission is held, or requests it otherwise.
     */
    override fun saveImage(imageUrl: String, filename: String?) {
        saveBigImageWithPermissionCheck(imageUrl)
    }

    /**
     * Called by the generated dispatcher only once WRITE_EXTERNAL_STORAGE is granted;
     * loadToGallery comes from the base fragment.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveBigImage(imageUrl: String) {
        loadToGallery(imageUrl)
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which runs a pending call or save when the
        // permission was granted. Without this line, a granted request would never proceed to the
        // annotated method.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Routed through the generated check so call only runs with CALL_PHONE granted.
     */
    override fun callPhone(phone: String) {
        callWithPermissionCheck(phone)
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun call(phone: String) {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is required. A phone "123" becomes the URI "tel:123".
        startActivity(
            Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:$phone")
            )
        )
    }

}

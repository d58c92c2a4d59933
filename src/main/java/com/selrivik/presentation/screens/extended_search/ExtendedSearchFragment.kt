/*
 * Shows an extended search form whose visible sections change with the chosen search section, and
 * passes every input to the injected view model. Choosing a spinner entry calls
 * setSectionPosition. The sectionPositionData observer then resets the filters and calls one of
 * five set*Search methods, which show or hide the form boxes and rebind their inputs. Three
 * DifferAdapters show selected spheres, company services and dynamic sphere fields, and their item
 * callbacks go back to the view model. Views are wired in onViewCreated, spheres load on each
 * onStart, and catalog choice data is cleared in onDestroy.
 */
package com.selrivik.presentation.screens.extended_search

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.R
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField
import com.selrivik.presentation.activity.MainActivity
import com.selrivik.presentation.common_ui.PastDatesOnlyParams
import com.selrivik.presentation.platform.BaseVMFragment
import com.selrivik.presentation.platform.extensions.initDatePicker
import com.selrivik.presentation.platform.extensions.nonNullObserve
import com.selrivik.presentation.platform.extensions.observeNullable
import com.selrivik.presentation.platform.extensions.onTextChanged
import com.selrivik.presentation.platform.extensions.setUpLinear
import com.selrivik.presentation.platform.extensions.simpleSetupWithResourses
import com.selrivik.presentation.screens.extended_search.adapter.CompanyServiceSearchAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.EnumSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.RangeSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.SelectedSpheresAdapterDelegate
import com.selrivik.presentation.view_model.ExtendedSearchViewModel
import kotlinx.android.synthetic.main.fragment_extended_search.view.*
import org.koin.android.ext.android.inject

/**
 * Gets its ExtendedSearchViewModel from Koin and fragment_extended_search as its layout; search
 * criteria are held in the view model, and the fragment only connects views and observers to it.
 */
class ExtendedSearchFragment : BaseVMFragment<ExtendedSearchViewModel>() {

    override val viewModel: ExtendedSearchViewModel by inject()

    override val layoutId = R.layout.fragment_extended_search

    /**
     * Chips of selected spheres: the first callback reopens the category chooser, the same action
     * as tapping search_shpere, and the second removes the given sphere through sphereDeleted.
     */
    internal var selectedSpheresAdapter = DifferAdapter().apply {
        addDelegate(
            SelectedSpheresAdapterDelegate(
                {
                    viewModel.onProductChooseCategoryClicked()
                },
                {
                    viewModel.sphereDeleted(it)
                }
            )
        )
    }

    /**
     * Only attached to a RecyclerView when company mode is applied; each checkbox reports its two
     * positions and the new checked state to the view model.
     */
    private val searchCompanyServicesAdapter = DifferAdapter().apply {
        addDelegate(
            CompanyServiceSearchAdapterDelegate { prPos, catPos ,isChecked ->
                viewModel.onCompanyServicePositionChecked(prPos, catPos ,isChecked)
            }
        )
    }

    /**
     * Holds the dynamic sphere fields; only the range delegate is registered at construction, and
     * the enum delegate is added in onViewCreated.
     */
    internal var lazyFieldsAdapter = DifferAdapter().apply {
        addDelegate(
            RangeSphereFieldAdapterDelegate { field, from, to ->
                viewModel.onRangeValueChanged(field, from, to)
            }
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added here rather than in the initializer because it needs viewLifecycleOwner, which
        // exists only once the view is created. The first callback reports a changed enum value,
        // which may be null, with its list position; the second asks the view model to show the
        // choices for that enum.
        lazyFieldsAdapter.addDelegate(
            EnumSphereFieldAdapterDelegate(
                this@ExtendedSearchFragment.viewLifecycleOwner,
                {
                    field: SphereField,
                    value: Int?,
                    position: Int ->
                    viewModel.onSphereEnumEnumValueChanged(field, value, position)
                },
                {
                    fieldEnum: SphereEnum,
                    position: Int ->
                    viewModel.onFieldOnSelectShow(fieldEnum, position)
                }
            )
        )
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        setHasOptionsMenu(true)
        val toolbar = requireView().search_toolbar
        (activity as MainActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Every edit of the query text is written into textRequestData for the lifetime of the
        // view.
        requireView().search_string_edit_text.onTextChanged(
            viewLifecycleOwner,
            viewModel.textRequestData
        )
        requireView().search_scopes_rv.setUpLinear(selectedSpheresAdapter)

        // Selecting an entry only stores its index; the layout switch happens in the
        // sectionPositionData observer below.
        requireView().spinner_search_section.simpleSetupWithResourses(R.array.search_section_values) {
            viewModel.setSectionPosition(it)
        }

        requireView().lazy_field_enum_list.setUpLinear(lazyFieldsAdapter)


        // The geo button opens the chooser through the view model, and the separate remove button
        // clears the chosen geo.
        requireView().search_geo_action_button.setOnClickListener {
            viewModel.onChooseGeoClick()
        }

        requireView().search_shpere.setOnClickListener {
            viewModel.onProductChooseCategoryClicked()
        }

        requireView().profile_edit_geo_remove_btn.setOnClickListener {
            viewModel.deleteChoosedGeo()
        }


        // Both this button and the search_menu_btn toolbar item start the search through
        // searchStart.
        requireView().search_action_button.setOnClickListener {
            viewModel.searchStart()
        }

        // Sphere fields may be absent, so this uses observeNullable, unlike the nonNullObserve
        // calls.
        viewModel.sphereFieldsLiveData.observeNullable(
            viewLifecycleOwner,
            SphereFieldsObserver(this)
        )

        viewModel.companyServices.nonNullObserve(viewLifecycleOwner) {
            // A null list becomes an empty one, and the adapter gets a mutable copy.
            searchCompanyServicesAdapter.setItems(it.orEmpty().toMutableList())
        }

        // Runs on every section change: filters are reset for the new index first, then the
        // spinner is synced to it, then the matching layout is applied. Example: index 8 resets
        // filters and calls setCompanySearch; 6 and 7 both give employment search, and any index
        // outside 6 to 10, such as 0, gives product search.
        viewModel.sectionPositionData.nonNullObserve(viewLifecycleOwner) {
            viewModel.resetFilterData(it)
            requireView().spinner_search_section.setSelection(it)

            when (it) {
                6 -> {
                    setEmploymentSearch()
                }
                7 -> {
                    setEmploymentSearch()
                }
                8 -> {
                    setCompanySearch()
                }
                9 -> {
                    setPersonSearch()
                }
                10 -> {
                    setCampaignsSearch()
                }
                else -> {
                    setProductsSearch()
                }
            }
        }

        // Selected spheres, geo, employment types and the parent and child employment categories
        // are each handled by their own observer class, which is given this fragment.
        viewModel.spheresLiveData.nonNullObserve(viewLifecycleOwner, SelectedSpheresObserver(this))

        viewModel.geoData.observeNullable(viewLifecycleOwner, SelectedGeoObserver(this))

        viewModel.employmentTypeList.nonNullObserve(
            viewLifecycleOwner,
            EmploymentTypesObserver(this)
        )

        // While loading, the form is swapped for the loading container, and back once loading
        // ends, so the two are never visible together.
        viewModel.isLoading.nonNullObserve(viewLifecycleOwner) {
            if (it) {
                requireView().search_loading_container.visibility = View.VISIBLE
                requireView().search_form.visibility = View.GONE
            } else {
                requireView().search_loading_container.visibility = View.GONE
                requireView().search_form.visibility = View.VISIBLE

            }
        }

        viewModel.parentEmploymentCategories.nonNullObserve(
            viewLifecycleOwner, ParentEmploymentCategoriesObserver(this)
        )

        viewModel.childEmploymentCategory.observeNullable(
            viewLifecycleOwner,
            ChildEmploymentCategoriesObserver(this)
        )
    }


    /**
     * loadSphere runs on every start, including a return from another screen, not only on first
     * creation.
     */
    override fun onStart() {
        super.onStart()
        viewModel.loadSphere()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_form_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only search_menu_btn starts a search, but true is returned for every item, so each selection
     * counts as handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_menu_btn) {
            viewModel.searchStart()
        }
        return true
    }

    /**
     * Catalog choice data is cleared when the fragment itself is destroyed, before the superclass
     * call, not when only its view is destroyed.
     */
    override fun onDestroy() {

        viewModel.flushCatalogChooseData()

        super.onDestroy()
    }

    /**
     * Product mode shows the sphere chooser, price range and sort, and hides the other boxes. The
     * price fields and sort spinner are bound again on each call, and lazy_field_enum_list keeps
     * whatever visibility it had.
     */
    private fun setProductsSearch() {
        requireView().search_sphere_box.visibility = View.VISIBLE
        requireView().search_sphere_employment_box.visibility = View.GONE
        requireView().search_price_box.visibility = View.VISIBLE
        requireView().search_price_from_editText.onTextChanged(
            viewLifecycleOwner,
            viewModel.startPriceValueData
        )
        requireView().search_price_to_editText.onTextChanged(
            viewLifecycleOwner,
            viewModel.endPriceValueData
        )
        requireView().search_exp_years_box.visibility = View.GONE
        requireView().search_check_hr_box.visibility = View.GONE
        requireView().search_check_company_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
        requireView().search_services_box.visibility = View.GONE
        requireView().search_input_container_birthday.visibility = View.GONE
        requireView().search_sex_box.visibility = View.GONE
        requireView().search_emp_type_box.visibility = View.GONE
        requireView().search_sort_box.visibility = View.VISIBLE
        requireView().search_sort.simpleSetupWithResourses(R.array.search_sort_values) {
            viewModel.setSortPosition(it)
        }
        requireView().search_check_news_box.visibility = View.GONE

    }


    /**
     * Employment mode, used for indexes 6 and 7: the employment sphere box replaces the sphere
     * chooser, and the HR, employment type and experience boxes appear. Experience text goes to
     * jobExperienceValueData and the HR checkbox calls setForSpecialPeopleAvailable.
     */
    private fun setEmploymentSearch() {
        requireView().search_sphere_box.visibility = View.GONE
        requireView().search_sphere_employment_box.visibility = View.VISIBLE
        requireView().lazy_field_enum_list.visibility = View.GONE
        requireView().search_price_box.visibility = View.GONE
        requireView().search_check_hr_box.visibility = View.VISIBLE
        requireView().search_emp_type_box.visibility = View.VISIBLE
        requireView().search_exp_years_box.visibility = View.VISIBLE
        requireView().search_exp_years.onTextChanged(viewLifecycleOwner, viewModel.jobExperienceValueData)
        requireView().search_check_hr_invalid.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setForSpecialPeopleAvailable(isChecked)
        }
        requireView().search_check_company_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
        requireView().search_services_box.visibility = View.GONE
        requireView().search_input_container_birthday.visibility = View.GONE
        requireView().search_sex_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
        requireView().search_sort_box.visibility = View.GONE
    }

    /**
     * Company mode keeps the sphere chooser and shows the company checkboxes for rating sort,
     * reviews and news together with the services list. The list is attached to
     * searchCompanyServicesAdapter here, so it has no adapter until this mode is applied once.
     */
    private fun setCompanySearch() {
        requireView().search_sphere_box.visibility = View.VISIBLE
        requireView().search_sphere_employment_box.visibility = View.GONE
        requireView().search_price_box.visibility = View.GONE
        requireView().search_exp_years_box.visibility = View.GONE
        requireView().search_check_hr_box.visibility = View.GONE
        requireView().lazy_field_enum_list.visibility = View.GONE
        requireView().search_check_company_box.visibility = View.VISIBLE
        requireView().search_exp_years.onTextChanged(viewLifecycleOwner, viewModel.jobExperienceValueData)
        requireView().check_company_by_rating.setOnCheckedChangeListener { _, isChecked ->
            viewModel.sortByRatingChecked(isChecked)
        }
        requireView().check_company_reviews.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSearchCompanyWithReviews(isChecked)

        }
        requireView().check_company_news.setOnCheckedChangeListener{ _, isChecked ->
            viewModel.setSearchWithNews(isChecked)

        }
        requireView().search_check_news_box.visibility = View.VISIBLE
        requireView().search_services_box.visibility = View.VISIBLE
        requireView().search_input_container_birthday.visibility = View.GONE
        requireView().search_services_box.visibility = View.VISIBLE
        requireView().search_form_service_select_rv.setUpLinear(searchCompanyServicesAdapter)
        requireView().search_sex_box.visibility = View.GONE
        requireView().search_emp_type_box.visibility = View.GONE
        requireView().search_sort_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
    }

    /**
     * Person mode hides every sphere, price and company input and shows only birthday and gender.
     * Birthday is bound to birthdayData with PastDatesOnlyParams, and the sex spinner reports its
     * selected index to setGenderPosition.
     */
    private fun setPersonSearch() {
        requireView().search_sphere_box.visibility = View.GONE
        requireView().search_sphere_employment_box.visibility = View.GONE
        requireView().search_price_box.visibility = View.GONE
        requireView().lazy_field_enum_list.visibility = View.GONE
        requireView().search_exp_years_box.visibility = View.GONE
        requireView().search_check_hr_box.visibility = View.GONE
        requireView().search_check_company_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
        requireView().search_services_box.visibility = View.GONE
        requireView().search_input_container_birthday.visibility = View.VISIBLE
        requireView().profile_edit_text_birthday.initDatePicker(
            viewModel.birthdayData,
            viewLifecycleOwner,
            PastDatesOnlyParams
        )
        requireView().search_services_box.visibility = View.GONE
        requireView().search_sex_box.visibility = View.VISIBLE
        requireView().search_sex_spinner.simpleSetupWithResourses(R.array.search_sex) {
            viewModel.setGenderPosition(it)
        }
        requireView().search_emp_type_box.visibility = View.GONE
        requireView().search_sort_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.GONE
    }

    /**
     * Campaign mode shows only the news box, whose four checkboxes each set one flag in the view
     * model: news, campaign, sale and coupons.
     */
    private fun setCampaignsSearch() {
        requireView().search_sphere_box.visibility = View.GONE
        requireView().search_sphere_employment_box.visibility = View.GONE
        requireView().search_price_box.visibility = View.GONE
        requireView().lazy_field_enum_list.visibility = View.GONE
        requireView().search_exp_years_box.visibility = View.GONE
        requireView().search_check_hr_box.visibility = View.GONE
        requireView().search_check_company_box.visibility = View.GONE
        requireView().search_services_box.visibility = View.GONE
        requireView().search_input_container_birthday.visibility = View.GONE
        requireView().search_services_box.visibility = View.GONE
        requireView().search_sex_box.visibility = View.GONE
        requireView().search_emp_type_box.visibility = View.GONE
        requireView().search_sort_box.visibility = View.GONE
        requireView().search_check_news_box.visibility = View.VISIBLE
        requireView().search_check_news_news.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSearchNews(isChecked)

        }
        requireView().search_check_news_action.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSearchCampaign(isChecked)

        }
        requireView().search_check_news_sale.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSearchSale(isChecked)

        }
        requireView().search_check_news_cupon.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSearchCupons(isChecked)

        }
    }
}

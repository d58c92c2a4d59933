/*
 * Holds the state of an extended-search form and turns it into a SearchEntitiesRequest for the
 * chosen section, then stores that request in SearchRepository and navigates to the results
 * screen. At construction, init subscribes to repository streams for selected geo, selected
 * spheres, section position and employment types, and copies their values into LiveData. Several
 * LiveData fields register observeForever side effects that chain into one another: a section
 * change can clear spheres, an empty sphere list clears sphere fields and reloads the main sphere,
 * a chosen parent category fills its children, and chosen service ids set checked flags.
 * searchStart dispatches on sectionPositionData, so that value must be set before it is called.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData
import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.data_converters.toGeoSearchRequest
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType
import com.selrivik.domain.etnity.data.Sphere
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField
import com.selrivik.domain.repository.generic.GenericRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.extended_search.ExtendedSearchFragmentDirections
import com.selrivik.presentation.screens.extended_search.adapter.CompanyServiceSearchListItem
import io.reactivex.rxkotlin.plusAssign
import java.util.Calendar

/**
 * Form values live either in LiveData, when the screen observes them, or in plain vars set by the
 * setters below; the search builders read both kinds at the moment searchStart runs.
 */
class ExtendedSearchViewModel(
    private val genericRepository: GenericRepository,
    private val searchRepository: SearchRepository,
    private val geoRepository: GeoSearchRepository,
    private val sphereSearchRepository: SpheresSearchRepository
) : BaseViewModel() {

    //общие данные
    val textRequestData = MutableLiveData<String>()
    val startPriceValueData = MutableLiveData<String>()
    val endPriceValueData = MutableLiveData<String>()
    /**
     * postValue defers delivery to the main thread, so the observer registered right after it
     * still receives the initial 0. For 6 and 7 the selected sphere is kept only if it is an
     * employment category; for every other position an employment sphere is cleared. Either clear
     * goes through sphereDeleted, which empties spheresLiveData and so triggers its observer.
     */
    val sectionPositionData = MutableLiveData<Int>().apply {
        postValue(0)
        observeForever {
            when (it) {
                // разделы вакансий и резюме
                6, 7 ->
                    if (!seletedSphereIsEmployment()) sphereDeleted(0)
                else -> if (seletedSphereIsEmployment()) sphereDeleted(0)
            }
        }
    }
    /**
     * A non-empty list publishes the first sphere's fields and pushes them to the repository,
     * using an empty list when they are null. An empty or null list clears the fields and calls
     * loadMainSphere. That call posts a one-element list, which re-enters this observer on the
     * non-empty branch, so the cycle stops after one round trip.
     */
    val spheresLiveData = MutableLiveData<List<Sphere>>().apply {
        observeForever {
            if (!it.isNullOrEmpty()) {
                sphereFieldsLiveData.postValue(it.first().sphereFields)
                sphereSearchRepository.updateSphereFields(it.first().sphereFields ?: arrayListOf())
            } else {
                sphereFieldsLiveData.postValue(null)
                sphereSearchRepository.updateSphereFields(arrayListOf())
                loadMainSphere()
            }
        }
    }
    val sphereFieldsLiveData = MutableLiveData<List<SphereField>?>()
    val geoData = MutableLiveData<GeoItemResponse?>()


    //данные для вакансий и резюме data<<<
    val employmentTypeList = MutableLiveData<List<EmploymentType>>()
    /**
     * Filled once from getAndObserveData during init; parent and child lists are both derived from
     * it by parentId.
     */
    val allEmploymentCategories: MutableList<EmploymentCategory> = ArrayList()
    val parentEmploymentCategories = MutableLiveData<List<EmploymentCategory>>()
    /**
     * Choosing a category whose parentId is 0 publishes all categories whose parentId equals its
     * id. For example, parent 5 yields its children, such as 12 and 13. Choosing a child leaves
     * the child list unchanged, and null clears it.
     */
    val choosedEmploymentCategory = MutableLiveData<EmploymentCategory?>().apply {
        observeForever {
            if (it != null) {
                if (it.parentId == 0) {
                    childEmploymentCategory.postValue(
                        allEmploymentCategories.filter { cat ->
                            cat.parentId == it.id
                        }
                    )
                }
            } else {
                childEmploymentCategory.postValue(null)
            }
        }
    }
    val childEmploymentCategory = MutableLiveData<List<EmploymentCategory>?>()
    val isLoading = MutableLiveData<Boolean>().apply {
        postValue(false)
    }
    //данные для вакансий и резюме data >>>>

    //данные для сотрудников
    val geoNameData = MutableLiveData<String?>()
    val birthdayData = MutableLiveData<Long?>()
    /**
     * Stays null until setGenderPosition or resetFilterData assigns it; personSearch sends a sex
     * filter only for values above 0.
     */
    private var sexPositionValue: Int? = null

    //данные для сотрудников
    private var employmentTypePositionId = 0
    val jobExperienceValueData = MutableLiveData<String>()
    //данные для вакансий и резюме

    //данные для компаний
    val companyServices =
        MutableLiveData<List<CompanyServiceSearchListItem>?>()
    /**
     * Each new id list rebuilds a copy of companyServices and marks an item checked when its
     * item.id is in the list. A null list unchecks every item. For example, ids [3] over items 1
     * and 3 checks only item 3. map is used only for the side effect on the shared item objects.
     */
    val choosedCompanyServicesIds =
        MutableLiveData<List<Int>?>().apply {
            observeForever {
                val list = ArrayList<CompanyServiceSearchListItem>()
                list.addAll(companyServices.value ?: arrayListOf())
                list.map { item ->
                    item.checked = it?.contains(item.item.id) ?: false
                    list[list.indexOf(item)] = item
                }
                companyServices.postValue(list)
            }
        }
    //данные для компаний
    var onlyWithCampaigns = false
    var onlyWithReviews = false

    //данные для товаров и услуг
    var sortType: String? = null
    var sortForRating = false

    //данные для новостей и кампаний
    var newsItem = false
    var campaigns = false
    var discountOrSellOF = false
    var cupons = false
    private var specialPeopleAvailable = false

    /**
     * The result is posted only if spheresLiveData is still empty when it arrives, so a selection
     * that came in meanwhile is not overwritten.
     */
    private fun loadMainSphere() {
        disposables += sphereSearchRepository.loadMainSphere()
            .subscribe({
                if (spheresLiveData.value.isNullOrEmpty())
                    spheresLiveData.postValue(
                        listOf(it)
                    )
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })
    }

    /**
     * init is declared after every property, so all LiveData and their observeForever hooks
     * already exist when the subscriptions start pushing values.
     */
    init {
        getAndObserveData()
    }

    private fun getAndObserveData() {

        // Company services come synchronously from the repository and are wrapped as unchecked
        // list items; they are loaded only if nothing was loaded yet.
        if (companyServices.value.isNullOrEmpty()) {
            val list = ArrayList<CompanyServiceSearchListItem>()
            list.addAll(
                genericRepository.getCompanyServices()
                    .map { CompanyServiceSearchListItem(it) }
            )
            companyServices.postValue(list)
        }

        disposables += geoRepository.observeSelectedGeo()
            .subscribe(
                {
                    geoData.postValue(it)
                },
                StackTraceErrorLogger
            )

        disposables += sphereSearchRepository.observeSelectedSpheres()
            .subscribe(
                {
                    spheresLiveData.postValue(it)
                },
                StackTraceErrorLogger
            )
        disposables += genericRepository.getEmploymentTypes()
            .subscribe({
                employmentTypeList.postValue(it)
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })


        disposables += searchRepository.observeSectionPosition()
            .subscribe({
                sectionPositionData.postValue(it)
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })

        // Categories are appended rather than replaced, which relies on getAndObserveData running
        // only once, from init; the parent list keeps those with parentId 0.
        allEmploymentCategories.addAll(genericRepository.getSyncEmploymentCategories())
        parentEmploymentCategories.postValue(allEmploymentCategories.filter { it.parentId == 0 })
    }

    fun setSectionPosition(position: Int) {
        sectionPositionData.postValue(position)
    }

    fun setGenderPosition(position: Int) {
        sexPositionValue = position
    }

    fun setEmploymentTypesPosition(position: Int) {
        employmentTypePositionId = position
    }

    /**
     * -2 clears the choice. Any other value selects index chooseParetnId + 1, so 0 picks the
     * second element. parentEmploymentCategories must already hold a list, or the !! throws.
     */
    fun parentCatChoose(chooseParetnId: Int) {
        if (chooseParetnId == -2) {
            choosedEmploymentCategory.postValue(null)
        } else {
            choosedEmploymentCategory.postValue(parentEmploymentCategories.value!![chooseParetnId + 1])
        }
    }

    /**
     * Same index rule as parentCatChoose, applied to childEmploymentCategory, which must be
     * non-null here; that holds only after a parent category was chosen.
     */
    fun parentChildChoose(chooseChildId: Int) {
        if (chooseChildId == -2) {
            choosedEmploymentCategory.postValue(null)
        } else {

            choosedEmploymentCategory.postValue(childEmploymentCategory.value!![chooseChildId + 1])
        }
    }

    /**
     * The value must be non-null, and the initial postValue(0) normally ensures that once
     * delivered. Positions 6 to 10 each have their own builder, and every other position is passed
     * to productsSearch, which maps 0 to 5.
     */
    fun searchStart() {
        when (sectionPositionData.value!!) {
            6 -> {
                employmentVacancySearch()
            }
            7 -> {
                employmentResumeSearch()
            }
            8 -> {
                companySearch()
            }
            9 -> {
                personSearch()
            }
            10 -> {
                campaignsSearch()
            }
            else -> {
                productsSearch(sectionPositionData.value!!)
            }
        }

    }

    /**
     * The current sphere selection is cleared before leaving. Positions 6 and 7 first ask the
     * repository to create the HR sphere set and then open the HR sphere picker; every other
     * position opens the other picker.
     */
    fun onProductChooseCategoryClicked() {
        sphereDeleted(0)
        when (sectionPositionData.value!!) {
            6 -> {
                sphereSearchRepository.createHrSpheres()
                getNavigationEvent()
                    .postValue(ExtendedSearchFragmentDirections.toHrSpheres())
            }
            7 -> {
                sphereSearchRepository.createHrSpheres()
                getNavigationEvent().postValue(ExtendedSearchFragmentDirections.toHrSpheres())
            }
            else -> {
                getNavigationEvent().postValue(
                    ExtendedSearchFragmentDirections.toOldSpheres()
                )
            }
        }

    }

    fun onChooseGeoClick() {
        getNavigationEvent().postValue(ExtendedSearchFragmentDirections.toSearchGeo())
    }

    /**
     * 1 maps to "ASC", 2 to "DESC", and any other index removes the sort; productsSearch reads the
     * result.
     */
    fun setSortPosition(i: Int) {
        when (i) {
            1 -> sortType = "ASC"
            2 -> sortType = "DESC"
            else -> {
                sortType = null
            }
        }
    }

    /**
     * Works on a copy so the posted list is a new object. Checking appends even if the id is
     * already present, and unchecking removes one occurrence. The new list then drives the checked
     * flags through the observer on choosedCompanyServicesIds.
     */
    fun onCompanyServicePositionChecked(serviceId: Int, position: Int, checked: Boolean) {
        val list = ArrayList<Int>()
        list.addAll(choosedCompanyServicesIds.value ?: listOf())
        if (checked) {
            list.add(serviceId)
        } else {
            list.remove(serviceId)
        }
        choosedCompanyServicesIds.postValue(list)
    }

    /**
     * Text fields are set to "" only when they already hold a value, so fields never touched stay
     * null. Sex and employment type go back to 0, which means "no filter" in the builders.
     */
    fun resetFilterData(sectionPos: Int) {
        if (startPriceValueData.value != null)
            startPriceValueData.postValue("")

        if (endPriceValueData.value != null)
            endPriceValueData.postValue("")

        sortType = null

        if (birthdayData.value != null)
            birthdayData.postValue(null)

        sexPositionValue = 0

        employmentTypePositionId = 0

        if (jobExperienceValueData.value != null)
            jobExperienceValueData.postValue("")

        newsItem = false
        campaigns = false
        discountOrSellOF = false
        cupons = false
        specialPeopleAvailable = false

        // раздел компаний сохраняет выбранные услуги
        if (sectionPos != 8)
            choosedCompanyServicesIds.postValue(null)
    }

    fun sortByRatingChecked(checked: Boolean) {
        sortForRating = checked
    }

    fun setSearchWithNews(checked: Boolean) {
        onlyWithCampaigns = checked
    }

    fun setSearchCompanyWithReviews(checked: Boolean) {
        onlyWithReviews = checked

    }

    fun setForSpecialPeopleAvailable(checked: Boolean) {
        specialPeopleAvailable = checked

    }

    fun setSearchNews(checked: Boolean) {
        newsItem = checked
    }

    fun setSearchCampaign(checked: Boolean) {
        campaigns = checked
    }

    fun setSearchSale(checked: Boolean) {
        discountOrSellOF = checked
    }

    fun setSearchCupons(checked: Boolean) {
        cupons = checked
    }

    /**
     * Both the repository selection and the local LiveData are emptied. Because the posted list is
     * empty, the spheresLiveData observer then clears the sphere fields and reloads the main
     * sphere.
     */
    fun sphereDeleted(item: Int) {
        sphereSearchRepository.updateSelectedSpheres(ArrayList())
        spheresLiveData.postValue(ArrayList())
    }

    private fun setSelectedSpheres(selected: List<Sphere>) {
        if (spheresLiveData.value == null) {
            sphereSearchRepository.updateSelectedSpheres(
                selected
            )
        }
    }

    /**
     * A null value is ignored. The field object is changed in place and must be in the current
     * list, otherwise indexOf returns -1 and the assignment throws. Since postValue is deferred,
     * the value sent to the repository is still the previous list, but it holds the same mutated
     * field object.
     */
    fun onSphereEnumEnumValueChanged(field: SphereField, newFieldValue: Int?, count: Int) {
        if (newFieldValue != null) {
            val list = ArrayList<SphereField>().apply { addAll(sphereFieldsLiveData.value!!) }
            field.choosedEnum = newFieldValue
            field.choosedEnumFieldsOnSelectCount = count
            list[list.indexOf(field)] = field
            sphereFieldsLiveData.postValue(list)
            sphereSearchRepository.updateSphereFields(sphereFieldsLiveData.value!!)
        }
    }

    /**
     * The current fields are saved to the repository before loading, and the loaded list replaces
     * sphereFieldsLiveData when it arrives.
     */
    fun onFieldOnSelectShow(fieldEnum: SphereEnum, fieldListPosition: Int) {
        sphereSearchRepository.updateSphereFields(sphereFieldsLiveData.value ?: arrayListOf())
        disposables += sphereSearchRepository
            .loadFieldsOnSelect(
                fieldEnum,
                fieldListPosition,
                sphereFieldsLiveData.value ?: arrayListOf()
            )
            .subscribe({
                sphereFieldsLiveData.postValue(it)
            }, {
                it.printStackTrace()
                responseErrorHandler.invoke(it)
            })
    }

    /**
     * Only the repository copy is updated and nothing is posted. The screen's field list still
     * shows the change, because the same field object is mutated. The same indexOf precondition
     * applies as in onSphereEnumEnumValueChanged.
     */
    fun onRangeValueChanged(field: SphereField, start: Long?, end: Long?) {
        val list = ArrayList<SphereField>().apply { addAll(sphereFieldsLiveData.value!!) }
        field.start = start
        field.end = end
        list[list.indexOf(field)] = field
        sphereSearchRepository.updateSphereFields(list)

    }

    /**
     * Sections 0 to 5 map to fixed realisation type lists; any other section keeps null, so no
     * realisation filter is sent.
     */
    private fun productsSearch(sectionPoint: Int) {
        var realisationType: List<Int>? = null
        realisationType = when (sectionPoint) {
            0 -> {
                listOf(1, 2)
            }
            1 -> {
                listOf(1)
            }
            2 -> {
                listOf(2)
            }
            3 -> {
                listOf(3, 4)
            }
            4 -> {
                listOf(3)
            }
            5 -> {
                listOf(4)
            }
            else -> {
                realisationType
            }
        }

        val addFields = mutableMapOf<String, List<Any?>>()

        // A blank text gives null, and non-numeric text makes toLong throw.
        val pricStart = if (startPriceValueData.value.isNullOrBlank()) {
            null
        } else startPriceValueData.value?.toLong()

        val priceEnd = if (endPriceValueData.value.isNullOrBlank()) {
            null
        } else endPriceValueData.value?.toLong()

        // The price range is sent only if at least one bound is set, and the missing side is
        // filled in. For example, start "500" with an empty end gives [500, 1000000000].
        if (priceEnd != null || pricStart != null)
            addFields["priceValue"] = listOf(pricStart ?: 0L, priceEnd ?: 1_000_000_000L)

        // An enum field adds [choosedEnum as Long]. A range field adds a nested list [[start or
        // min, end or max]] when either bound is set; min and max must be non-null whenever the
        // matching bound is missing.
        sphereFieldsLiveData.value?.forEach {
            if (it.type == "enum"
                && it.choosedEnum != null
            ) {
                addFields[it.fieldName] = listOf(it.choosedEnum!!.toLong())
            }
            if (it.type == "range"
                && (it.start != null || it.end != null)
            ) {
                addFields[it.fieldName] = listOf(
                    listOf(it.start ?: it.min!!, it.end ?: it.max!!)
                )
            }
        }

        // The text is sent only when it is longer than 3 characters, so "abc" is dropped and
        // "abcd" is kept. Sphere ids are sent unless the first selected sphere has id 1, in which
        // case the sphere filter is omitted.
        val searchRequest = SearchEntitiesRequest(
            listOf("goods"),
            20,
            0,
            sortType?.let {
                OrderSearchRequest(it, null)
            }
                ?: OrderSearchRequest(),
            null,
            realisationType,
            if (textRequestData.value.isNullOrBlank()) {
                null
            } else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            geoData.value?.toGeoSearchRequest(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            addFields,
            if (!spheresLiveData.value.isNullOrEmpty())
                if (spheresLiveData.value!!.first().id != 1)
                    spheresLiveData.value!!.map { it.id }
                else null
            else null
        )

        // This value, not sectionPoint, is what setEntityRequestDataAndNavigate stores as the
        // search section position.
        val rateFlag = when (sectionPoint) {
            0 -> {
                0
            }
            1 -> {
                0
            }
            2 -> {
                1
            }
            3 -> {
                2
            }
            4 -> {
                0
            }
            5 -> {
                1
            }
            else -> {
                0
            }
        }

        setEntityRequestDataAndNavigate(searchRequest, rateFlag)
    }

    /**
     * Each checkbox is sent as true or null, never false, so an unchecked box adds no filter. Only
     * the text filter applies besides these flags.
     */
    private fun campaignsSearch() {
        val searchRequest = SearchEntitiesRequest(
            listOf("news"),
            20,
            0,
            OrderSearchRequest(),
            null,
            null,
            if (textRequestData.value.isNullOrBlank()) {
                null
            } else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            null,
            null,
            null,
            null,
            if (cupons) true else null,
            if (campaigns) true else null,
            if (discountOrSellOF) true else null,
            if (newsItem) true else null,
            null,
            null
        )

        setEntityRequestDataAndNavigate(searchRequest, 3)
    }

    /**
     * The birthday is ignored unless it is a positive millisecond value. It is split in the
     * device's default time zone, and each part is sent as an equal pair. Calendar.MONTH is
     * zero-based, so a March date gives birthMonth [2, 2].
     */
    private fun personSearch() {
        val addFields = mutableMapOf<String, List<Any?>>()

        if (birthdayData.value != null && birthdayData.value!! > 0
        ) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = birthdayData.value!!

            addFields["birthDay"] = listOf(calendar.get(Calendar.DAY_OF_MONTH).toLong(), calendar.get(Calendar.DAY_OF_MONTH).toLong())
            addFields["birthMonth"] = listOf(calendar.get(Calendar.MONTH).toLong(), calendar.get(Calendar.MONTH).toLong())
            addFields["birthYear"] = listOf(calendar.get(Calendar.YEAR).toLong(), calendar.get(Calendar.YEAR).toLong())

        }
        // Position 0 or null sends no sex filter; position p above 0 sends [p - 1, p - 1], so
        // position 1 gives [0, 0].
        sexPositionValue?.takeIf { it > 0 }?.let { addFields["sex"] = listOf((it - 1).toLong(), (it - 1).toLong()) }

        val searchRequest = SearchEntitiesRequest(
            listOf("persons"),
            20,
            0,
            if (sortForRating) OrderSearchRequest(
                null,
                null,
                "DESC",
                null
            )
            else
                OrderSearchRequest(),
            null,
            null,
            if (textRequestData.value.isNullOrBlank())
                null
            else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            geoData.value?.toGeoSearchRequest(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            addFields,
            if (spheresLiveData.value.isNullOrEmpty()) {
                null
            } else {
                if (spheresLiveData.value!!.first().id != 1)
                    spheresLiveData.value!!.map { it.id }
                else
                    null
            }
        )

        setEntityRequestDataAndNavigate(searchRequest, 7)
    }

    /**
     * An empty service id list is sent as null. The two checkboxes are sent as true or null, and
     * the sphere rule is the same as in productsSearch.
     */
    private fun companySearch() {
        val searchRequest = SearchEntitiesRequest(
            listOf("companies"),
            20,
            0,
            if (sortForRating) OrderSearchRequest(
                null,
                null,
                "DESC",
                null
            )
            else
                OrderSearchRequest(),
            null,
            null,
            if (textRequestData.value.isNullOrBlank()) {
                null
            } else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            geoData.value?.toGeoSearchRequest(),
            if (choosedCompanyServicesIds.value.isNullOrEmpty()) {
                null
            } else {
                choosedCompanyServicesIds.value
            },
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            if (spheresLiveData.value.isNullOrEmpty()) {
                null
            } else {
                if (spheresLiveData.value!!.first().id != 1)
                    spheresLiveData.value!!.map { it.id }
                else
                    null
            },
            if (onlyWithCampaigns) true else null,
            if (onlyWithReviews) true else null
        )

        setEntityRequestDataAndNavigate(searchRequest, 6)
    }

    /**
     * The experience value becomes the range [value, 100] and must be numeric, or toLong throws. A
     * child category sends only its own id. A parent category sends the ids of its children but
     * not its own id; for example, parent 5 with children 12 and 13 gives [12, 13].
     */
    private fun employmentResumeSearch() {

        val addFields = mutableMapOf<String, Any>()
        if (!jobExperienceValueData.value.isNullOrBlank()) {
            addFields["experience"] = listOf(
                jobExperienceValueData.value!!.toLong(), 100L
            )
        }

        if (employmentTypePositionId != 0) {
            addFields["employmentId"] = employmentTypePositionId.toLong()
        }
        if (choosedEmploymentCategory.value != null) {
            if (choosedEmploymentCategory.value!!.parentId != 0) {
                addFields["sphereIds"] = listOf(
                    choosedEmploymentCategory.value!!.id
                )
            } else {
                addFields["sphereIds"] =
                    allEmploymentCategories
                        .filter {
                            it.parentId == choosedEmploymentCategory.value!!.id
                        }.map { it.id }
            }
        }

        val searchRequest = SearchEntitiesRequest(
            listOf("resumes"),
            20,
            0,
            OrderSearchRequest(),
            null,
            null,
            if (textRequestData.value.isNullOrBlank()) {
                null
            } else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            geoData.value?.toGeoSearchRequest(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            addFields
        )

        setEntityRequestDataAndNavigate(searchRequest, 5)
    }

    /**
     * Builds the same filters as employmentResumeSearch, and adds an accessibility list only when
     * specialPeopleAvailable is set. It targets "vacancies" and stores a different section
     * position.
     */
    private fun employmentVacancySearch() {
        val addFields = mutableMapOf<String, Any>()

        if (specialPeopleAvailable)
            addFields["accessibility"] = listOf(
                11, 15
            )

        if (!jobExperienceValueData.value.isNullOrBlank()) {
            addFields["experience"] = listOf(
                jobExperienceValueData.value!!.toLong(), 100L
            )
        }

        if (employmentTypePositionId != 0) {
            addFields["employmentId"] = employmentTypePositionId.toLong()
        }

        if (choosedEmploymentCategory.value != null) {
            if (choosedEmploymentCategory.value!!.parentId != 0) {
                addFields["sphereIds"] = listOf(
                    choosedEmploymentCategory.value!!.id
                )
            } else {
                addFields["sphereIds"] =
                    allEmploymentCategories
                        .filter {
                            it.parentId == choosedEmploymentCategory.value!!.id
                        }.map { it.id }
            }
        }



        val searchRequest = SearchEntitiesRequest(
            listOf("vacancies"),
            20,
            0,
            OrderSearchRequest(),
            null,
            null,
            if (textRequestData.value.isNullOrBlank()) {
                null
            } else if (textRequestData.value!!.length > 3) textRequestData.value else null,
            geoData.value?.toGeoSearchRequest(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            addFields
        )

        setEntityRequestDataAndNavigate(searchRequest, 4)
    }

    /**
     * position indexes employmentTypeList and the chosen type's id is stored. The call is ignored
     * while the list is empty, and an index past the end throws.
     */
    fun chooseEmploymentType(position: Int) {
        if (!employmentTypeList.value.isNullOrEmpty()) {
            employmentTypePositionId = employmentTypeList.value!![position].id
        }
    }

    /**
     * Only the local value is cleared; the repository's selected geo is not touched here, unlike
     * in flushCatalogChooseData.
     */
    fun deleteChoosedGeo() {
        geoData.postValue(null)
    }

    /**
     * Clears the selections held by the repositories as well as the local service ids and sphere
     * fields.
     */
    fun flushCatalogChooseData() {
        sphereSearchRepository.updateSelectedSpheres(ArrayList())
        choosedCompanyServicesIds.postValue(null)
        geoRepository.selectGeo(null)
        sphereFieldsLiveData.postValue(null)
    }

    /**
     * The request and section position are stored before navigation is posted, so the results
     * screen can read them from SearchRepository.
     */
    private fun setEntityRequestDataAndNavigate(searchRequest: SearchEntitiesRequest, sectionPos: Int) {
        searchRepository.updateSearchRequest(searchRequest)
        searchRepository.updateSearchSectionPosition(sectionPos)
        getNavigationEvent().postValue(ExtendedSearchFragmentDirections.toSearchResult())
    }

    fun loadSphere(){
            loadMainSphere()
    }

    /**
     * Returns true only when the first selected sphere matches an employment category in both id
     * and name. An empty selection, or an id with no category, gives false.
     */
    private fun seletedSphereIsEmployment():Boolean{
        return if (!spheresLiveData.value.isNullOrEmpty()){
            val sphere = spheresLiveData.value!!.first()
            val cat = genericRepository.getEmploymentCategoryById(sphere.id)
            if (cat == null || sphere.id != cat.id || sphere.name != cat.name){
                false
            } else true
        } else false
    }
}

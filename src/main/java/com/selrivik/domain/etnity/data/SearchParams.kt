/*
 * Holds the filters for one search as a mutable data class. Null fields and false booleans stand
 * for unset filters. The companion gathers search-type strings, section names and sort directions.
 */
package com.selrivik.domain.etnity.data

data class SearchParams (
    var stringRequest: String? = null,
    var sectionValue: String? = null,
    var productType: List<Int>? = null,
    var geoID: Int? = null,
    var sphereId: List<Int>? = null,
    var priceStart: Int? = null,
    var priceEnd: Int? = null,
    var personBirthDay: Long? = null,
    var employmentTypeId: Int? = null,
    var forSpecialPeopleAvailable: Boolean = false,
    var sortForRating: Boolean = false,
    var searchWithReviews: Boolean = false,
    var searchWithPromo: Boolean = false,
    var isNewsToggled: Boolean? = null,
    var isPromoNewsToogled: Boolean? = null,
    var isDiscountNewsToogled: Boolean? = null,
    var isCuponsNewsToogled: Boolean? = null,
    var companyServicesId: List<Int>? = null,
    var sortType: String? = null,
    var gender: Int? = null,
    var jobExepirience: Int? = null
) {
    companion object {
        const val USUAL_SEARCH_TYPE = "multiPageSearch"
        const val FAST_SEARCH_TYPE = "globalPreview"

        const val  SECTION_PERSONS = "persons"
        const val  SECTION_COMPANIES = "companies"
        const val  SECTION_GOODS = "goods"
        const val  SECTION_RESUMES = "resumes"
        const val  SECTION_VACANCIES = "vacancies"
        const val  SECTION_NEWS = "news"

        /**
         * Repeats every SECTION_ constant above, so a new section must be added here as well to be
         * included.
         */
        val SEARCH_IN_ALL_SECTIONS = listOf(SECTION_PERSONS, SECTION_COMPANIES, SECTION_GOODS, SECTION_RESUMES, SECTION_VACANCIES,SECTION_NEWS)

        /**
         * sortType is a plain String, so nothing limits it to these two values.
         */
        const val SORT_PRICE_DESC = "DESC"
        const val SORT_PRICE_ASC = "ASC"
    }

    /**
     * True only when all four news flags are set; one null flag gives false, whatever the others
     * hold.
     */
    fun newsParamsNotNull():Boolean {
        return isNewsToggled!=null&&isCuponsNewsToogled!=null&&isDiscountNewsToogled!=null&&isPromoNewsToogled!=null
    }
}

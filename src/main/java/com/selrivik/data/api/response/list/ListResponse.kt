/*
 * Wraps one list payload from the API. The constructor takes a raw Gson JsonObject and a type
 * string, and the init block passes both to the dispatcher, which deserializes the object with
 * Gson into exactly one nullable field. Callers read the field that matches the type they passed,
 * and every other field stays null. The companion TypeTokens give Gson the full target type for
 * each branch.
 */
package com.selrivik.data.api.response.list

import com.selrivik.data.api.response.list.company.CompanyListResponse
import com.selrivik.data.api.response.list.generic.GenericJobListResponse
import com.selrivik.data.api.response.list.geo.CityListResponse
import com.selrivik.data.api.response.list.geo.RegionListResponse
import com.selrivik.data.api.response.list.news.NewsListResponse
import com.selrivik.data.api.response.list.opinions.OpinionListResponse
import com.selrivik.data.api.response.list.persons.PersonsListResponse
import com.selrivik.data.api.response.list.product.ProductListResponse
import com.selrivik.data.api.response.list.resumes.ResumeListResponse
import com.selrivik.data.api.response.list.vacancies.VacancyListResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * The type string must exactly match one of the keys in the when below. Matching is
 * case-sensitive, so "Geo.Cities" fills nothing.
 */
class ListResponse(jsonObject: JsonObject, type: String) {

    companion object {
        /**
         * These anonymous TypeToken subclasses are created once and shared by all instances, so
         * every deserialization reuses the same Type object.
         */
        val productType = object : TypeToken<ProductListResponse>() {}
        val newType = object : TypeToken<NewsListResponse>() {}
        val companyType = object : TypeToken<CompanyListResponse>() {}
        val vacancyType = object : TypeToken<VacancyListResponse>() {}
        val resumeType = object : TypeToken<ResumeListResponse>() {}
        val personType = object : TypeToken<PersonsListResponse>() {}
        val genericEmploymentType = object : TypeToken<GenericJobListResponse>() {}
        val userRatingType = object : TypeToken<UserRatingResponse>() {}
        val cityType = object : TypeToken<CityListResponse>() {}
        val regionType = object : TypeToken<RegionListResponse>() {}
        val opinionType = object : TypeToken<OpinionListResponse>() {}
    }

    /**
     * At most one of these eleven fields is set per instance. For example, type "geo.regions" sets
     * region and leaves the other ten null.
     */
    var productResponse: ProductListResponse? = null
    var newsResponse: NewsListResponse? = null
    var companyResponse: CompanyListResponse? = null
    var vacancyResponse: VacancyListResponse? = null
    var resumeResponse: ResumeListResponse? = null
    var personResponse: PersonsListResponse? = null
    /**
     * Two type strings fill this field: employment types and employment categories. The caller
     * must remember which one it requested.
     */
    var genericEmployment: GenericJobListResponse? = null
    var userRating: UserRatingResponse? = null
    var city: CityListResponse? = null
    var region: RegionListResponse? = null
    var opinion: OpinionListResponse? = null

    /**
     * This runs during construction, so the matching field is already populated when the
     * constructor returns. The fields are var and can be reassigned afterward.
     */
    init {
        fillPayloadByType(jsonObject, type)
    }

    // Deserializes the payload into the field that matches the list type; unknown types are ignored
    private fun fillPayloadByType(jsonObject: JsonObject, type: String) {
        when (type) {
            "content.goods" -> productResponse = Gson().fromJson(jsonObject, productType.type)
            "content.opinions" -> opinion = Gson().fromJson(jsonObject, opinionType.type)
            "content.news" -> newsResponse = Gson().fromJson(jsonObject, newType.type)
            "content.companies" -> companyResponse = Gson().fromJson(jsonObject, companyType.type)
            "content.vacancies" -> vacancyResponse = Gson().fromJson(jsonObject, vacancyType.type)
            "content.resumes" -> resumeResponse = Gson().fromJson(jsonObject, resumeType.type)
            "content.persons" -> personResponse = Gson().fromJson(jsonObject, personType.type)
            "generic.employmentTypes", "generic.employmentCategories" -> genericEmployment = Gson().fromJson(jsonObject, genericEmploymentType.type)
            "content.ratings" -> userRating = Gson().fromJson(jsonObject, userRatingType.type)
            "geo.cities" -> city = Gson().fromJson(jsonObject, cityType.type)
            "geo.regions" -> region = Gson().fromJson(jsonObject, regionType.type)
        }
    }
}

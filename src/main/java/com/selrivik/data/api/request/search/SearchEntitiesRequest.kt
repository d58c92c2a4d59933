/*
 * Filter, paging and sort criteria for a search over entities; only entityTypes is required, and
 * every other criterion defaults to null except order.
 */
package com.selrivik.data.api.request.search

/**
 * Unless null is passed, order defaults to a new OrderSearchRequest, so it carries creationTime
 * DESC; startFrom is the only var and can be reassigned on an existing request.
 */
class SearchEntitiesRequest(
    val entityTypes: List<String>,
    val pageSize: Int? = null,
    var startFrom: Int? = null,
    val order: OrderSearchRequest? = OrderSearchRequest(),
    val searchWithIds: List<Int>? = null,
    val searchWithTypes: List<Int>? = null,
    val searchString: String? = null,
    val searchWithGeo: SearchWithGeoRequest?=null,
    val searchWithServices:List<Int>? =null,
    val searchWithOwners: List<Int>? = null,
    val searchWithChecked: Boolean? = null,
    val searchWithIsCoupon: Boolean? = null,
    val searchWithIsPromoAction: Boolean? = null,
    val searchWithIsSale: Boolean? = null,
    val searchWithIsNews: Boolean? = null,
    val searchWithSpheresParams: Map<String, Any>? = null,
    val searchWithSpheres: List<Int>? = null,
    val searchWithNews: Boolean? = null,
    val searchWithOpinions: Boolean? = null,
    val searchWithContractors: List<Int>? = null
) {
    /**
     * String names for entity kinds, in the form that entityTypes takes as a list.
     */
    companion object {
        const val PERSONS_TYPE = "persons"
        const val GOODS_TYPE = "goods"
        const val COMPANIES_TYPE = "companies"
        const val RESUMES_TYPE = "resumes"
        const val VACANCIES_TYPE = "vacancies"
        const val ORDERS = "orders"
        const val NEWS_TYPE = "news"
    }
}

/*
 * Implements the company card by combining a card cache with search and list services. Company
 * queries go through searchService, are unwrapped with BaseResponse.fetchResult and are mapped by
 * RxNewMapper or RxListNewMapper with the geo, sphere and generic caches. A single loaded company
 * is passed to companyCardCache.updateCompanySingle, and what that Single emits is the result.
 * Opinions come from listService and are also pushed into a private relay, so observeOpinions only
 * emits after getOpinions has succeeded at least once. Each returned Observable and Single passes
 * through performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.api.request.list.FilterRequest
import com.selrivik.data.api.request.list.ListRequest
import com.selrivik.data.api.request.list.SpecParamsFilterRequest
import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.list.ListResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.api.service.list.ListService
import com.selrivik.data.cache.CompanyCardCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.RxNewMapper
import com.selrivik.domain.data_converters.opinionsConverter
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.CompanyAdditionalContent
import com.selrivik.domain.etnity.data.Opinion
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.jakewharton.rxrelay2.BehaviorRelay

import com.selrivik.performOnBackgroundOutOnMain

class CompanyCardRepositoryImpl(
    private val companyCardCache: CompanyCardCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache,
    private val spheresRepository: SpheresRepository,
    private val listService: ListService
) : CompanyCardRepository {

    /**
     * Holds the latest converted opinions. As a BehaviorRelay it replays the last list to each new
     * subscriber and never sends an error or completion, so a failed getOpinions leaves the
     * previous list in place.
     */
    private val opinions = BehaviorRelay.create<List<Opinion>>()

    override fun observeCompany() = companyCardCache
        .observeCompany()
        .performOnBackgroundOutOnMain()

    override fun updateCompany( company: Company ) = companyCardCache
        .updateCompany( company )

    /**
     * The company id is the fifth constructor argument here, while the content queries below pass
     * it in the tenth position.
     */
    override fun getCompanyById(companyID: Int) = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf("companies"),
                null,
                null,
                OrderSearchRequest(),
                listOf(companyID)
            )
        )
        .compose(BaseResponse.fetchResult())
        .map { RxNewMapper().companyMapper(it, geoRepository, genericCache, spheresRepository) }
        .flatMap { companyCardCache.updateCompanySingle(it) }
        .performOnBackgroundOutOnMain()

    /**
     * One search call asks for goods, vacancies and news for companyID, and the map step splits
     * that single response into the four lists of CompanyAdditionalContent.
     */
    override fun getPersonAdditionalContent(companyID: Int) = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf( "goods", "vacancies", "news" ),
                null,
                null,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf(companyID)
            )
        )
        .compose(BaseResponse.fetchResult())
        .map {
            val mapper = RxListNewMapper()
            val productRxList = mapper.productListMapper(it, geoRepository, spheresRepository)
            val vacancyRxList = mapper.vacancyRxListMapper(it, geoRepository, genericCache)
            val productHotList = mapper.productHotListMapper(it, geoRepository)

            // Products are split by type. For example, items with types 1, 2 and 3 yield one sale
            // and one invest project, and the type 3 item is in neither list. A null mapper result
            // gives two empty lists.
            val sales = productRxList?.filter { it.type == 1 } ?: mutableListOf()
            val investProjects = productRxList?.filter { it.type == 2 } ?: mutableListOf()
            // Null mapper results become empty lists, so these four values are never null.
            val vacancies = vacancyRxList ?: mutableListOf()
            val news = productHotList ?: mutableListOf()

            return@map CompanyAdditionalContent(
                sales,
                investProjects,
                vacancies,
                news
            )
        }
        .performOnBackgroundOutOnMain()

    /**
     * Unlike the content query above, a null from vacancyRxListMapper is not defaulted: the !!
     * throws and the Single fails with a NullPointerException.
     */
    override fun getCompanyVacancies(companyID: Int) = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf( "vacancies" ),
                null,
                null,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf( companyID )
            )
        )
        .compose(BaseResponse.fetchResult())
        .map { RxListNewMapper().vacancyRxListMapper(it, geoRepository, genericCache)!! }
        .performOnBackgroundOutOnMain()

    /**
     * Opinions come from listService rather than searchService, filtered through
     * SpecParamsFilterRequest by companyID, and fetchDynamicResult unwraps the response.
     */
    override fun getOpinions( companyID: Int ) = listService
        .getList(
            ListRequest(
                "content.opinions",
                0,
                300,
                FilterRequest(
                    null,
                    null,
                    SpecParamsFilterRequest( null, companyID )
                )
            )
        )
        .compose(BaseResponse.fetchDynamicResult())
        .map {
            // Each raw item is wrapped in ListResponse with the same type key and its opinion
            // taken with !!, so one item without an opinion fails the whole Single. A null result
            // gives an empty list.
            val opinions = it.result?.map { ListResponse(it, "content.opinions").opinion!! } ?: mutableListOf()

            // The relay is fed before the Single emits, so observeOpinions subscribers get the new
            // list as a side effect of this call. opinionsConverter runs separately for the relay
            // and for the return value.
            this.opinions.accept(opinionsConverter(companyID, opinions))

            return@map opinionsConverter(companyID, opinions)
        }
        .performOnBackgroundOutOnMain()

    /**
     * hide stops callers from casting back to the relay and pushing values themselves.
     */
    override fun observeOpinions() = opinions
        .hide()
        .performOnBackgroundOutOnMain()

    /**
     * Clears only the card cache; the opinions relay keeps its last list.
     */
    override fun flushData() = companyCardCache
        .flushData()
}

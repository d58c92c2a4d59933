/*
 * Implements the person card in the same shape as the company card. searchService queries for the
 * person id are unwrapped with BaseResponse.fetchResult and mapped by RxNewMapper or
 * RxListNewMapper using the geo, sphere and generic caches. getPersonById routes the mapped person
 * through personCardCache.updatePersonSingle and returns what that emits. Unlike the company side,
 * observePerson returns the cache stream without performOnBackgroundOutOnMain, and there is no
 * opinions relay.
 */
package com.selrivik.domain.repository.list_card

import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.PersonCardCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.RxNewMapper
import com.selrivik.domain.etnity.data.Person
import com.selrivik.domain.etnity.data.PersonAdditionalContent
import com.selrivik.domain.etnity.data.Resume
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository

import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class PersonCardRepositoryImpl(
    private val personCardCache: PersonCardCache,
    private val searchService: SearchService,
    private val geoRepository: GeoRepository,
    private val genericCache: GenericCache,
    private val spheresRepository: SpheresRepository
) : PersonCardRepository {

    override fun observePerson() = personCardCache
        .observePerson()

    override fun updatePerson( person: Person ) = personCardCache
        .updatePerson( person )

    /**
     * The person id is the fifth constructor argument here, while the content queries below put it
     * in the tenth position.
     */
    override fun getPersonById( personID: Int ) : Single<Person> = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf("persons"),
                null,
                null,
                OrderSearchRequest(),
                listOf( personID )
            )
        )
        .compose(BaseResponse.fetchResult())
        .map { RxNewMapper().personMapper(it, geoRepository, spheresRepository) }
        .flatMap { personCardCache.updatePersonSingle(it) }
        .performOnBackgroundOutOnMain()

    /**
     * One request covers goods, resumes and news. Every mapper reads the same response, and a null
     * from any of them becomes an empty list.
     */
    override fun getPersonAdditionalContent( personID: Int ) : Single<PersonAdditionalContent> = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf( "goods", "resumes", "news" ),
                null,
                null,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf( personID )
            )
        )
        .compose(BaseResponse.fetchResult())
        .map {
            val mapper = RxListNewMapper()
            val productRxList = mapper.productListMapper(it, geoRepository, spheresRepository)
            val resumeRxList = mapper.resumeRxListMapper(it, geoRepository, genericCache)
            val productHotList = mapper.productHotListMapper(it, geoRepository)

            // All products go into employeeSales with no type split, unlike the company version.
            // Resumes fill the employmentInvestProjects slot of PersonAdditionalContent.
            val employeeSales = productRxList ?: mutableListOf()
            val employmentInvestProjects = resumeRxList ?: mutableListOf()
            val news = productHotList ?: mutableListOf()

            return@map PersonAdditionalContent(
                employeeSales,
                employmentInvestProjects,
                news
            )
        }
        .performOnBackgroundOutOnMain()

    /**
     * Whenever resumeRxListMapper returns null, this Single emits an empty list instead of
     * failing, unlike the company vacancy query.
     */
    override fun getPersonResumes( personID: Int ) : Single<List<Resume>> = searchService
        .loadEntities(
            SearchEntitiesRequest(
                listOf( "resumes" ),
                null,
                null,
                OrderSearchRequest(),
                null,
                null,
                null,
                null,
                null,
                listOf( personID )
            )
        )
        .compose(BaseResponse.fetchResult())
        .map { RxListNewMapper().resumeRxListMapper(it, geoRepository, genericCache) ?: mutableListOf() }
        .performOnBackgroundOutOnMain()

    override fun flushData() = personCardCache
        .flushData()
}

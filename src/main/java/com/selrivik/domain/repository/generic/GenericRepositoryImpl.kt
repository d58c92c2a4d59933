/*
 * Loads employment types and categories from the list service, converts each returned item to a
 * domain entity, passes the converted list to the cache's update call and ends with
 * performOnBackgroundOutOnMain. The company-service and synchronous category reads go straight to
 * the cache.
 */
package com.selrivik.domain.repository.generic

import com.selrivik.data.api.request.list.ListRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.list.ListResponse
import com.selrivik.data.api.service.list.ListService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.data_converters.toEmploymentCategory
import com.selrivik.domain.data_converters.toEmploymentType
import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType

import io.reactivex.Single

import com.selrivik.performOnBackgroundOutOnMain

class GenericRepositoryImpl(
    private val listService: ListService,
    private val genericCache: GenericCache
) : GenericRepository {
    override fun getCompanyServices() = genericCache.getAllCompanyServices()

    /**
     * The Single emits what updateEmploymentTypes returns, not the converted list itself; a null
     * result or an item without genericEmployment throws inside map and ends the Single with an
     * error.
     */
    override fun getEmploymentTypes(): Single<List<EmploymentType>> = listService
        .getList(ListRequest("generic.employmentTypes", 0))
        .compose(BaseResponse.fetchDynamicResult())
        .map { it.result!!.map { ListResponse(it, "generic.employmentTypes").genericEmployment!!.toEmploymentType() } }
        .flatMap { genericCache.updateEmploymentTypes(it) }
        .performOnBackgroundOutOnMain()

    override fun getEmploymentCategory(): Single<List<EmploymentCategory>> = listService
        .getList(ListRequest("generic.employmentCategories", 0))
        .compose(BaseResponse.fetchDynamicResult())
        .map {
            it.result!!.map { ListResponse(it, "generic.employmentCategories").genericEmployment!! }.run {
                // Имя родительской категории берётся из того же списка; пустое, если родителя в нём нет
                map {
                    // A parentId of zero or below skips the lookup, and with duplicate ids the
                    // first match wins: parentId 5 with two items of id 5 takes the earlier item's
                    // name.
                    it.toEmploymentCategory(if (it.parentId > 0) firstOrNull { parent -> parent.id == it.parentId }?.name ?: "" else "")
                }
            }
        }
        .flatMap { genericCache.updateEmploymentCategory(it) }
        .performOnBackgroundOutOnMain()

    override fun getSyncEmploymentCategories(): List<EmploymentCategory> =
        genericCache.getEmploymentCategories()

    override fun getEmploymentCategoryById(id: Int) = genericCache.getEmploymentCategoryById(id)
}

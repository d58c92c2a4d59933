/*
 * Keeps in-memory reference data for lookups: a fixed list of company services, plus employment
 * types, employment categories and a derived catalog. The last three are each held in a
 * BehaviorRelay that stores the latest list. Types and categories enter through the update
 * methods, whose Singles push the list only when subscribed. createCatalogItemsFromEmploymentTypes
 * must run after categories are stored, because it builds the catalog tree from the current
 * category list and publishes it to observeCatalogItems subscribers. Getters read relay snapshots
 * synchronously and return null or an empty list before any data arrives.
 */
package com.selrivik.data.cache

import com.selrivik.R
import com.selrivik.domain.etnity.data.CatalogItemFull
import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single

class GenericCacheImpl : GenericCache {

    /**
     * A BehaviorRelay's value stays null until the first accept, which is why every reader below
     * null-checks it.
     */
    private val employmentTypesRelay = BehaviorRelay.create<List<EmploymentType>>()
    private val employmentCategoryRelay = BehaviorRelay.create<List<EmploymentCategory>>()
    /**
     * Filled only by createCatalogItemsFromEmploymentTypes; each new observer receives the latest
     * catalog as soon as it subscribes.
     */
    private val catalogItemsRelay = BehaviorRelay.create<List<CatalogItemFull>>()

    /**
     * Static data with ids 1 to 19; several entries reuse the same drawable.
     */
    private val companyServices: List<CompanyService> = listOf(
            CompanyService(1, "Парковка для посетителей", R.drawable.ic_company_service_parking),
            CompanyService(2, "Круглосуточный режим работы", R.drawable.ic_company_service_clock_mode),
            CompanyService(3, "Бесплатное подключение к Wi-Fi", R.drawable.ic_company_service_free_wifi),
            CompanyService(4, "Безналичный расчёт", R.drawable.ic_company_service_cacheless),
            CompanyService(5, "Экологически чистые товары", R.drawable.ic_company_service_ecologically_products),
            CompanyService(6, "Вегетарианское меню", R.drawable.ic_company_service_menu_vegetarian),
            CompanyService(7, "Кошерное меню", R.drawable.ic_company_service_menu_kosher),
            CompanyService(8, "Халяльное меню", R.drawable.ic_company_service_menu_halal),
            CompanyService(9, "Постное меню", R.drawable.ic_company_service_menu_lean),
            CompanyService(10, "Поддержка для инвалидов", R.drawable.ic_company_service_support_invalids),
            CompanyService(11, "Люди на кресле коляске", R.drawable.ic_company_service_support_invalids),
            CompanyService(12, "Люди с ментальными и психическими нарушениями", R.drawable.ic_company_service_support_invalids),
            CompanyService(13, "Люди с нарушением слуха и речи", R.drawable.ic_company_service_support_invalids),
            CompanyService(14, "Люди с нарушением функций зрения", R.drawable.ic_company_service_support_invalids),
            CompanyService(15, "Люди с поражением опорно-двигательного аппарата", R.drawable.ic_company_service_support_invalids),
            CompanyService(16, "Оплата криптовалютой", R.drawable.ic_company_service_bitcoin),
            CompanyService(17, "Доставка", R.drawable.ic_company_service_delivery),
            CompanyService(18, "Доставка квадрокоптером", R.drawable.ic_company_service_quadro),
            CompanyService(19, "Детская игровая зона", R.drawable.ic_company_service_childroom)
    )

    override fun getAllCompanyServices(): List<CompanyService> = companyServices

    override fun getCompanyServiceByID(id: Int): CompanyService? {
        var service: CompanyService? = null
        // Scans the whole list without stopping early, so with duplicate ids the last match would
        // win; an unknown id such as 0 yields null.
        companyServices.forEach {
            if (id == it.id) {
                service = it
            }
        }

        return service
    }

    override fun getEmploymentTypeById(id: Int): EmploymentType? {
        // Ids outside 1..6 return null without touching the relay; inside the range, null is still
        // returned if types were never stored or no item has that id.
        return if (id !in 1..6) {
            null
        } else {
            employmentTypesRelay.value?.firstOrNull { it.id == id }
        }
    }

    override fun updateEmploymentTypes(items: List<EmploymentType>): Single<List<EmploymentType>> =
            Single.fromCallable {
                employmentTypesRelay.accept(items)
                return@fromCallable items
            }

    override fun getEmploymentCategoryById(id: Int): EmploymentCategory? {
        // Same range guard as for types, here with bounds 1..617.
        return if (id !in 1..617) {
            null
        } else {
            employmentCategoryRelay.value?.firstOrNull { it.id == id }
        }
    }

    override fun updateEmploymentCategory(items: List<EmploymentCategory>):
            Single<List<EmploymentCategory>> =
            Single.fromCallable {
                employmentCategoryRelay.accept(items)
                return@fromCallable items
            }

    /**
     * Returns an empty list before the first update rather than null.
     */
    override fun getEmploymentCategories(): List<EmploymentCategory> =
            employmentCategoryRelay.value ?: mutableListOf()

    override fun observeCatalogItems(): Observable<List<CatalogItemFull>> =
            catalogItemsRelay.hide()

    // Builds catalog items from top-level categories (parentId == 0), each holding its direct children
    override fun createCatalogItemsFromEmploymentTypes() {
        val categoryList = mutableListOf<EmploymentCategory>()
        // Reads the category relay, not the employment types; if no categories were stored,
        // nothing is collected and an empty catalog is published.
        employmentCategoryRelay.value?.forEach { category ->
            if (category.parentId == 0) categoryList.add(category)
        }

        val catalogItems = mutableListOf<CatalogItemFull>()
        categoryList.forEach { category ->
            val categoryItems = mutableListOf<CatalogItemFull>()
            // Only direct children are collected, so deeper descendants are dropped: categories
            // (1, parent 0), (2, parent 0), (5, parent 1), (9, parent 5) give item 1 holding [5]
            // and item 2 holding [], and 9 appears nowhere.
            employmentCategoryRelay.value?.forEach { inCategory ->
                if (inCategory.parentId == category.id) {
                    categoryItems.add(CatalogItemFull(inCategory.id, inCategory.name))
                }
            }
            catalogItems.add(CatalogItemFull(category.id, category.name, categoryItems))
        }

        // Replaces the previous catalog for current and later observers; top-level order follows
        // the category list.
        catalogItemsRelay.accept(catalogItems)
    }

    /**
     * Snapshot of the last published catalog, or an empty list if none was built.
     */
    override fun getCatalogItems(): List<CatalogItemFull> =
            catalogItemsRelay.value ?: mutableListOf()
}

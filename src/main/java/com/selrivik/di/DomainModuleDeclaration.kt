/*
 * Registers the domain repositories in a Koin module by hand. For each of twenty-four interfaces
 * it builds a BeanDefinition keyed by that interface's class, attaches the matching definition
 * object as its factory and marks it Single. Once the module is loaded, every scope.get for one of
 * these interfaces, such as the calls in the view-model definitions, resolves here and gets the
 * same instance each time. invoke only records the definitions: no repository is built until
 * something first asks for it.
 */
package com.selrivik.di

import com.selrivik.domain.repository.all_user_items.AllProductsHotRepository
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.all_user_items.AllResumesRepository
import com.selrivik.domain.repository.all_user_items.AllVacanciesRepository
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.chat.ChatEventsRepository
import com.selrivik.domain.repository.chat.ChatRepository
import com.selrivik.domain.repository.generic.GenericRepository
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.CompanyCardRepository
import com.selrivik.domain.repository.list_card.PersonCardRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.domain.repository.list_card.ResumeCardRepository
import com.selrivik.domain.repository.list_card.VacancyCardRepository
import com.selrivik.domain.repository.main.MainRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.domain.repository.search.SearchRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

/**
 * A plain (Module) -> Unit function, so it can be applied to any Module. It keeps no state of its
 * own, and every call declares all twenty-four types again.
 */
internal object DomainModuleDeclaration : (Module) -> Unit {
    /**
     * Each block below follows the same four steps. To add a repository, copy a block, change the
     * type and its definition object, and keep the steps in the same order.
     */
    override fun invoke(module: Module) {
        // The two nulls leave the bean without a qualifier, so it is found by type alone. The
        // class argument is the key callers ask for, so it must name the interface, not an
        // implementation.
        val spheresRepositoryDefinition = BeanDefinition<SpheresRepository>(null, null, SpheresRepository::class)
        // SpheresRepositoryDefinition is the factory Koin runs to build the instance. The generic
        // parameter of BeanDefinition requires it to produce a SpheresRepository.
        spheresRepositoryDefinition.definition = SpheresRepositoryDefinition
        // Kind.Single makes Koin keep one instance. The first get runs the factory, and later
        // gets, for example from both AllProductsViewModel and CompaniesPageViewModel, receive
        // that same SpheresRepository.
        spheresRepositoryDefinition.kind = Kind.Single
        // Options(false, false) means not created at start and no override. So the repository is
        // built lazily on first request, and a second definition of the same type is refused
        // rather than replacing this one. The definition and kind are set before this call, so the
        // bean is complete when it is handed to the module.
        module.declareDefinition(spheresRepositoryDefinition, Options(false, false))

        val geoRepositoryDefinition = BeanDefinition<GeoRepository>(null, null, GeoRepository::class)
        geoRepositoryDefinition.definition = GeoRepositoryDefinition
        geoRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(geoRepositoryDefinition, Options(false, false))

        val homeRepositoryDefinition = BeanDefinition<HomeRepository>(null, null, HomeRepository::class)
        homeRepositoryDefinition.definition = HomeRepositoryDefinition
        homeRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(homeRepositoryDefinition, Options(false, false))

        val productCardRepositoryDefinition = BeanDefinition<ProductCardRepository>(null, null, ProductCardRepository::class)
        productCardRepositoryDefinition.definition = ProductCardRepositoryDefinition
        productCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(productCardRepositoryDefinition, Options(false, false))

        // Every view model that asks for ProductHotCardRepository, such as
        // AllProductsHotViewModel, gets this same instance.
        val productHotCardRepositoryDefinition = BeanDefinition<ProductHotCardRepository>(null, null, ProductHotCardRepository::class)
        productHotCardRepositoryDefinition.definition = ProductHotCardRepositoryDefinition
        productHotCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(productHotCardRepositoryDefinition, Options(false, false))

        val personCardRepositoryDefinition = BeanDefinition<PersonCardRepository>(null, null, PersonCardRepository::class)
        personCardRepositoryDefinition.definition = PersonCardRepositoryDefinition
        personCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(personCardRepositoryDefinition, Options(false, false))

        // Because this is Single, AllCompanyOpinionsViewModel, CompaniesPageViewModel and
        // NavigationDrawerViewModel all receive the same CompanyCardRepository, so any state it
        // keeps is seen by all three.
        val companyCardRepositoryDefinition = BeanDefinition<CompanyCardRepository>(null, null, CompanyCardRepository::class)
        companyCardRepositoryDefinition.definition = CompanyCardRepositoryDefinition
        companyCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(companyCardRepositoryDefinition, Options(false, false))

        val vacancyCardRepositoryDefinition = BeanDefinition<VacancyCardRepository>(null, null, VacancyCardRepository::class)
        vacancyCardRepositoryDefinition.definition = VacancyCardRepositoryDefinition
        vacancyCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(vacancyCardRepositoryDefinition, Options(false, false))

        val resumeCardRepositoryDefinition = BeanDefinition<ResumeCardRepository>(null, null, ResumeCardRepository::class)
        resumeCardRepositoryDefinition.definition = ResumeCardRepositoryDefinition
        resumeCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(resumeCardRepositoryDefinition, Options(false, false))

        // MainRepository is likewise one instance shared between MainViewModel and
        // NavigationDrawerViewModel.
        val mainRepositoryDefinition = BeanDefinition<MainRepository>(null, null, MainRepository::class)
        mainRepositoryDefinition.definition = MainRepositoryDefinition
        mainRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(mainRepositoryDefinition, Options(false, false))

        val genericRepositoryDefinition = BeanDefinition<GenericRepository>(null, null, GenericRepository::class)
        genericRepositoryDefinition.definition = GenericRepositoryDefinition
        genericRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(genericRepositoryDefinition, Options(false, false))

        val allProductsHotRepositoryDefinition = BeanDefinition<AllProductsHotRepository>(null, null, AllProductsHotRepository::class)
        allProductsHotRepositoryDefinition.definition = AllProductsHotRepositoryDefinition
        allProductsHotRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allProductsHotRepositoryDefinition, Options(false, false))

        val allProductsRepositoryDefinition = BeanDefinition<AllProductsRepository>(null, null, AllProductsRepository::class)
        allProductsRepositoryDefinition.definition = AllProductsRepositoryDefinition
        allProductsRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allProductsRepositoryDefinition, Options(false, false))

        val allResumesRepositoryDefinition = BeanDefinition<AllResumesRepository>(null, null, AllResumesRepository::class)
        allResumesRepositoryDefinition.definition = AllResumesRepositoryDefinition
        allResumesRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allResumesRepositoryDefinition, Options(false, false))

        val allVacanciesRepositoryDefinition = BeanDefinition<AllVacanciesRepository>(null, null, AllVacanciesRepository::class)
        allVacanciesRepositoryDefinition.definition = AllVacanciesRepositoryDefinition
        allVacanciesRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allVacanciesRepositoryDefinition, Options(false, false))

        val searchRepositoryDefinition = BeanDefinition<SearchRepository>(null, null, SearchRepository::class)
        searchRepositoryDefinition.definition = SearchRepositoryDefinition
        searchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(searchRepositoryDefinition, Options(false, false))

        // CallRequest, Chat, Dialogs, Main and NavigationDrawer view models all receive this one
        // AuthRepository, so whatever it holds is common to all of them.
        val authRepositoryDefinition = BeanDefinition<AuthRepository>(null, null, AuthRepository::class)
        authRepositoryDefinition.definition = AuthRepositoryDefinition
        authRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(authRepositoryDefinition, Options(false, false))

        val geoSearchRepositoryDefinition = BeanDefinition<GeoSearchRepository>(null, null, GeoSearchRepository::class)
        geoSearchRepositoryDefinition.definition = GeoSearchRepositoryDefinition
        geoSearchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(geoSearchRepositoryDefinition, Options(false, false))

        // SpheresSearchRepository is shared by CatalogizatorActivityViewModel,
        // CatalogizatorViewModel and HrSpheresViewModel, so any state it holds is common to the
        // three.
        val spheresSearchRepositoryDefinition = BeanDefinition<SpheresSearchRepository>(null, null, SpheresSearchRepository::class)
        spheresSearchRepositoryDefinition.definition = SpheresSearchRepositoryDefinition
        spheresSearchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(spheresSearchRepositoryDefinition, Options(false, false))

        // ChatRepository is shared by ChatViewModel and DialogsViewModel. The ChatEventsRepository
        // below is shared by ChatViewModel and MainViewModel.
        val chatRepositoryDefinition = BeanDefinition<ChatRepository>(null, null, ChatRepository::class)
        chatRepositoryDefinition.definition = ChatRepositoryDefinition
        chatRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(chatRepositoryDefinition, Options(false, false))

        val chatEventsRepositoryDefinition = BeanDefinition<ChatEventsRepository>(null, null, ChatEventsRepository::class)
        chatEventsRepositoryDefinition.definition = ChatEventsRepositoryDefinition
        chatEventsRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(chatEventsRepositoryDefinition, Options(false, false))

        val orderDictionaryRepositoryDefinition = BeanDefinition<OrderDictionaryRepository>(null, null, OrderDictionaryRepository::class)
        orderDictionaryRepositoryDefinition.definition = OrderDictionaryRepositoryDefinition
        orderDictionaryRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(orderDictionaryRepositoryDefinition, Options(false, false))

        val ordersRepositoryDefinition = BeanDefinition<OrdersRepository>(null, null, OrdersRepository::class)
        ordersRepositoryDefinition.definition = OrdersRepositoryDefinition
        ordersRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(ordersRepositoryDefinition, Options(false, false))

        // Declaration order here does not affect lookup. Koin resolves dependencies only when get
        // is called, so these factories may rely on beans from other modules loaded alongside this
        // one.
        val orderFormRepositoryDefinition = BeanDefinition<OrderFormRepository>(null, null, OrderFormRepository::class)
        orderFormRepositoryDefinition.definition = OrderFormRepositoryDefinition
        orderFormRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(orderFormRepositoryDefinition, Options(false, false))
    }
}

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
import org.koin.core.qualifier.Qualifier

internal object DomainModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        val qualifier: Qualifier? = null
        val spheresRepositoryType = SpheresRepository::class
        val spheresRepositoryFactory = SpheresRepositoryDefinition
        val spheresRepositoryDefinition = BeanDefinition<SpheresRepository>(qualifier, qualifier, spheresRepositoryType)
        spheresRepositoryDefinition.definition = spheresRepositoryFactory
        spheresRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(spheresRepositoryDefinition, Options(false, false))

        val geoRepositoryType = GeoRepository::class
        val geoRepositoryFactory = GeoRepositoryDefinition
        val geoRepositoryDefinition = BeanDefinition<GeoRepository>(qualifier, qualifier, geoRepositoryType)
        geoRepositoryDefinition.definition = geoRepositoryFactory
        geoRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(geoRepositoryDefinition, Options(false, false))

        val homeRepositoryType = HomeRepository::class
        val homeRepositoryFactory = HomeRepositoryDefinition
        val homeRepositoryDefinition = BeanDefinition<HomeRepository>(qualifier, qualifier, homeRepositoryType)
        homeRepositoryDefinition.definition = homeRepositoryFactory
        homeRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(homeRepositoryDefinition, Options(false, false))

        val productCardRepositoryType = ProductCardRepository::class
        val productCardRepositoryFactory = ProductCardRepositoryDefinition
        val productCardRepositoryDefinition = BeanDefinition<ProductCardRepository>(qualifier, qualifier, productCardRepositoryType)
        productCardRepositoryDefinition.definition = productCardRepositoryFactory
        productCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(productCardRepositoryDefinition, Options(false, false))

        val productHotCardRepositoryType = ProductHotCardRepository::class
        val productHotCardRepositoryFactory = ProductHotCardRepositoryDefinition
        val productHotCardRepositoryDefinition = BeanDefinition<ProductHotCardRepository>(qualifier, qualifier, productHotCardRepositoryType)
        productHotCardRepositoryDefinition.definition = productHotCardRepositoryFactory
        productHotCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(productHotCardRepositoryDefinition, Options(false, false))

        val personCardRepositoryType = PersonCardRepository::class
        val personCardRepositoryFactory = PersonCardRepositoryDefinition
        val personCardRepositoryDefinition = BeanDefinition<PersonCardRepository>(qualifier, qualifier, personCardRepositoryType)
        personCardRepositoryDefinition.definition = personCardRepositoryFactory
        personCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(personCardRepositoryDefinition, Options(false, false))

        val companyCardRepositoryType = CompanyCardRepository::class
        val companyCardRepositoryFactory = CompanyCardRepositoryDefinition
        val companyCardRepositoryDefinition = BeanDefinition<CompanyCardRepository>(qualifier, qualifier, companyCardRepositoryType)
        companyCardRepositoryDefinition.definition = companyCardRepositoryFactory
        companyCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(companyCardRepositoryDefinition, Options(false, false))

        val vacancyCardRepositoryType = VacancyCardRepository::class
        val vacancyCardRepositoryFactory = VacancyCardRepositoryDefinition
        val vacancyCardRepositoryDefinition = BeanDefinition<VacancyCardRepository>(qualifier, qualifier, vacancyCardRepositoryType)
        vacancyCardRepositoryDefinition.definition = vacancyCardRepositoryFactory
        vacancyCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(vacancyCardRepositoryDefinition, Options(false, false))

        val resumeCardRepositoryType = ResumeCardRepository::class
        val resumeCardRepositoryFactory = ResumeCardRepositoryDefinition
        val resumeCardRepositoryDefinition = BeanDefinition<ResumeCardRepository>(qualifier, qualifier, resumeCardRepositoryType)
        resumeCardRepositoryDefinition.definition = resumeCardRepositoryFactory
        resumeCardRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(resumeCardRepositoryDefinition, Options(false, false))

        val mainRepositoryType = MainRepository::class
        val mainRepositoryFactory = MainRepositoryDefinition
        val mainRepositoryDefinition = BeanDefinition<MainRepository>(qualifier, qualifier, mainRepositoryType)
        mainRepositoryDefinition.definition = mainRepositoryFactory
        mainRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(mainRepositoryDefinition, Options(false, false))

        val genericRepositoryType = GenericRepository::class
        val genericRepositoryFactory = GenericRepositoryDefinition
        val genericRepositoryDefinition = BeanDefinition<GenericRepository>(qualifier, qualifier, genericRepositoryType)
        genericRepositoryDefinition.definition = genericRepositoryFactory
        genericRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(genericRepositoryDefinition, Options(false, false))

        val allProductsHotRepositoryType = AllProductsHotRepository::class
        val allProductsHotRepositoryFactory = AllProductsHotRepositoryDefinition
        val allProductsHotRepositoryDefinition = BeanDefinition<AllProductsHotRepository>(qualifier, qualifier, allProductsHotRepositoryType)
        allProductsHotRepositoryDefinition.definition = allProductsHotRepositoryFactory
        allProductsHotRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allProductsHotRepositoryDefinition, Options(false, false))

        val allProductsRepositoryType = AllProductsRepository::class
        val allProductsRepositoryFactory = AllProductsRepositoryDefinition
        val allProductsRepositoryDefinition = BeanDefinition<AllProductsRepository>(qualifier, qualifier, allProductsRepositoryType)
        allProductsRepositoryDefinition.definition = allProductsRepositoryFactory
        allProductsRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allProductsRepositoryDefinition, Options(false, false))

        val allResumesRepositoryType = AllResumesRepository::class
        val allResumesRepositoryFactory = AllResumesRepositoryDefinition
        val allResumesRepositoryDefinition = BeanDefinition<AllResumesRepository>(qualifier, qualifier, allResumesRepositoryType)
        allResumesRepositoryDefinition.definition = allResumesRepositoryFactory
        allResumesRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allResumesRepositoryDefinition, Options(false, false))

        val allVacanciesRepositoryType = AllVacanciesRepository::class
        val allVacanciesRepositoryFactory = AllVacanciesRepositoryDefinition
        val allVacanciesRepositoryDefinition = BeanDefinition<AllVacanciesRepository>(qualifier, qualifier, allVacanciesRepositoryType)
        allVacanciesRepositoryDefinition.definition = allVacanciesRepositoryFactory
        allVacanciesRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(allVacanciesRepositoryDefinition, Options(false, false))

        val searchRepositoryType = SearchRepository::class
        val searchRepositoryFactory = SearchRepositoryDefinition
        val searchRepositoryDefinition = BeanDefinition<SearchRepository>(qualifier, qualifier, searchRepositoryType)
        searchRepositoryDefinition.definition = searchRepositoryFactory
        searchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(searchRepositoryDefinition, Options(false, false))

        val authRepositoryType = AuthRepository::class
        val authRepositoryFactory = AuthRepositoryDefinition
        val authRepositoryDefinition = BeanDefinition<AuthRepository>(qualifier, qualifier, authRepositoryType)
        authRepositoryDefinition.definition = authRepositoryFactory
        authRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(authRepositoryDefinition, Options(false, false))

        val geoSearchRepositoryType = GeoSearchRepository::class
        val geoSearchRepositoryFactory = GeoSearchRepositoryDefinition
        val geoSearchRepositoryDefinition = BeanDefinition<GeoSearchRepository>(qualifier, qualifier, geoSearchRepositoryType)
        geoSearchRepositoryDefinition.definition = geoSearchRepositoryFactory
        geoSearchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(geoSearchRepositoryDefinition, Options(false, false))

        val spheresSearchRepositoryType = SpheresSearchRepository::class
        val spheresSearchRepositoryFactory = SpheresSearchRepositoryDefinition
        val spheresSearchRepositoryDefinition = BeanDefinition<SpheresSearchRepository>(qualifier, qualifier, spheresSearchRepositoryType)
        spheresSearchRepositoryDefinition.definition = spheresSearchRepositoryFactory
        spheresSearchRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(spheresSearchRepositoryDefinition, Options(false, false))

        val chatRepositoryType = ChatRepository::class
        val chatRepositoryFactory = ChatRepositoryDefinition
        val chatRepositoryDefinition = BeanDefinition<ChatRepository>(qualifier, qualifier, chatRepositoryType)
        chatRepositoryDefinition.definition = chatRepositoryFactory
        chatRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(chatRepositoryDefinition, Options(false, false))

        val chatEventsRepositoryType = ChatEventsRepository::class
        val chatEventsRepositoryFactory = ChatEventsRepositoryDefinition
        val chatEventsRepositoryDefinition = BeanDefinition<ChatEventsRepository>(qualifier, qualifier, chatEventsRepositoryType)
        chatEventsRepositoryDefinition.definition = chatEventsRepositoryFactory
        chatEventsRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(chatEventsRepositoryDefinition, Options(false, false))

        val orderDictionaryRepositoryType = OrderDictionaryRepository::class
        val orderDictionaryRepositoryFactory = OrderDictionaryRepositoryDefinition
        val orderDictionaryRepositoryDefinition = BeanDefinition<OrderDictionaryRepository>(qualifier, qualifier, orderDictionaryRepositoryType)
        orderDictionaryRepositoryDefinition.definition = orderDictionaryRepositoryFactory
        orderDictionaryRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(orderDictionaryRepositoryDefinition, Options(false, false))

        val ordersRepositoryType = OrdersRepository::class
        val ordersRepositoryFactory = OrdersRepositoryDefinition
        val ordersRepositoryDefinition = BeanDefinition<OrdersRepository>(qualifier, qualifier, ordersRepositoryType)
        ordersRepositoryDefinition.definition = ordersRepositoryFactory
        ordersRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(ordersRepositoryDefinition, Options(false, false))

        val orderFormRepositoryType = OrderFormRepository::class
        val orderFormRepositoryFactory = OrderFormRepositoryDefinition
        val orderFormRepositoryDefinition = BeanDefinition<OrderFormRepository>(qualifier, qualifier, orderFormRepositoryType)
        orderFormRepositoryDefinition.definition = orderFormRepositoryFactory
        orderFormRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(orderFormRepositoryDefinition, Options(false, false))
    }
}

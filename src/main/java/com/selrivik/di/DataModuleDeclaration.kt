package com.selrivik.di

import com.selrivik.data.api.interceptor.MainInterceptor
import com.selrivik.data.api.service.ApiPhpService
import com.selrivik.data.api.service.AuthService
import com.selrivik.data.api.service.CallMeService
import com.selrivik.data.api.service.DialogsAndChatService
import com.selrivik.data.api.service.FileUploadService
import com.selrivik.data.api.service.GeoService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.api.service.SpheresService
import com.selrivik.data.api.service.list.ListService
import com.selrivik.data.cache.AllProductsCache
import com.selrivik.data.cache.AllProductsHotCache
import com.selrivik.data.cache.AllResumesCache
import com.selrivik.data.cache.AllVacanciesCache
import com.selrivik.data.cache.CompanyCardCache
import com.selrivik.data.cache.GenericCache
import com.selrivik.data.cache.PersonCardCache
import com.selrivik.data.cache.ProductCardCache
import com.selrivik.data.cache.ProductHotCardCache
import com.selrivik.data.cache.ResumeCardCache
import com.selrivik.data.cache.SearchCache
import com.selrivik.data.cache.TabPositionCache
import com.selrivik.data.cache.UserCache
import com.selrivik.data.cache.VacancyCardCache
import com.selrivik.data.cache.chat.ChatCache
import com.selrivik.data.cache.chat.ChatEventsCache
import com.selrivik.data.cache.geo_search.GeoSearchCache
import com.selrivik.data.cache.home.HomeCache
import com.selrivik.data.cache.local_memory.UserLocalStorage
import com.selrivik.data.cache.orders.OrdersCache
import com.selrivik.data.cache.spheres.SpheresCache
import com.selrivik.data.websocket.WebSocketService

import okhttp3.OkHttpClient

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.qualifier.Qualifier
import org.koin.core.module.Module

internal object DataModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        val qualifier: Qualifier? = null
        val userLocalStorageType = UserLocalStorage::class
        val userLocalStorageFactory = UserLocalStorageDefinition
        val userLocalStorageDefinition = BeanDefinition<UserLocalStorage>(qualifier, qualifier, userLocalStorageType)
        userLocalStorageDefinition.definition = userLocalStorageFactory
        userLocalStorageDefinition.kind = Kind.Single
        module.declareDefinition(userLocalStorageDefinition, Options(false, false))

        val mainInterceptorType = MainInterceptor::class
        val mainInterceptorFactory = MainInterceptorDefinition
        val mainInterceptorDefinition = BeanDefinition<MainInterceptor>(qualifier, qualifier, mainInterceptorType)
        mainInterceptorDefinition.definition = mainInterceptorFactory
        mainInterceptorDefinition.kind = Kind.Single
        module.declareDefinition(mainInterceptorDefinition, Options(false, false))

        val userCacheType = UserCache::class
        val userCacheFactory = UserCacheDefinition
        val userCacheDefinition = BeanDefinition<UserCache>(qualifier, qualifier, userCacheType)
        userCacheDefinition.definition = userCacheFactory
        userCacheDefinition.kind = Kind.Single
        module.declareDefinition(userCacheDefinition, Options(false, false))

        val okHttpClientType = OkHttpClient::class
        val okHttpClientFactory = OkHttpClientDefinition
        val okHttpClientDefinition = BeanDefinition<OkHttpClient>(qualifier, qualifier, okHttpClientType)
        okHttpClientDefinition.definition = okHttpClientFactory
        okHttpClientDefinition.kind = Kind.Single
        module.declareDefinition(okHttpClientDefinition, Options(false, false))

        val retrofitHolderType = RetrofitHolder::class
        val retrofitHolderFactory = RetrofitHolderDefinition
        val retrofitHolderDefinition = BeanDefinition<RetrofitHolder>(qualifier, qualifier, retrofitHolderType)
        retrofitHolderDefinition.definition = retrofitHolderFactory
        retrofitHolderDefinition.kind = Kind.Single
        module.declareDefinition(retrofitHolderDefinition, Options(false, false))

        val webSocketServiceType = WebSocketService::class
        val webSocketServiceFactory = WebSocketServiceDefinition
        val webSocketServiceDefinition = BeanDefinition<WebSocketService>(qualifier, qualifier, webSocketServiceType)
        webSocketServiceDefinition.definition = webSocketServiceFactory
        webSocketServiceDefinition.kind = Kind.Single
        module.declareDefinition(webSocketServiceDefinition, Options(false, false))

        val listServiceType = ListService::class
        val listServiceFactory = ListServiceDefinition
        val listServiceDefinition = BeanDefinition<ListService>(qualifier, qualifier, listServiceType)
        listServiceDefinition.definition = listServiceFactory
        listServiceDefinition.kind = Kind.Single
        module.declareDefinition(listServiceDefinition, Options(false, false))

        val geoServiceType = GeoService::class
        val geoServiceFactory = GeoServiceDefinition
        val geoServiceDefinition = BeanDefinition<GeoService>(qualifier, qualifier, geoServiceType)
        geoServiceDefinition.definition = geoServiceFactory
        geoServiceDefinition.kind = Kind.Single
        module.declareDefinition(geoServiceDefinition, Options(false, false))

        val spheresServiceType = SpheresService::class
        val spheresServiceFactory = SpheresServiceDefinition
        val spheresServiceDefinition = BeanDefinition<SpheresService>(qualifier, qualifier, spheresServiceType)
        spheresServiceDefinition.definition = spheresServiceFactory
        spheresServiceDefinition.kind = Kind.Single
        module.declareDefinition(spheresServiceDefinition, Options(false, false))

        val callMeServiceType = CallMeService::class
        val callMeServiceFactory = CallMeServiceDefinition
        val callMeServiceDefinition = BeanDefinition<CallMeService>(qualifier, qualifier, callMeServiceType)
        callMeServiceDefinition.definition = callMeServiceFactory
        callMeServiceDefinition.kind = Kind.Single
        module.declareDefinition(callMeServiceDefinition, Options(false, false))

        val searchServiceType = SearchService::class
        val searchServiceFactory = SearchServiceDefinition
        val searchServiceDefinition = BeanDefinition<SearchService>(qualifier, qualifier, searchServiceType)
        searchServiceDefinition.definition = searchServiceFactory
        searchServiceDefinition.kind = Kind.Single
        module.declareDefinition(searchServiceDefinition, Options(false, false))

        val authServiceType = AuthService::class
        val authServiceFactory = AuthServiceDefinition
        val authServiceDefinition = BeanDefinition<AuthService>(qualifier, qualifier, authServiceType)
        authServiceDefinition.definition = authServiceFactory
        authServiceDefinition.kind = Kind.Single
        module.declareDefinition(authServiceDefinition, Options(false, false))

        val itemsServiceType = ItemsService::class
        val itemsServiceFactory = ItemsServiceDefinition
        val itemsServiceDefinition = BeanDefinition<ItemsService>(qualifier, qualifier, itemsServiceType)
        itemsServiceDefinition.definition = itemsServiceFactory
        itemsServiceDefinition.kind = Kind.Single
        module.declareDefinition(itemsServiceDefinition, Options(false, false))

        val apiPhpServiceType = ApiPhpService::class
        val apiPhpServiceFactory = ApiPhpServiceDefinition
        val apiPhpServiceDefinition = BeanDefinition<ApiPhpService>(qualifier, qualifier, apiPhpServiceType)
        apiPhpServiceDefinition.definition = apiPhpServiceFactory
        apiPhpServiceDefinition.kind = Kind.Single
        module.declareDefinition(apiPhpServiceDefinition, Options(false, false))

        val dialogsAndChatServiceType = DialogsAndChatService::class
        val dialogsAndChatServiceFactory = DialogsAndChatServiceDefinition
        val dialogsAndChatServiceDefinition = BeanDefinition<DialogsAndChatService>(qualifier, qualifier, dialogsAndChatServiceType)
        dialogsAndChatServiceDefinition.definition = dialogsAndChatServiceFactory
        dialogsAndChatServiceDefinition.kind = Kind.Single
        module.declareDefinition(dialogsAndChatServiceDefinition, Options(false, false))

        val fileUploadServiceType = FileUploadService::class
        val fileUploadServiceFactory = FileUploadServiceDefinition
        val fileUploadServiceDefinition = BeanDefinition<FileUploadService>(qualifier, qualifier, fileUploadServiceType)
        fileUploadServiceDefinition.definition = fileUploadServiceFactory
        fileUploadServiceDefinition.kind = Kind.Single
        module.declareDefinition(fileUploadServiceDefinition, Options(false, false))

        val chatEventsCacheType = ChatEventsCache::class
        val chatEventsCacheFactory = ChatEventsCacheDefinition
        val chatEventsCacheDefinition = BeanDefinition<ChatEventsCache>(qualifier, qualifier, chatEventsCacheType)
        chatEventsCacheDefinition.definition = chatEventsCacheFactory
        chatEventsCacheDefinition.kind = Kind.Single
        module.declareDefinition(chatEventsCacheDefinition, Options(false, false))

        val homeCacheType = HomeCache::class
        val homeCacheFactory = HomeCacheDefinition
        val homeCacheDefinition = BeanDefinition<HomeCache>(qualifier, qualifier, homeCacheType)
        homeCacheDefinition.definition = homeCacheFactory
        homeCacheDefinition.kind = Kind.Single
        module.declareDefinition(homeCacheDefinition, Options(false, false))

        val tabPositionCacheType = TabPositionCache::class
        val tabPositionCacheFactory = TabPositionCacheDefinition
        val tabPositionCacheDefinition = BeanDefinition<TabPositionCache>(qualifier, qualifier, tabPositionCacheType)
        tabPositionCacheDefinition.definition = tabPositionCacheFactory
        tabPositionCacheDefinition.kind = Kind.Single
        module.declareDefinition(tabPositionCacheDefinition, Options(false, false))

        val productCardCacheType = ProductCardCache::class
        val productCardCacheFactory = ProductCardCacheDefinition
        val productCardCacheDefinition = BeanDefinition<ProductCardCache>(qualifier, qualifier, productCardCacheType)
        productCardCacheDefinition.definition = productCardCacheFactory
        productCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(productCardCacheDefinition, Options(false, false))

        val productHotCardCacheType = ProductHotCardCache::class
        val productHotCardCacheFactory = ProductHotCardCacheDefinition
        val productHotCardCacheDefinition = BeanDefinition<ProductHotCardCache>(qualifier, qualifier, productHotCardCacheType)
        productHotCardCacheDefinition.definition = productHotCardCacheFactory
        productHotCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(productHotCardCacheDefinition, Options(false, false))

        val vacancyCardCacheType = VacancyCardCache::class
        val vacancyCardCacheFactory = VacancyCardCacheDefinition
        val vacancyCardCacheDefinition = BeanDefinition<VacancyCardCache>(qualifier, qualifier, vacancyCardCacheType)
        vacancyCardCacheDefinition.definition = vacancyCardCacheFactory
        vacancyCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(vacancyCardCacheDefinition, Options(false, false))

        val resumeCardCacheType = ResumeCardCache::class
        val resumeCardCacheFactory = ResumeCardCacheDefinition
        val resumeCardCacheDefinition = BeanDefinition<ResumeCardCache>(qualifier, qualifier, resumeCardCacheType)
        resumeCardCacheDefinition.definition = resumeCardCacheFactory
        resumeCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(resumeCardCacheDefinition, Options(false, false))

        val companyCardCacheType = CompanyCardCache::class
        val companyCardCacheFactory = CompanyCardCacheDefinition
        val companyCardCacheDefinition = BeanDefinition<CompanyCardCache>(qualifier, qualifier, companyCardCacheType)
        companyCardCacheDefinition.definition = companyCardCacheFactory
        companyCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(companyCardCacheDefinition, Options(false, false))

        val personCardCacheType = PersonCardCache::class
        val personCardCacheFactory = PersonCardCacheDefinition
        val personCardCacheDefinition = BeanDefinition<PersonCardCache>(qualifier, qualifier, personCardCacheType)
        personCardCacheDefinition.definition = personCardCacheFactory
        personCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(personCardCacheDefinition, Options(false, false))

        val genericCacheType = GenericCache::class
        val genericCacheFactory = GenericCacheDefinition
        val genericCacheDefinition = BeanDefinition<GenericCache>(qualifier, qualifier, genericCacheType)
        genericCacheDefinition.definition = genericCacheFactory
        genericCacheDefinition.kind = Kind.Single
        module.declareDefinition(genericCacheDefinition, Options(false, false))

        val allProductsCacheType = AllProductsCache::class
        val allProductsCacheFactory = AllProductsCacheDefinition
        val allProductsCacheDefinition = BeanDefinition<AllProductsCache>(qualifier, qualifier, allProductsCacheType)
        allProductsCacheDefinition.definition = allProductsCacheFactory
        allProductsCacheDefinition.kind = Kind.Single
        module.declareDefinition(allProductsCacheDefinition, Options(false, false))

        val allProductsHotCacheType = AllProductsHotCache::class
        val allProductsHotCacheFactory = AllProductsHotCacheDefinition
        val allProductsHotCacheDefinition = BeanDefinition<AllProductsHotCache>(qualifier, qualifier, allProductsHotCacheType)
        allProductsHotCacheDefinition.definition = allProductsHotCacheFactory
        allProductsHotCacheDefinition.kind = Kind.Single
        module.declareDefinition(allProductsHotCacheDefinition, Options(false, false))

        val allResumesCacheType = AllResumesCache::class
        val allResumesCacheFactory = AllResumesCacheDefinition
        val allResumesCacheDefinition = BeanDefinition<AllResumesCache>(qualifier, qualifier, allResumesCacheType)
        allResumesCacheDefinition.definition = allResumesCacheFactory
        allResumesCacheDefinition.kind = Kind.Single
        module.declareDefinition(allResumesCacheDefinition, Options(false, false))

        val allVacanciesCacheType = AllVacanciesCache::class
        val allVacanciesCacheFactory = AllVacanciesCacheDefinition
        val allVacanciesCacheDefinition = BeanDefinition<AllVacanciesCache>(qualifier, qualifier, allVacanciesCacheType)
        allVacanciesCacheDefinition.definition = allVacanciesCacheFactory
        allVacanciesCacheDefinition.kind = Kind.Single
        module.declareDefinition(allVacanciesCacheDefinition, Options(false, false))

        val searchCacheType = SearchCache::class
        val searchCacheFactory = SearchCacheDefinition
        val searchCacheDefinition = BeanDefinition<SearchCache>(qualifier, qualifier, searchCacheType)
        searchCacheDefinition.definition = searchCacheFactory
        searchCacheDefinition.kind = Kind.Single
        module.declareDefinition(searchCacheDefinition, Options(false, false))

        val geoSearchCacheType = GeoSearchCache::class
        val geoSearchCacheFactory = GeoSearchCacheDefinition
        val geoSearchCacheDefinition = BeanDefinition<GeoSearchCache>(qualifier, qualifier, geoSearchCacheType)
        geoSearchCacheDefinition.definition = geoSearchCacheFactory
        geoSearchCacheDefinition.kind = Kind.Single
        module.declareDefinition(geoSearchCacheDefinition, Options(false, false))

        val spheresCacheType = SpheresCache::class
        val spheresCacheFactory = SpheresCacheDefinition
        val spheresCacheDefinition = BeanDefinition<SpheresCache>(qualifier, qualifier, spheresCacheType)
        spheresCacheDefinition.definition = spheresCacheFactory
        spheresCacheDefinition.kind = Kind.Single
        module.declareDefinition(spheresCacheDefinition, Options(false, false))

        val chatCacheType = ChatCache::class
        val chatCacheFactory = ChatCacheDefinition
        val chatCacheDefinition = BeanDefinition<ChatCache>(qualifier, qualifier, chatCacheType)
        chatCacheDefinition.definition = chatCacheFactory
        chatCacheDefinition.kind = Kind.Single
        module.declareDefinition(chatCacheDefinition, Options(false, false))

        val ordersCacheType = OrdersCache::class
        val ordersCacheFactory = OrdersCacheDefinition
        val ordersCacheDefinition = BeanDefinition<OrdersCache>(qualifier, qualifier, ordersCacheType)
        ordersCacheDefinition.definition = ordersCacheFactory
        ordersCacheDefinition.kind = Kind.Single
        module.declareDefinition(ordersCacheDefinition, Options(false, false))
    }
}

/*
 * Registers the data layer's shared objects in a Koin module: local user storage, an interceptor,
 * an OkHttp client, a Retrofit holder, a web socket service, API services and many caches. For
 * each type, invoke builds a BeanDefinition keyed only by that type's class. It attaches a
 * prebuilt definition object that Koin calls to create the instance, marks it Single and declares
 * it with both options off. Nothing is built here; each instance is created on its first request
 * and reused afterwards, so the order of declarations sets no construction order between types.
 */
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
import org.koin.core.module.Module

/**
 * As a plain function from Module to Unit, the object has the same runtime shape as a Koin module
 * declaration lambda, so it can be handed to a module builder in place of a module { } block. It
 * holds no state, so invoking it on another module declares the same definitions there.
 */
internal object DataModuleDeclaration : (Module) -> Unit {
    /**
     * Every block below repeats the same four steps, and all four are needed. Without the
     * definition object Koin has nothing to build the instance from, and without declareDefinition
     * the type can never be resolved. To add a type, copy a block and swap both the class and its
     * definition object.
     */
    override fun invoke(module: Module) {
        // The two nulls leave the definition with no scope and no qualifier, so it is looked up by
        // UserLocalStorage::class alone, and a second unqualified definition of the same class
        // would clash with it.
        val userLocalStorageDefinition = BeanDefinition<UserLocalStorage>(null, null, UserLocalStorage::class)
        // The definition object is the factory Koin calls with the resolving scope and any passed
        // parameters to produce the instance; its body decides which other registered types, if
        // any, it resolves.
        userLocalStorageDefinition.definition = UserLocalStorageDefinition
        // Kind.Single makes Koin keep the first instance it builds and return that same object on
        // every later request, so any state in this storage is shared by everyone who resolves it
        // from the container.
        userLocalStorageDefinition.kind = Kind.Single
        // Options(false, false) turns off creation at start and overriding. The instance is built
        // lazily on its first lookup, and a later declaration of the same type and qualifier is
        // rejected instead of replacing this one.
        module.declareDefinition(userLocalStorageDefinition, Options(false, false))

        // MainInterceptor follows the same pattern; as a single, it is one shared object, so any
        // state it keeps is seen by every holder of it.
        val mainInterceptorDefinition = BeanDefinition<MainInterceptor>(null, null, MainInterceptor::class)
        mainInterceptorDefinition.definition = MainInterceptorDefinition
        mainInterceptorDefinition.kind = Kind.Single
        module.declareDefinition(mainInterceptorDefinition, Options(false, false))

        // UserCache is declared right after the interceptor, but since nothing is created during
        // invoke, any definition here may depend on types declared later in this method.
        val userCacheDefinition = BeanDefinition<UserCache>(null, null, UserCache::class)
        userCacheDefinition.definition = UserCacheDefinition
        userCacheDefinition.kind = Kind.Single
        module.declareDefinition(userCacheDefinition, Options(false, false))

        // Because the OkHttp client is a single, its connection pool and dispatcher are shared by
        // every consumer that resolves OkHttpClient from this container, instead of each consumer
        // getting a fresh client.
        val okHttpClientDefinition = BeanDefinition<OkHttpClient>(null, null, OkHttpClient::class)
        okHttpClientDefinition.definition = OkHttpClientDefinition
        okHttpClientDefinition.kind = Kind.Single
        module.declareDefinition(okHttpClientDefinition, Options(false, false))

        // RetrofitHolder has no import, so it belongs to this same package; like the rest, it is
        // built once on first request.
        val retrofitHolderDefinition = BeanDefinition<RetrofitHolder>(null, null, RetrofitHolder::class)
        retrofitHolderDefinition.definition = RetrofitHolderDefinition
        retrofitHolderDefinition.kind = Kind.Single
        module.declareDefinition(retrofitHolderDefinition, Options(false, false))

        // One WebSocketService instance serves the whole container, so any state it keeps is
        // shared by all its users; a factory kind here would give each caller its own instance.
        val webSocketServiceDefinition = BeanDefinition<WebSocketService>(null, null, WebSocketService::class)
        webSocketServiceDefinition.definition = WebSocketServiceDefinition
        webSocketServiceDefinition.kind = Kind.Single
        module.declareDefinition(webSocketServiceDefinition, Options(false, false))

        // ListService comes from a list subpackage of the services but is registered the same way,
        // keyed by its own class.
        val listServiceDefinition = BeanDefinition<ListService>(null, null, ListService::class)
        listServiceDefinition.definition = ListServiceDefinition
        listServiceDefinition.kind = Kind.Single
        module.declareDefinition(listServiceDefinition, Options(false, false))

        val geoServiceDefinition = BeanDefinition<GeoService>(null, null, GeoService::class)
        geoServiceDefinition.definition = GeoServiceDefinition
        geoServiceDefinition.kind = Kind.Single
        module.declareDefinition(geoServiceDefinition, Options(false, false))

        val spheresServiceDefinition = BeanDefinition<SpheresService>(null, null, SpheresService::class)
        spheresServiceDefinition.definition = SpheresServiceDefinition
        spheresServiceDefinition.kind = Kind.Single
        module.declareDefinition(spheresServiceDefinition, Options(false, false))

        val callMeServiceDefinition = BeanDefinition<CallMeService>(null, null, CallMeService::class)
        callMeServiceDefinition.definition = CallMeServiceDefinition
        callMeServiceDefinition.kind = Kind.Single
        module.declareDefinition(callMeServiceDefinition, Options(false, false))

        // SearchService and the SearchCache declared further down are separate singles; resolving
        // one does not make Koin build the other unless a definition body asks for it.
        val searchServiceDefinition = BeanDefinition<SearchService>(null, null, SearchService::class)
        searchServiceDefinition.definition = SearchServiceDefinition
        searchServiceDefinition.kind = Kind.Single
        module.declareDefinition(searchServiceDefinition, Options(false, false))

        val authServiceDefinition = BeanDefinition<AuthService>(null, null, AuthService::class)
        authServiceDefinition.definition = AuthServiceDefinition
        authServiceDefinition.kind = Kind.Single
        module.declareDefinition(authServiceDefinition, Options(false, false))

        val itemsServiceDefinition = BeanDefinition<ItemsService>(null, null, ItemsService::class)
        itemsServiceDefinition.definition = ItemsServiceDefinition
        itemsServiceDefinition.kind = Kind.Single
        module.declareDefinition(itemsServiceDefinition, Options(false, false))

        val apiPhpServiceDefinition = BeanDefinition<ApiPhpService>(null, null, ApiPhpService::class)
        apiPhpServiceDefinition.definition = ApiPhpServiceDefinition
        apiPhpServiceDefinition.kind = Kind.Single
        module.declareDefinition(apiPhpServiceDefinition, Options(false, false))

        val dialogsAndChatServiceDefinition = BeanDefinition<DialogsAndChatService>(null, null, DialogsAndChatService::class)
        dialogsAndChatServiceDefinition.definition = DialogsAndChatServiceDefinition
        dialogsAndChatServiceDefinition.kind = Kind.Single
        module.declareDefinition(dialogsAndChatServiceDefinition, Options(false, false))

        // FileUploadService is the last of the API services; the blocks after it register caches.
        val fileUploadServiceDefinition = BeanDefinition<FileUploadService>(null, null, FileUploadService::class)
        fileUploadServiceDefinition.definition = FileUploadServiceDefinition
        fileUploadServiceDefinition.kind = Kind.Single
        module.declareDefinition(fileUploadServiceDefinition, Options(false, false))

        // Each cache from here on is a single, so a value stored in one by any caller is what
        // every other resolver of that cache reads back, for as long as the Koin container holds
        // it.
        val chatEventsCacheDefinition = BeanDefinition<ChatEventsCache>(null, null, ChatEventsCache::class)
        chatEventsCacheDefinition.definition = ChatEventsCacheDefinition
        chatEventsCacheDefinition.kind = Kind.Single
        module.declareDefinition(chatEventsCacheDefinition, Options(false, false))

        val homeCacheDefinition = BeanDefinition<HomeCache>(null, null, HomeCache::class)
        homeCacheDefinition.definition = HomeCacheDefinition
        homeCacheDefinition.kind = Kind.Single
        module.declareDefinition(homeCacheDefinition, Options(false, false))

        val tabPositionCacheDefinition = BeanDefinition<TabPositionCache>(null, null, TabPositionCache::class)
        tabPositionCacheDefinition.definition = TabPositionCacheDefinition
        tabPositionCacheDefinition.kind = Kind.Single
        module.declareDefinition(tabPositionCacheDefinition, Options(false, false))

        // ProductCardCache and ProductHotCardCache are distinct classes, so they get two separate
        // singles; keying is by class, and similar names share nothing.
        val productCardCacheDefinition = BeanDefinition<ProductCardCache>(null, null, ProductCardCache::class)
        productCardCacheDefinition.definition = ProductCardCacheDefinition
        productCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(productCardCacheDefinition, Options(false, false))

        val productHotCardCacheDefinition = BeanDefinition<ProductHotCardCache>(null, null, ProductHotCardCache::class)
        productHotCardCacheDefinition.definition = ProductHotCardCacheDefinition
        productHotCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(productHotCardCacheDefinition, Options(false, false))

        val vacancyCardCacheDefinition = BeanDefinition<VacancyCardCache>(null, null, VacancyCardCache::class)
        vacancyCardCacheDefinition.definition = VacancyCardCacheDefinition
        vacancyCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(vacancyCardCacheDefinition, Options(false, false))

        val resumeCardCacheDefinition = BeanDefinition<ResumeCardCache>(null, null, ResumeCardCache::class)
        resumeCardCacheDefinition.definition = ResumeCardCacheDefinition
        resumeCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(resumeCardCacheDefinition, Options(false, false))

        val companyCardCacheDefinition = BeanDefinition<CompanyCardCache>(null, null, CompanyCardCache::class)
        companyCardCacheDefinition.definition = CompanyCardCacheDefinition
        companyCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(companyCardCacheDefinition, Options(false, false))

        val personCardCacheDefinition = BeanDefinition<PersonCardCache>(null, null, PersonCardCache::class)
        personCardCacheDefinition.definition = PersonCardCacheDefinition
        personCardCacheDefinition.kind = Kind.Single
        module.declareDefinition(personCardCacheDefinition, Options(false, false))

        // GenericCache is keyed by its raw class with no qualifier, so this container can hold
        // just one GenericCache definition, and every request for it returns the same instance.
        val genericCacheDefinition = BeanDefinition<GenericCache>(null, null, GenericCache::class)
        genericCacheDefinition.definition = GenericCacheDefinition
        genericCacheDefinition.kind = Kind.Single
        module.declareDefinition(genericCacheDefinition, Options(false, false))

        val allProductsCacheDefinition = BeanDefinition<AllProductsCache>(null, null, AllProductsCache::class)
        allProductsCacheDefinition.definition = AllProductsCacheDefinition
        allProductsCacheDefinition.kind = Kind.Single
        module.declareDefinition(allProductsCacheDefinition, Options(false, false))

        val allProductsHotCacheDefinition = BeanDefinition<AllProductsHotCache>(null, null, AllProductsHotCache::class)
        allProductsHotCacheDefinition.definition = AllProductsHotCacheDefinition
        allProductsHotCacheDefinition.kind = Kind.Single
        module.declareDefinition(allProductsHotCacheDefinition, Options(false, false))

        val allResumesCacheDefinition = BeanDefinition<AllResumesCache>(null, null, AllResumesCache::class)
        allResumesCacheDefinition.definition = AllResumesCacheDefinition
        allResumesCacheDefinition.kind = Kind.Single
        module.declareDefinition(allResumesCacheDefinition, Options(false, false))

        val allVacanciesCacheDefinition = BeanDefinition<AllVacanciesCache>(null, null, AllVacanciesCache::class)
        allVacanciesCacheDefinition.definition = AllVacanciesCacheDefinition
        allVacanciesCacheDefinition.kind = Kind.Single
        module.declareDefinition(allVacanciesCacheDefinition, Options(false, false))

        val searchCacheDefinition = BeanDefinition<SearchCache>(null, null, SearchCache::class)
        searchCacheDefinition.definition = SearchCacheDefinition
        searchCacheDefinition.kind = Kind.Single
        module.declareDefinition(searchCacheDefinition, Options(false, false))

        val geoSearchCacheDefinition = BeanDefinition<GeoSearchCache>(null, null, GeoSearchCache::class)
        geoSearchCacheDefinition.definition = GeoSearchCacheDefinition
        geoSearchCacheDefinition.kind = Kind.Single
        module.declareDefinition(geoSearchCacheDefinition, Options(false, false))

        val spheresCacheDefinition = BeanDefinition<SpheresCache>(null, null, SpheresCache::class)
        spheresCacheDefinition.definition = SpheresCacheDefinition
        spheresCacheDefinition.kind = Kind.Single
        module.declareDefinition(spheresCacheDefinition, Options(false, false))

        val chatCacheDefinition = BeanDefinition<ChatCache>(null, null, ChatCache::class)
        chatCacheDefinition.definition = ChatCacheDefinition
        chatCacheDefinition.kind = Kind.Single
        module.declareDefinition(chatCacheDefinition, Options(false, false))

        // OrdersCache is the final declaration; after it, invoke returns with the module holding
        // every definition above, and none of them has been instantiated yet.
        val ordersCacheDefinition = BeanDefinition<OrdersCache>(null, null, OrdersCache::class)
        ordersCacheDefinition.definition = OrdersCacheDefinition
        ordersCacheDefinition.kind = Kind.Single
        module.declareDefinition(ordersCacheDefinition, Options(false, false))
    }
}

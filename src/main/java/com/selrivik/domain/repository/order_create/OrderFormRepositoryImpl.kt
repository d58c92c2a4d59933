/*
 * Builds and holds the order form that the order-creation screens share, using the search, items
 * and call-me services. getOrderForm fetches the product owner's company, pairs it with the
 * product in an OrderForm and publishes the result to a BehaviorRelay. updateOrderForm replaces
 * that value, and observeOrderForm replays the latest value to each subscriber. requestCall reads
 * the company id from the relay, so it depends on a form having been published first. Every
 * network call is wrapped with performOnBackgroundOutOnMain.
 */
package com.selrivik.domain.repository.order_create

import com.selrivik.data.api.request.callme.CallMeRequest
import com.selrivik.data.api.request.search.OrderSearchRequest
import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.service.CallMeService
import com.selrivik.data.api.service.ItemsService
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxNewMapper
import com.selrivik.domain.data_converters.toCreateRequest
import com.selrivik.domain.etnity.data.CallRequestForm
import com.selrivik.domain.etnity.data.Company
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.etnity.data.User
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import com.selrivik.performOnBackgroundOutOnMain

class OrderFormRepositoryImpl(private val service: SearchService,
                              private val geoRepository: GeoRepository,
                              private val genericCache: GenericCache,
                              private val spheresRepository: SpheresRepository,
                              private val callMeService: CallMeService,
                              private val authRepository: AuthRepository,
                              private val itemsService: ItemsService) : OrderFormRepository {

    /**
     * Holds the latest form. A BehaviorRelay replays its last value to each new subscriber and
     * never emits an error, and its value is null until the first accept.
     */
    private val orderFormRelay = BehaviorRelay.create<OrderForm>()

    override fun observeOrderForm(): Observable<OrderForm> {
        return orderFormRelay.hide()
    }

    override fun getOrderForm(product: Product): Single<OrderForm> {
        // Requests only the companies entity type, filtered to the product's ownerID, so the
        // result is mapped as the product owner's company.
        return service.loadEntities(SearchEntitiesRequest(listOf("companies"), null, null, OrderSearchRequest(), listOf(product.ownerID)))
                .compose(BaseResponse.fetchResult())
                .map {
                    // The mapper's result is cast to Company; if the mapper returns any other
                    // type, the cast throws and the Single fails.
                    OrderForm(product, RxNewMapper().companyMapper.invoke(it, geoRepository, genericCache, spheresRepository) as Company)
                }.flatMap {
                    // Publishing inside fromCallable ties the relay update to the subscription.
                    // The form is stored only when the Single is subscribed and the load succeeds.
                    Single.fromCallable {
                        orderFormRelay.accept(it)
                        it
                    }
                }.performOnBackgroundOutOnMain()
    }

    override fun createOrder(orderForm: OrderForm): Single<Boolean> {
        // The current user id must not be null. With no id, the !! throws as soon as createOrder
        // is called, before any request is built.
        return itemsService.updateEntityOrder(orderForm.toCreateRequest(authRepository.getUser().id!!))
                .compose(BaseResponse.fetchResult())
                .map { it.successful }
                .performOnBackgroundOutOnMain()
    }

    override fun updateOrderForm(orderForm: OrderForm) {
        orderFormRelay.accept(orderForm)
    }

    override fun getProfileData(): User {
        return authRepository.getUser()
    }

    override fun requestCall(form: CallRequestForm): Single<String> {
        // The phone is sent with a leading plus. If no form has been published yet, the company id
        // falls back to 0. When the user has no id, the name is appended to the comment after a
        // blank line, so comment "c" and name "n" become "c\n\nn".
        return callMeService.sendMessage(CallMeRequest("+${form.phone}", orderFormRelay.value?.company?.id
                ?: 0, form.captchaText, form.captchaSalt, if (authRepository.getUser().id != null) form.comment else form.comment + "\n\n" + form.name))
                .compose(BaseResponse.fetchResult())
                .map { it ?: "" }
                .performOnBackgroundOutOnMain()
    }
}

package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.SearchEntitiesRequest
import com.selrivik.data.api.request.update_items.OrderUpdateRequest
import com.selrivik.data.api.request.update_items.UpdateItemRequest
import com.selrivik.data.api.response.BaseResponse
import com.selrivik.data.api.response.orders.OrderResponse
import com.selrivik.data.api.response.search_v2.`object`.SearchEntitiesResponse
import com.selrivik.data.api.response.search_v2.`object`.orders.BasketItemResponse
import com.selrivik.data.api.service.SearchService
import com.selrivik.data.cache.GenericCache
import com.selrivik.domain.RxListNewMapper
import com.selrivik.domain.etnity.data.FileData
import com.selrivik.domain.etnity.data.Order
import com.selrivik.domain.etnity.data.OrderForm
import com.selrivik.domain.etnity.data.Product
import com.selrivik.domain.repository.geo.GeoRepository
import com.selrivik.domain.repository.orders.OrderDictionaryRepository
import com.selrivik.domain.repository.spheres.SpheresRepository
import com.selrivik.presentation.platform.extensions.stringMessageDateTime

fun OrderResponse.toDomain(
    products: List<Product>,
    isIncoming: Boolean
): Order {
    return Order(
        isIncoming,
        id?.toInt() ?: 0,
        imageData = getImageUrl(goodId?.toInt() ?: 0, products),
        status = if (getProductName(goodId?.toInt() ?: 0, products) == null) "Удален" else {
            when {
                (isHidden?.toInt() ?: 0) == 1 && (isViewed?.toInt() ?: 0) == 0 -> {
                    "Отменен"
                }
                (isHidden?.toInt() ?: 0) == 0 && (isViewed?.toInt() ?: 0) == 0 -> {
                    "Не просмотрен"
                }
                (isHidden?.toInt() ?: 0) == 0 && (isViewed?.toInt() ?: 0) == 1 -> {
                    "Просмотрен"
                }
                else ->  {
                    "Обработан"
                }
            }
        },
        productName = getProductName(goodId?.toInt() ?: 0, products),
        productCount = goodCount?.toInt() ?: 0,
        productPrice = goodPrice?.toInt() ?: 0,
        productTotalPrice = goodCount?.toInt()?.times(goodPrice?.toInt() ?: 0) ?: 0,
        sellerCompany = getProductSeller(goodId?.toInt() ?: 0, products),
        buyerFio = contactFio,
        buyerEmail = contactEmail,
        buyerPhone = contactPhone,
        typeOfContact = when(preferredContactType) {
            "1" -> "Сообщения на сайте"
            "2" -> "Email"
            "3" -> "Телефон"
            else -> ""
        },
        typeOfDelivery = when(deliveryTypeId) {
            "1" -> "Самовывоз"
            "2" -> "Доставка курьером"
            "3" -> "Доставка транспортной компанией"
            "4" -> "Доставка почтой России"
            else -> ""
        },
        city = deliveryCity,
        region = deliveryRegion,
        deliveryAddress = deliveryAddress,
        typeOfPayment = when(paymentTypeId) {
            "1" -> "Наличный расчет"
            "2" -> "Оплата картой"
            "3" -> "Банковский перевод"
            "4" -> "Оплата при доставке"
            "5" -> "Рассрочка"
            "6" -> "Кредит"
            "7" -> "Оплата криптовалютой"
            else -> ""
        },
        buyerComment = comment,
        createdAt = createdAt ?: "",
        categoryName = getCategoryName(goodId?.toInt() ?: 0, products),
        contractorId = 0,
        productId = 0,
        sellerId = 0
    )
}

private fun getImageUrl(
    goodId: Int,
    products: List<Product>
): FileData? {
    var imageData: FileData? = null
    for(product in products) {
        if (product.id == goodId) {
            val url = product.mainImage
            imageData = FileData(
                url?.originalUrl ?: "",
                url?.thumbUrl,
                url?.originalFileName
            )
        }
    }
    return imageData
}

private fun getCategoryName(
    goodId: Int,
    products: List<Product>
): String? {
    var categoryName: String? = null
    for(product in products) {
        if (product.id == goodId) {
            categoryName = product.categoryName
        }
    }
    return categoryName
}

private fun getProductName(
    goodId: Int,
    products: List<Product>
): String? {
    var productName: String? = null
    for(product in products) {
        if (product.id == goodId) productName = product.name
    }
    return productName
}

private fun getProductSeller(
    goodId: Int,
    products: List<Product>
): String? {
    var productSeller: String? = null
    for(product in products) {
        if (product.id == goodId) productSeller = product.ownerName
    }
    return productSeller
}

private val newApiEntityTypes = listOf(
    "companies", "persons", "goods"
)

fun OrderForm.toCreateRequest(
    ownerId: Int
) = UpdateItemRequest(
    entityType = "orders", item = OrderUpdateRequest(
        contractorId = company.id,
        basket = listOf(
            BasketItemResponse(product.id, quantity, product.price)
        ), isHidden = false, name = product.name,
        metaTitle = product.name, description = product.description, ownerId = ownerId, isHiddenByAdministrativeDeletion = false, lastModify = System.currentTimeMillis(),
        creationTime = System.currentTimeMillis(), id = -1,
        deliveryType = deliveryType, contactType = contactType, paymentType = paymentType,
        orderStatus = 1, comment = comment, deliveryAddressGeoId = geoId?.id, contactEmail = email,
        contactPhone = phone?.toLong(), orderAddress = address, contactFIO = physName
    ), itemId = -1, needSync = true
)

fun Order.toUpdateRequest(
    dictionaryRepository: OrderDictionaryRepository,
    isViewedByContractor: Boolean = false,
    isConfirmedByContractor: Boolean = false,
    isCanceled: Boolean = false,
) = UpdateItemRequest(
    entityType = "orders", item = OrderUpdateRequest(
        contractorId = contractorId,
        basket = listOf(
            BasketItemResponse(productId, productCount, productPrice)
        ), isHidden = false, name = productName,
        metaTitle = productName, description = description, ownerId = ownerId, isHiddenByAdministrativeDeletion = false, lastModify = System.currentTimeMillis(),
        creationTime = System.currentTimeMillis(), id = id,
        deliveryType = dictionaryRepository.getIntDeliveryType(deliveryType),
        contactType = dictionaryRepository.getIntContactType(contactType),
        paymentType = dictionaryRepository.getIntPaymentType(typeOfPayment),
        orderStatus = when {
            isViewedByContractor && isConfirmedByContractor.not() -> {
                //явный запрос на принятие
                // 11 Бизнес аккаунт видит, что контракт в работе
                // 12 – контракт принят
                11
            }
            isViewedByContractor && isConfirmedByContractor -> {
                // контракт принят
                12
            }
            isCanceled && isIncoming -> {
                // отмена контракта вендором
                // 21 процесс отмены со стороны поставщика был инициирован,
                // ожидается подтверждение отмены клиентом
                21
            }
            isCanceled && isIncoming.not() -> {
                // отмена контракта покупателем
                // 2 отмена бизнес аккаунтом
                2
            }
            else -> {
                null
            }
        },
        comment = comment, deliveryAddressGeoId = orderGeoId ?: 0, contactEmail = sellerEmail ?: "",
        contactPhone = sellerPhone?.toLong() ?: 0,
        orderAddress = deliveryAddress ?: "", contactFIO = sellerContact ?: ""
    ), itemId = id, needSync = true
)

fun SearchEntitiesResponse.generateOutgoingOrders(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
    searchService: SearchService,
    dictionaryRepository: OrderDictionaryRepository,
    userId: Int
): List<Order> {
    val ordersContainer = documents.orders
    val outgoingOrders = ordersContainer?.filter {
        it.source.isHidden.not()
            && it.source.isHiddenByAdministrativeDeletion.not()
            && it.source.ownerId == userId
            && it.source.contractorId != it.source.ownerId
    }
    val geoIds = arrayListOf<Int>()
    ordersContainer?.forEach { firstContainer ->
        geoIds.addAll(firstContainer.source.orderGeoId?.map { it.id } ?: emptyList())
    }

    geoRepository.loadPossibleGeos(geoIds)
    val result = arrayListOf<Order>()

    // товары
    val productIds = arrayListOf<Int>()
    outgoingOrders?.forEach { firstContainer ->
        firstContainer.source.basket?.forEach { basketItemResponse ->
            productIds.add(basketItemResponse.goodsId)
        }
    }
    val products =
        getProducts(
            productIds,
            searchService,
            geoRepository,
            spheresRepository
        )

    // компании
    val companyIds = outgoingOrders?.map { it.source.contractorId } ?: emptyList()
    val companies = getCompanies(
        companyIds,
        searchService,
        geoRepository,
        spheresRepository,
        genericCache
    )

    outgoingOrders?.forEach {
        val propertyId = it.source.basket?.getOrNull(0)?.goodsId ?: 0
        val product = products.find { product ->
            product.id == propertyId
        }
        val company = companies.find { company ->
            company.id == it.source.contractorId
        }

        if (company != null) {
            result += Order(
                isIncoming = false,
                id = it.source.objectId,
                imageData = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                buyerFio = it.source.contactFIO ?: company.physName,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                productTotalPrice = it.source.basket?.getOrNull(0)?.count ?: ((product?.price?.toInt()
                    ?: 0) * 1),
                buyerPhone = it.source.contactPhone?.toString() ?: company.phone,
                buyerEmail = it.source.contactEmail ?: company.email,
                sellerCompany = company.name,
                typeOfContact = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                typeOfDelivery = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                city = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                region = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                buyerComment = it.source.comment,
                createdAt = (it.source.creationTime ?: 0L).stringMessageDateTime(),
                sellerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        }
    }

    return result
}

fun SearchEntitiesResponse.getIncomingOrders(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
    searchService: SearchService,
    dictionaryRepository: OrderDictionaryRepository,
    userId: Int
): List<Order> {
    val ordersContainer = documents.orders
    val incomingOrders = ordersContainer?.filter {
        it.source.isHidden.not()
            && it.source.isHiddenByAdministrativeDeletion.not()
            && it.source.contractorId == userId
            && it.source.contractorId != it.source.ownerId
    }
    val geoIds = arrayListOf<Int>()
    ordersContainer?.forEach { firstContainer ->
        geoIds.addAll(firstContainer.source.orderGeoId?.map { it.id } ?: emptyList())
    }

    geoRepository.loadPossibleGeos(geoIds)

    // плательщики
    val payerIds = incomingOrders?.map { it.source.ownerId } ?: emptyList()
    val payers = getPersons(
        payerIds,
        searchService,
        geoRepository,
        spheresRepository
    )

    val companies = getCompanies(
        payerIds,
        searchService,
        geoRepository,
        spheresRepository,
        genericCache
    )

    // товары
    val productIds = arrayListOf<Int>()
    incomingOrders?.forEach { firstContainer ->
        firstContainer.source.basket?.forEach { basketItemResponse ->
            productIds.add(basketItemResponse.goodsId)
        }
    }
    val products = getProducts(
        productIds,
        searchService,
        geoRepository,
        spheresRepository
    )

    val result = arrayListOf<Order>()

    incomingOrders?.forEach {
        val propertyId = it.source.basket?.getOrNull(0)?.goodsId ?: 0
        val product = products.find { property ->
            property.id == propertyId
        }
        val payer = payers.find { person ->
            person.id == it.source.ownerId
        }
        val company = companies.find { currentCompany ->
            currentCompany.id == it.source.ownerId
        }

        if (company != null) {
            result += Order(
                isIncoming = true,
                id = it.source.objectId,
                imageData = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                buyerFio = it.source.contactFIO ?: company.physName,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                productTotalPrice = it.source.basket?.getOrNull(0)?.count ?: ((product?.price?.toInt()
                    ?: 0) * 0),
                buyerPhone = it.source.contactPhone?.toString() ?: company.phone,
                buyerEmail = it.source.contactEmail ?: company.email,
                sellerCompany = company.name,
                typeOfContact = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                typeOfDelivery = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                city = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                region = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                buyerComment = it.source.comment,
                createdAt = (it.source.creationTime ?: 0L).stringMessageDateTime(),
                sellerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        }
        if (payer != null) {
            result += Order(
                isIncoming = true,
                id = it.source.objectId,
                imageData = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                buyerFio = it.source.contactFIO ?: payer.name,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                productTotalPrice = it.source.basket?.getOrNull(0)?.count ?: ((product?.price?.toInt()
                    ?: 0) * 0),
                buyerPhone = it.source.contactPhone?.toString() ?: payer.phone,
                buyerEmail = it.source.contactEmail ?: payer.email,
                sellerCompany = null,
                typeOfContact = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                typeOfDelivery = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                city = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                region = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                buyerComment = it.source.comment,
                createdAt = (it.source.creationTime ?: 0L).stringMessageDateTime(),
                sellerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        }
    }
    return result
}

private fun getProducts(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("goods"), null, null, null,
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    RxListNewMapper().productListMapper.invoke(
        it,
        geoRepository,
        spheresRepository
    )
}.onErrorReturn(OrdersConverterGetProductsClosure2).blockingGet()!!

private fun getPersons(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("persons"), null, null, null,
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    RxListNewMapper().personListMapper.invoke(
        it,
        geoRepository,
        spheresRepository
    )
}.onErrorReturn(OrdersConverterGetPersonsClosure2).blockingGet()!!

private fun getCompanies(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("companies"), null, null, null,
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    RxListNewMapper().companyListMapper.invoke(
        it,
        geoRepository,
        genericCache,
        spheresRepository
    )
}.onErrorReturn(OrdersConverterGetCompaniesClosure2).blockingGet()!!

private fun getResponse(
    ids: List<Int>,
    searchService: SearchService
) = searchService.loadEntities(
    SearchEntitiesRequest(
        newApiEntityTypes, null, null, null,
        ids
    )
).compose(BaseResponse.fetchResult()).map(OrdersConverterGetResponseClosure)
    .onErrorReturn(OrdersConverterGetResponseClosure2).blockingGet().data as SearchEntitiesResponse

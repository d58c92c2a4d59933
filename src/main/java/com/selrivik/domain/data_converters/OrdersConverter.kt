/*
 * Turns order data from the search and order APIs into domain Order objects, and turns orders back
 * into create or update requests. The two list builders share one flow: filter the order documents
 * by the user's role, collect ids from the orders' baskets and parties, fetch products, companies
 * or persons through blocking search calls, preload geos, then build one Order per kept document
 * from its first basket item. The entity maps go through the private fetch helpers below, and the
 * codes are turned into labels by OrderDictionaryRepository. The result types of toCreateRequest
 * and toUpdateRequest are the same.
 */
package com.selrivik.domain.data_converters

import com.selrivik.data.api.request.search.OrderSearchRequest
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

/**
 * Builds an Order from an order response by matching goodId against the given products. Missing
 * numeric fields become 0. The product name, seller, image and category come from the matching
 * product, or are null if no product has that id. contractorId, productId and ownerId are always 0
 * here, unlike the search-based builders further down.
 */
fun OrderResponse.toDomain(
    products: List<Product>,
    isIncoming: Boolean
): Order {
    // orderTotalPrice is goodCount times goodPrice. For example, count 3 and price 250 gives 750.
    // A null price counts as 0, and a null count makes the whole total 0 even if a price is set.
    return Order(
        isIncoming,
        id?.toInt() ?: 0,
        imageUrl = getImageUrl(goodId?.toInt() ?: 0, products),
        status = if (getProductName(goodId?.toInt() ?: 0, products) == null) "Удален" else {
            // This runs only when the product is found; an unknown goodId gives the fixed deleted
            // label instead. The flags are compared to 1 and 0. hidden=1 with viewed=0 is
            // cancelled, 0/0 is not viewed, and 0/1 is viewed. Every other pair, such as 1/1 or
            // any value other than 0 or 1, falls to the processed label.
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
        orderTotalPrice = goodCount?.toInt()?.times(goodPrice?.toInt() ?: 0) ?: 0,
        sellerName = getProductSeller(goodId?.toInt() ?: 0, products),
        sellerContact = contactFio,
        sellerEmail = contactEmail,
        sellerPhone = contactPhone,
        contactType = when(preferredContactType) {
            "1" -> "Сообщения на сайте"
            "2" -> "Email"
            "3" -> "Телефон"
            else -> ""
        },
        deliveryType = when(deliveryTypeId) {
            "1" -> "Самовывоз"
            "2" -> "Доставка курьером"
            "3" -> "Доставка транспортной компанией"
            "4" -> "Доставка почтой России"
            else -> ""
        },
        deliveryCity = deliveryCity,
        deliveryRegion = deliveryRegion,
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
        comment = comment,
        createdAt = createdAt ?: "",
        categoryName = getCategoryName(goodId?.toInt() ?: 0, products),
        contractorId = 0,
        productId = 0,
        ownerId = 0
    )
}

/**
 * The loop has no break, so if several products share the id, the last one wins. A match whose
 * mainImage is null still gives a FileData with an empty original URL and null thumb and file
 * name. Only a missing id gives null.
 */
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

/**
 * Same last-match-wins scan as getImageUrl. The result is null when no product has the id or when
 * the matching product has no category name.
 */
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

/**
 * Returns the ownerName of the last product with the id, or null if no product matches.
 */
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

/**
 * These are the entity types sent by getResponse, which asks for all three kinds in one search.
 */
private val newApiEntityTypes = listOf(
    "companies", "persons", "goods"
)

/**
 * Builds a request that creates an order for the form's single product at its listed price.
 * objectId and entityId are -1 with allowCreate true. Both timestamps come from separate clock
 * reads, so they can differ by a millisecond. The starting orderStatus is 1. phone?.toLong()
 * throws NumberFormatException if the phone text is not a plain number.
 */
fun OrderForm.toCreateRequest(
    ownerId: Int
) = UpdateItemRequest(
    entityType = "orders", entity = OrderUpdateRequest(
        contractorId = company.id,
        basket = listOf(
            BasketItemResponse(product.id, quantity, product.price)
        ), isHidden = false, name = product.name,
        title = product.name, description = product.description, ownerId = ownerId, isHiddenByAdministrativeDeletion = false, updationTime = System.currentTimeMillis(),
        creationTime = System.currentTimeMillis(), objectId = -1,
        deliveryType = deliveryType, contactType = contactType, paymentType = paymentType,
        orderStatus = 1, comment = comment, orderGeoId = geoId?.id, contactEmail = email,
        contactPhone = phone?.toLong(), orderAddress = address, owner = null, contactFIO = physName
    ), entityId = -1, allowCreate = true
)

/**
 * Rebuilds an update request for an existing order, with id as both objectId and entityId. The
 * display labels for delivery, contact and payment go back through the dictionary repository to
 * codes, and a null label is sent as an empty string. Missing contact fields become 0 or "". The
 * flags choose orderStatus in the branch order below.
 */
fun Order.toUpdateRequest(
    dictionaryRepository: OrderDictionaryRepository,
    isViewedByContractor: Boolean = false,
    isConfirmedByContractor: Boolean = false,
    isCanceled: Boolean = false,
) = UpdateItemRequest(
    entityType = "orders", entity = OrderUpdateRequest(
        contractorId = contractorId,
        basket = listOf(
            BasketItemResponse(productId, productCount, productPrice.toDouble())
        ), isHidden = false, name = productName,
        title = productName, description = description, ownerId = ownerId, isHiddenByAdministrativeDeletion = false, updationTime = System.currentTimeMillis(),
        creationTime = System.currentTimeMillis(), objectId = id,
        deliveryType = dictionaryRepository.getIntDeliveryType(deliveryType ?: ""),
        contactType = dictionaryRepository.getIntContactType(contactType ?: ""),
        paymentType = dictionaryRepository.getIntPaymentType(typeOfPayment ?: ""),
        orderStatus = when {
            // The viewed checks come first. So a call with isViewedByContractor and isCanceled
            // both true gives 11 or 12, and the cancel flag is ignored.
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
            // 21 when the order is incoming to this user. isIncoming comes from the Order itself,
            // not from a parameter.
            isCanceled && isIncoming -> {
                // отмена контракта вендором
                // 21 процесс отмены со стороны поставщика был инициирован,
                // ожидается подтверждение отмены клиентом
                21
            }
            // The cancel code for an outgoing order.
            isCanceled && isIncoming.not() -> {
                // отмена контракта покупателем
                // 2 отмена бизнес аккаунтом
                2
            }
            else -> {
                // With no flag set, orderStatus is sent as null.
                null
            }
        },
        comment = comment, orderGeoId = orderGeoId ?: 0, contactEmail = sellerEmail ?: "",
        contactPhone = sellerPhone?.toLong() ?: 0,
        orderAddress = deliveryAddress ?: "", owner = null, contactFIO = sellerContact ?: ""
    ), entityId = id, allowCreate = true
)

/**
 * Orders placed by userId with some other contractor. Self-orders, where the contractor is the
 * owner, and hidden or administratively deleted documents are left out. Each order needs its
 * contractor's company in the fetched list, or it is dropped. Two blocking searches run, one for
 * products and one for companies, so this must not be called on a thread that cannot block.
 */
fun SearchEntitiesResponse.generateOutgoingOrders(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
    searchService: SearchService,
    dictionaryRepository: OrderDictionaryRepository,
    userId: Int
): List<Order> {
    // If documents.orders is null, both filtered lists and the id lists are null or empty, and the
    // result is an empty list.
    val ordersContainer = documents.orders
    val outgoingOrders = ordersContainer?.filter {
        it.source.isHidden.not()
            && it.source.isHiddenByAdministrativeDeletion.not()
            && it.source.ownerId == userId
            && it.source.contractorId != it.source.ownerId
    }
    // Geo ids are gathered from every order document, including ones the filter removed. So more
    // geos may be preloaded than the kept orders use.
    val geoIds = arrayListOf<Int>()
    ordersContainer?.forEach { firstContainer ->
        geoIds.addAll(firstContainer.source.orderGeoId?.map { it.id } ?: emptyList())
    }

    val result = arrayListOf<Order>()

    // товары
    val productIds = arrayListOf<Int>()
    // Ids from every basket item are fetched, but only each order's first item is used to build
    // the Order.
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
    // Companies are looked up by contractorId. For an outgoing order, that is the party the order
    // was placed with.
    val companies = getCompanies(
        companyIds,
        searchService,
        geoRepository,
        spheresRepository,
        genericCache
    )

    // This runs once, before any per-order loadGeoByPreloadedResponse call below. Keep this order
    // when moving code.
    geoRepository.loadPossibleGeos(geoIds)
    outgoingOrders?.forEach {
        // An empty or null basket gives id 0. The product is then usually not found, and its name,
        // image, price and category stay null or 0.
        val propertyId = it.source.basket?.getOrNull(0)?.goodsId ?: 0
        val product = products.find { product ->
            product.id == propertyId
        }
        val company = companies.find { company ->
            company.id == it.source.contractorId
        }

        // Orders whose contractor is missing from the fetched companies, for example because the
        // company search failed, are skipped without a trace.
        if (company != null) {
            // Contact, phone and email prefer the order's own values and fall back to the
            // company's. deliveryCity is the district, else the city, else "", and it is null only
            // when orderGeoId is null. A null contact, delivery or payment code is read as 1. A
            // missing creationTime is formatted from 0L.
            result += Order(
                isIncoming = false,
                id = it.source.objectId,
                imageUrl = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                sellerContact = it.source.contactFIO ?: company.physName,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                orderTotalPrice = (it.source.basket?.getOrNull(0)?.count ?: 0) * (product?.price?.toInt()
                    ?: 0),
                sellerPhone = it.source.contactPhone?.toString() ?: company.phone,
                sellerEmail = it.source.contactEmail ?: company.email,
                sellerName = company.name,
                contactType = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                deliveryType = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                deliveryCity = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                deliveryRegion = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    // The region comes from the first geo id of the order. It is null when there
                    // are no geo ids or the geo cannot be resolved.
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                comment = it.source.comment,
                createdAt = stringMessageDateTime(it.source.creationTime ?: 0L),
                ownerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        }
    }

    return result
}

/**
 * Orders where userId is the contractor and someone else is the owner. The owner is the payer, and
 * the same owner ids are searched twice: once as persons and once as companies. That makes three
 * blocking searches in all, counting the products.
 */
fun SearchEntitiesResponse.getIncomingOrders(
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache,
    searchService: SearchService,
    dictionaryRepository: OrderDictionaryRepository,
    userId: Int
): List<Order> {
    val ordersContainer = documents.orders
    // Same filter as generateOutgoingOrders except for the role check: here userId must be the
    // contractor.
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

    // плательщики
    val payerIds = incomingOrders?.map { it.source.ownerId } ?: emptyList()
    // Persons and companies share the id list, so one owner id may match in both results. The
    // company branch below then takes priority.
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
    // Products are fetched after the payer searches. As in the outgoing case, only each order's
    // first basket item is read later.
    val products = getProducts(
        productIds,
        searchService,
        geoRepository,
        spheresRepository
    )

    val result = arrayListOf<Order>()

    // Must come before the per-order geo lookups, as in generateOutgoingOrders.
    geoRepository.loadPossibleGeos(geoIds)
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

        // A company owner gives sellerName set to the company's name. A person owner gives
        // sellerName null, with contact details from the person. An order whose owner is in
        // neither list is dropped.
        if (company != null) {
            result += Order(
                isIncoming = true,
                id = it.source.objectId,
                imageUrl = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                sellerContact = it.source.contactFIO ?: company.physName,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                orderTotalPrice = (it.source.basket?.getOrNull(0)?.count ?: 0) * (product?.price?.toInt()
                    ?: 0),
                sellerPhone = it.source.contactPhone?.toString() ?: company.phone,
                sellerEmail = it.source.contactEmail ?: company.email,
                sellerName = company.name,
                contactType = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                deliveryType = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                deliveryCity = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                deliveryRegion = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                comment = it.source.comment,
                createdAt = stringMessageDateTime(it.source.creationTime ?: 0L),
                ownerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        } else if (payer != null) {
            // This is the same mapping as the company branch, except the fallbacks use the
            // person's name, phone and email, and sellerName is null.
            result += Order(
                isIncoming = true,
                id = it.source.objectId,
                imageUrl = product?.mainImage,
                status = dictionaryRepository.getStringOrderStatusType(it.source.orderStatus),
                productName = product?.name,
                contractorId = it.source.contractorId,
                productId = product?.id ?: 0,
                sellerContact = it.source.contactFIO ?: payer.name,
                productCount = it.source.basket?.getOrNull(0)?.count ?: 0,
                productPrice = product?.price?.toInt() ?: 0,
                orderTotalPrice = (it.source.basket?.getOrNull(0)?.count ?: 0) * (product?.price?.toInt()
                    ?: 0),
                sellerPhone = it.source.contactPhone?.toString() ?: payer.phone,
                sellerEmail = it.source.contactEmail ?: payer.email,
                sellerName = null,
                contactType = dictionaryRepository.getStringContactType(it.source.contactType
                    ?: 1),
                deliveryType = dictionaryRepository.getStringDeliveryType(it.source.deliveryType
                    ?: 1),
                deliveryCity = it.source.orderGeoId?.let { ids ->
                    geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.district
                        ?: geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)?.city ?: ""
                },
                deliveryRegion = it.source.orderGeoId?.let { ids ->
                    val geoData = geoRepository.loadGeoByPreloadedResponse(ids, ids.getOrNull(0)?.id)
                    geoData?.region
                },
                typeOfPayment = dictionaryRepository.getStringPaymentType(
                    it.source.paymentType ?: 1
                ),
                deliveryAddress = it.source.orderAddress,
                comment = it.source.comment,
                createdAt = stringMessageDateTime(it.source.creationTime ?: 0L),
                ownerId = it.source.ownerId,
                categoryName = product?.categoryName,
                orderGeoId = it.source.orderGeoId?.getOrNull(0)?.id,
                description = it.source.description,
                productGeo = product?.geo
            )
        }
    }
    // The result keeps the order of the filtered documents, minus the dropped ones.
    return result
}

/**
 * Searches goods by the given ids and maps them through the product list mapper. blockingGet waits
 * on the calling thread, and `!!` throws if the result is null. On a failed request the value
 * comes from EmptyProductsOnError.
 */
private fun getProducts(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("goods"), null, null, OrderSearchRequest(),
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    // A new RxListNewMapper is made on each call. Geo and sphere data are passed so the mapper can
    // fill in those parts of each product.
    RxListNewMapper().productListMapper.invoke(
        it,
        geoRepository,
        spheresRepository
    )
}.onErrorReturn(EmptyProductsOnError).blockingGet()!!

/**
 * The same pattern as getProducts, for persons. Errors fall back to EmptyPersonsOnError.
 */
private fun getPersons(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("persons"), null, null, OrderSearchRequest(),
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    RxListNewMapper().personListMapper.invoke(
        it,
        geoRepository,
        spheresRepository
    )
}.onErrorReturn(EmptyPersonsOnError).blockingGet()!!

/**
 * The same pattern for companies. This one also passes the generic cache to the company mapper and
 * falls back to EmptyCompaniesOnError on error.
 */
private fun getCompanies(
    ids: List<Int>,
    searchService: SearchService,
    geoRepository: GeoRepository,
    spheresRepository: SpheresRepository,
    genericCache: GenericCache
) = searchService.loadEntities(
    SearchEntitiesRequest(
        listOf("companies"), null, null, OrderSearchRequest(),
        ids
    )
).compose(BaseResponse.fetchResult()).map {
    RxListNewMapper().companyListMapper.invoke(
        it,
        geoRepository,
        genericCache,
        spheresRepository
    )
}.onErrorReturn(EmptyCompaniesOnError).blockingGet()!!

/**
 * Asks for all types in newApiEntityTypes at once and maps the response with
 * SearchResponseContainerMapper. It then blocks and casts data to SearchEntitiesResponse. The cast
 * throws ClassCastException if data is anything else, including null.
 */
private fun getResponse(
    ids: List<Int>,
    searchService: SearchService
) = searchService.loadEntities(
    SearchEntitiesRequest(
        newApiEntityTypes, null, null, OrderSearchRequest(),
        ids
    )
).compose(BaseResponse.fetchResult()).map(SearchResponseContainerMapper)
    .onErrorReturn(NoSearchResponseOnError).blockingGet().data as SearchEntitiesResponse

package com.selrivik.domain.etnity.data

/**
 * Equality, hashCode and copy cover every constructor field, including the var ones. Changing
 * categoryName, cityId, phone, ownerRating or lazyFields after the object is stored in a hash set
 * or used as a map key changes its hash. ownerRating and lazyFields stay null until assigned, and
 * a null images differs from an empty list.
 */
data class Product(
    val id: Int,                                            // Номер первичного ключа
    val name: String,                                       // Наименование
    val description: String,                                // описание
    val createdAt: Long,                                    // Время создания
    val categoryId: Int,                                    // Id категории
    var categoryName: String?,                              // Название категории
    val type: Int,                                          // тип объявления
    var cityId: Int,                                        // Id города
    var phone: String?,                                     // Телефон
    val geo: Geo?,                                          // Гео данные
    val price: Double,                                      // Цена
    val ownerID: Int,                                       // id владельца
    val ownerName: String,                                  // Имя владельца
    val mainImage: FileData?,                               // Превью-изображение
    val images: List<FileData>?,                            // Список изображений
    var ownerRating: Double? = null,                        // Рейтинг продавца
    var lazyFields: List<ProductLazyField>? = null,         // Поля, требующие дополнительной загрузки
    val isHidden: Boolean = false,                          // Признак скрытия
    val website: String? = null                             // Веб-сайт
)

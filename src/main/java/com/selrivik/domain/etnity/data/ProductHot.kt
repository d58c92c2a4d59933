package com.selrivik.domain.etnity.data

/**
 * All fields are val, so an instance never changes after construction. Equality compares every
 * field, including promoCode and isHidden, which is false unless given.
 */
data class ProductHot(
    val id: Int,                                            // Номер первичного ключа
    val name: String,                                       // Наименование
    val description: String,                                // описание
    val createdAt: Long,                                    // Время создания
    val ownerID: Int,                                       // id владельца
    val owner: String,                                      // Имя владельца
    val image: FileData?,                                   // Превью-изображение
    val promoCode: String?,                                 // Промо-код
    val geo: Geo?,                                          // Гео данные
    val isHidden: Boolean = false                           // Признак скрытия
)

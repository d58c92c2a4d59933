/*
 * Gson maps one order JSON object onto this data class. SerializedName renames the snake_case
 * keys, while comment and id match by property name. A data class gives value-based equals,
 * hashCode, copy and toString over every field.
 */
package com.selrivik.data.api.response.orders

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, including counts, prices, ids, timestamps and flags such as
 * is_hidden and is_viewed. Callers must parse numbers and booleans themselves, and treat an absent
 * key as null.
 */
data class OrderResponse(
    val comment: String?,
    @SerializedName("contact_email")
    val contactEmail: String?,
    @SerializedName("contact_fio")
    val contactFio: String?,
    @SerializedName("contact_phone")
    val contactPhone: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("delivery_address")
    val deliveryAddress: String?,
    @SerializedName("delivery_city")
    val deliveryCity: String?,
    @SerializedName("delivery_city_id")
    val deliveryCityId: String?,
    @SerializedName("delivery_region")
    val deliveryRegion: String?,
    @SerializedName("delivery_region_id")
    val deliveryRegionId: String?,
    @SerializedName("delivery_type_id")
    val deliveryTypeId: String?,
    @SerializedName("good_count")
    val goodCount: String?,
    @SerializedName("good_id")
    val goodId: String?,
    @SerializedName("good_price")
    val goodPrice: String?,
    @SerializedName("hidden_at")
    val hiddenAt: String?,
    val id: String?,
    @SerializedName("is_hidden")
    val isHidden: String?,
    @SerializedName("is_viewed")
    val isViewed: String?,
    @SerializedName("payment_type_id")
    val paymentTypeId: String?,
    @SerializedName("preferred_contact_type")
    val preferredContactType: String?,
    @SerializedName("user_group_from")
    val userGroupFrom: String?,
    @SerializedName("user_group_to")
    val userGroupTo: String?,
    @SerializedName("user_id_from")
    val userIdFrom: String?,
    @SerializedName("user_id_to")
    val userIdTo: String?,
    @SerializedName("viewed_at")
    val viewedAt: String?
)

/*
 * Describes one field together with selection state that can change after construction.
 */
package com.selrivik.domain.etnity.data

/**
 * min, max and the last four var fields default to null, and order and group to 0, so callers may
 * omit them.
 */
class SphereField(
    val visibleName: String,
    val fieldName: String,
    val type: String,
    val sphereEnums: List<SphereEnum>?,
    val fieldOnSelect: Boolean,
    val min: Long? = null,
    val max: Long? = null,
    val order: Int = 0,
    val group: Int = 0,
    var choosedEnum: Int? = null,
    var choosedEnumFieldsOnSelectCount: Int? = null,
    var start: Long? = null,
    var end: Long? = null
)

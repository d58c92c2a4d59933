/*
 * OrderCreateDictionary pairs a numeric id with a name as one dictionary entry.
 */
package com.selrivik.domain.etnity.data

data class OrderCreateDictionary(
    val id: Int,
    val name: String
)

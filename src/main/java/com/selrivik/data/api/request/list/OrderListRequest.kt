/*
 * List sort spec; createTime defaults to DOWN ("DESC"), rating and price to null.
 */
package com.selrivik.data.api.request.list

class OrderListRequest(
    val createTime: String? = DOWN,
    val rating: String? = null,
    val price: String? = null
) {

    companion object {
        const val DOWN = "DESC"
        const val UP = "ASC"
    }

}

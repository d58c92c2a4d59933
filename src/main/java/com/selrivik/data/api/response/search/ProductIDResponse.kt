/*
 * Wraps a product identifier that Gson reads from the good_id key.
 */
package com.selrivik.data.api.response.search

import com.google.gson.annotations.SerializedName

class ProductIDResponse(@SerializedName("good_id") val productId: Int)

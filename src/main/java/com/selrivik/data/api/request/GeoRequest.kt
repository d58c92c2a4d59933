/*
 * Request body carrying a list of geo ids, serialized under the key "ids".
 */
package com.selrivik.data.api.request

import com.google.gson.annotations.SerializedName

class GeoRequest(@SerializedName("ids") val ids: List<Int>)

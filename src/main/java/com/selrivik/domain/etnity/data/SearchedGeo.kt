/*
 * Pairs a geo id with a name that Gson reads from the JSON key cityName.
 */
package com.selrivik.domain.etnity.data

import com.google.gson.annotations.SerializedName

data class SearchedGeo(val id:Int,
                       @SerializedName("cityName")
                       val name:String)

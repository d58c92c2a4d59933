/*
 * Gson maps each field to the short JSON key in its SerializedName annotation, for example w_start
 * to workStart; all four are declared as String.
 */
package com.selrivik.domain.etnity.data

import com.google.gson.annotations.SerializedName

data class WorkTimeDay(
    @SerializedName("w_start")
    val workStart: String,
    @SerializedName("w_end")
    val workEnd: String,
    @SerializedName("b_start")
    val breakStart: String,
    @SerializedName("b_end")
    val breakEnd: String
)

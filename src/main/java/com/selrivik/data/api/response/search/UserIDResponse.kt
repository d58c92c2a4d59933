/*
 * Wraps a user identifier that Gson reads from the user_id key.
 */
package com.selrivik.data.api.response.search

import com.google.gson.annotations.SerializedName

class UserIDResponse(
    @SerializedName("user_id") val userId: Int,
)

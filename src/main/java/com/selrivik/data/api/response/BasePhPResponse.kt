/*
 * Unwraps an envelope whose success flag is an integer. handleError turns anything other than
 * success 1 with a non-null response into a DataError. Each fetchResult transformer runs that
 * check first, then yields the payload, either raw or converted.
 */
package com.selrivik.data.api.response

import com.selrivik.domain.DataError
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.SingleTransformer

class BasePhPResponse<T>(
    @SerializedName("success")
    val success: Int,
    @SerializedName("response")
    val response: T?,
) {

    companion object {

        /**
         * The converter and the non-null assertion run only after handleError has passed, so
         * response is known to be non-null there.
         */
        fun <T, V> fetchResult(converter: (T) -> V): SingleTransformer<BasePhPResponse<T>, V> {
            return SingleTransformer { upstream ->
                upstream
                    .flatMap { it.handleError() }
                    .map { converter.invoke(it.response!!) }
            }
        }

        @JvmStatic
        fun <T> fetchResult(): SingleTransformer<BasePhPResponse<T>, T> {
            return SingleTransformer { upstream ->
                upstream
                    .flatMap { it.handleError() }
                    .map { it.response!! }
            }
        }
    }

    fun handleError(): Single<BasePhPResponse<T>> {
        // Error text comes from response only when it is a String. Any other payload leaves
        // message and text null and sets fieldMessage to "Unknown Error". The code is always 0.
        return if (success == 1 && response != null) {
            Single.just(this@BasePhPResponse)
        } else {
            Single.error(
                DataError(
                    code = 0,
                    message = response as? String,
                    fieldMessage = response as? String ?: "Unknown Error",
                    text = response as? String
                )
            )
        }
    }
}

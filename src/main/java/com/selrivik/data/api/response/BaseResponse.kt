/*
 * Unwraps an envelope with a boolean success flag, a result, and paging and error fields.
 * handleError passes the envelope through only if success is true and result is non-null.
 * Otherwise it emits a DataError built from errorCode and reason. Each companion transformer runs
 * that check first, then yields the result, a converted result, or a DynamicData that keeps
 * listType and totalCount.
 */
package com.selrivik.data.api.response

import com.selrivik.domain.DataError
import com.selrivik.domain.DynamicData
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.SingleTransformer

class BaseResponse<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("result")
    val result: T,
    @SerializedName("listType")
    val listType: String?,
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("authenticatedOperation")
    val authenticatedOperation: Boolean,
    @SerializedName("errorCode")
    val errorCode: Int?,
    @SerializedName("reason")
    val reason: String?
) {

    companion object {

        /**
         * Use this when the list type or total count matters; both are copied as they arrive and
         * may be null.
         */
        @JvmStatic
        fun <T> fetchDynamicResult(): SingleTransformer<BaseResponse<T>, DynamicData<T>> {
            return SingleTransformer { upstream ->
                upstream.flatMap { it.handleError() }
                    .map {
                        DynamicData(
                            type = it.listType,
                            totalCount = it.totalCount,
                            result = it.result
                        )
                    }
            }
        }

        @JvmStatic
        fun <T> fetchResult(): SingleTransformer<BaseResponse<T>, T> {
            return SingleTransformer { upstream ->
                upstream
                    .flatMap { it.handleError() }
                    .map { it.result }
            }
        }

        /**
         * The !! is reached only after handleError has confirmed that result is non-null, so the
         * converter never receives null.
         */
        fun <T, V> fetchResult(converter: (T) -> V): SingleTransformer<BaseResponse<T>, V> {
            return SingleTransformer { upstream ->
                upstream
                    .flatMap { it.handleError() }
                    .map { converter.invoke(it.result!!) }
            }
        }
    }

    fun handleError(): Single<BaseResponse<T>> {
        // For example, success true with a null result still fails, carrying errorCode and reason
        // as sent, and both may be null.
        return if (success && result != null) {
            Single.just(this@BaseResponse)
        } else {
            // fieldMessage falls back to "Unknown Error" when reason is null, so it is never null,
            // while message and text stay null.
            Single.error(
                DataError(
                    code = errorCode,
                    message = reason,
                    fieldMessage = reason ?: "Unknown Error",
                    text = reason
                )
            )
        }
    }
}

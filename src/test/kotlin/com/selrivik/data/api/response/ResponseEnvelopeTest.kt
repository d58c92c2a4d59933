/*
 * Parses response envelopes from JSON with plain Gson, then runs them through the envelopes' Rx
 * transformers and checks what each branch emits. BaseResponse is read from a boolean success with
 * result, errorCode and reason, and BasePhPResponse from a numeric success with response. Each
 * failure case checks the DataError emitted, including the fallback message "Unknown Error" when
 * the server sends none.
 */
package com.selrivik.data.api.response

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrivik.data.api.response.auth.SignInResponse
import com.selrivik.domain.DataError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// The envelopes as Retrofit's GsonConverterFactory (a plain Gson) reads them in RetrofitHolder
class ResponseEnvelopeTest {

    /**
     * The anonymous TypeToken keeps the generic argument, which Gson needs to build the nested
     * result type.
     */
    private fun <T> standard(json: String, token: TypeToken<BaseResponse<T>>): BaseResponse<T> = Gson().fromJson(json, token.type)

    private fun <T> php(json: String, token: TypeToken<BasePhPResponse<T>>): BasePhPResponse<T> = Gson().fromJson(json, token.type)

    @Test
    fun standardEnvelopeGivesItsResultOrTheServersRefusal() {
        val token = object : TypeToken<BaseResponse<SignInResponse>>() {}
        val ok = standard("""{"success":true,"result":{"sessionKey":"k1","groupId":"g","profileId":3,"userId":7}}""", token)
        // On success fetchResult unwraps result and emits it.
        assertEquals("k1", io.reactivex.Single.just(ok).compose(BaseResponse.fetchResult()).blockingGet().sessionKey)

        val refused = standard("""{"success":false,"errorCode":403,"reason":"Wrong password"}""", token)
        // On failure the Single errors with a DataError that carries errorCode as code and reason
        // as message.
        val error = io.reactivex.Single.just(refused).compose(BaseResponse.fetchResult()).test().errors().single() as DataError
        assertEquals(403, error.code)
        assertEquals("Wrong password", error.message)

        // With no reason in the JSON, the message falls back to "Unknown Error".
        val bare = io.reactivex.Single.just(standard("""{"success":false}""", token)).compose(BaseResponse.fetchResult()).test().errors().single()
        assertTrue(bare is DataError && bare.localizedMessage == "Unknown Error")
    }

    @Test
    fun dynamicResultCarriesListTypeAndCount() {
        val token = object : TypeToken<BaseResponse<List<Int>>>() {}
        val list = standard("""{"success":true,"result":[1,2],"listType":"content.goods","totalCount":12}""", token)
        // fetchDynamicResult keeps listType as type and totalCount next to the result list.
        val data = io.reactivex.Single.just(list).compose(BaseResponse.fetchDynamicResult()).blockingGet()
        assertEquals("content.goods", data.type)
        assertEquals(12, data.totalCount)
        assertEquals(listOf(1, 2), data.result)
    }

    @Test
    fun phpEnvelopeGivesItsResponseOrAnErrorEvenWithoutAMessage() {
        val token = object : TypeToken<BasePhPResponse<List<Int>>>() {}
        assertEquals(listOf(5), io.reactivex.Single.just(php("""{"success":1,"response":[5]}""", token))
            .compose(BasePhPResponse.fetchResult()).blockingGet())

        // With success 0 the response text becomes the error message, so this case is parsed with
        // a String token.
        val refused = io.reactivex.Single.just(php("""{"success":0,"response":"No such session"}""", object : TypeToken<BasePhPResponse<String>>() {}))
            .compose(BasePhPResponse.fetchResult()).test().errors().single() as DataError
        assertEquals("No such session", refused.message)

        // An envelope with no response still yields a DataError.
        val empty = io.reactivex.Single.just(php("""{"success":0}""", token))
            .compose(BasePhPResponse.fetchResult()).test().errors().single()
        assertTrue(empty is DataError && empty.localizedMessage == "Unknown Error")
    }
}

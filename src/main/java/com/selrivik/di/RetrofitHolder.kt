/*
 * Builds the Retrofit instances the app uses. All four share one OkHttpClient, Gson conversion and
 * RxJava2 call adapters, and differ only in the path appended to the server URL from BuildConfig.
 */
package com.selrivik.di

import com.selrivik.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHolder(private val okHttpClient: OkHttpClient) {

    val standart: Retrofit = build("api/")
    val php: Retrofit = build("php/")
    /**
     * Uses the same path as standart but is a separate Retrofit instance.
     */
    val entityUpdate: Retrofit = build("api/")
    val fileServer: Retrofit = build("files/")

    /**
     * Retrofit requires a base URL that ends with a slash, which each path passed in supplies.
     */
    private fun build(path: String): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.SERVER_URL + path)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

}

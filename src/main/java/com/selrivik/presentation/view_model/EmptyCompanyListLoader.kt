/*
 * A loader whose Single emits a new, empty company list on every subscription.
 */
package com.selrivik.presentation.view_model

import com.selrivik.domain.etnity.data.Company

import io.reactivex.Single

internal object EmptyCompanyListLoader : () -> Single<List<Company>> {
	override fun invoke(): Single<List<Company>> = Single.fromCallable {
		mutableListOf<Company>()
	}
}

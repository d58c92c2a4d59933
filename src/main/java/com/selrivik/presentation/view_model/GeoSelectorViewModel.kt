/*
 * Drives a geo search. Typed text is delayed and then posted to geoSearchInputData, whose
 * permanent observer either searches or clears the results. A search fetches neighbour geos into
 * neighbourGeoData, then fetches own geos and labels each one with getRegionName from that cache.
 * chooseGeo stores the pick and raises geoChoosedData; flusch clears the cache, the results and
 * the repository.
 */
package com.selrivik.presentation.view_model

import androidx.lifecycle.MutableLiveData

import com.selrivik.R
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.presentation.platform.BaseViewModel
import com.selrivik.presentation.screens.geo_and_sphere_selectors.adapter.items.SearchGeoListItem

import io.reactivex.Completable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

class GeoSelectorViewModel(
	internal val geoSearchRepository: GeoSearchRepository
) : BaseViewModel() {

	/**
	 * Refilled by each successful neighbour search and read while labelling own geos; the own-geo
	 * search starts only after the refill.
	 */
	internal val neighbourGeoData: MutableList<GeoItemResponse> = mutableListOf()

	val ownGeoData = MutableLiveData<List<SearchGeoListItem>>()

	val isLoading = MutableLiveData<Boolean>().apply { postValue(false) }
	val geoSearchInputData = MutableLiveData<String>().apply {
		observeForever {
			// Text of three or more characters is searched; shorter text empties the result list.
			if (it.length > 2) {
				search(it)
			} else {
				ownGeoData.postValue(
					arrayListOf()
				)
			}
		}
	}
	val isPreloadedData = MutableLiveData<Boolean>().apply { postValue(false) }
	val geoChoosedData = MutableLiveData<Boolean>().apply { postValue(false) }

	// Builds a "region / city / district" label from the matching neighbour geos.
	internal fun getRegionName(geo: GeoItemResponse, neighbourGeoData: List<GeoItemResponse>): String? {
		var regionName: String? = null
		// A zero id skips that level. With region A, city B and district C all found, the label is
		// "A / B / C". With only B and C matched it is "B / C", and with no match it stays null.
		if (geo.regionId != 0) {
			neighbourGeoData.firstOrNull { neighbourGeo ->
				neighbourGeo.id == geo.regionId
			}?.let {
				// A region with a null name becomes "", so a later level appends as " / B".
				regionName = it.name ?: ""
			}
		}

		if (geo.cityId != 0) {
			neighbourGeoData.firstOrNull { neighbourGeo ->
				neighbourGeo.id == geo.cityId
			}?.let { cityGeo ->
				regionName = regionName?.let { "$regionName / ${cityGeo.name}" }
					?: cityGeo.name
			}
		}
		if (geo.districtId != 0) {
			neighbourGeoData.firstOrNull { neighbourGeo ->
				neighbourGeo.id == geo.districtId
			}?.let { districtGeo ->
				regionName = regionName?.let { "$regionName / ${districtGeo.name}" }
					?: districtGeo.name
			}
		}

		return regionName
	}

	fun search(searchRequest: String) {
		if (searchRequest.length > 2) {
			isLoading.postValue(true)
			disposables += geoSearchRepository
				.singleSearchNeighbourGeos(searchRequest)
				.doFinally { isLoading.postValue(false) }
				.subscribe(
					{
						neighbourGeoData.clear()
						neighbourGeoData.addAll(it)

						disposables += geoSearchRepository
							.singleSearchOwnGeos(searchRequest)
							.subscribe(
								{ listOfSearchedGeoResponse ->
									if (listOfSearchedGeoResponse.isNullOrEmpty() && snackbarMessage.value != R.string.search_error) {
										ownGeoData.postValue(arrayListOf())
										snackbarMessage.postValue(R.string.search_error)
										return@subscribe
									}

									if (!listOfSearchedGeoResponse.isNullOrEmpty()) {
										// Clears any earlier error once results arrive.
										snackbarMessage.postValue(null)
										ownGeoData.postValue(
											listOfSearchedGeoResponse.map { geo ->
												return@map SearchGeoListItem(
													geo,
													getRegionName(geo, neighbourGeoData)
												)
											}
										)
									}
								},
								{
									it.printStackTrace()
									responseErrorHandler.invoke(it)
								}
							)

					},
					{
						it.printStackTrace()
						responseErrorHandler.invoke(it)
					}
				)
		}
	}

	fun chooseGeo(searchedGeo: GeoItemResponse) {
		geoSearchRepository.selectGeo(searchedGeo)
		geoChoosedData.postValue(true)
	}

	fun flusch() {
		neighbourGeoData.clear()
		ownGeoData.postValue(null)
		geoSearchRepository.flush()
	}

	// Текст уходит в поиск после 400 мс без ввода: каждая новая буква отменяет прежний отсчёт
	private val searchDelay = SerialDisposable().also { disposables += it }

	fun updateSearchData(s: String) {
		// searchDelay is part of disposables, so disposing them also drops a post that is still
		// pending.
		searchDelay.set(Completable
			.fromAction {
				geoSearchInputData.postValue(s)
			}
			.delaySubscription(
				400,
				TimeUnit.MILLISECONDS
			)
			.subscribe())
	}
}

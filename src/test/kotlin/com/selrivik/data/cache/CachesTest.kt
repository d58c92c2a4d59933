/*
 * Unit tests of two in-memory caches, called directly without starting the app. They check
 * GenericCacheImpl's lookups by id after lists are loaded, and how GeoSearchCacheImpl's stream of
 * the selected place treats null selections.
 */
package com.selrivik.data.cache

import android.app.Application
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.data.cache.geo_search.GeoSearchCacheImpl
import com.selrivik.domain.etnity.data.EmploymentCategory
import com.selrivik.domain.etnity.data.EmploymentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// The in-memory caches alone, as the repositories call them
class CachesTest {

    @Test
    fun anEmploymentTypeOrCategoryMissingFromTheLoadedListsIsNull() {
        val cache = GenericCacheImpl()
        // The update calls return Singles, and blockingGet makes each store finish before the
        // lookups.
        cache.updateEmploymentTypes(listOf(EmploymentType(1, "Полная занятость"))).blockingGet()
        cache.updateEmploymentCategory(listOf(EmploymentCategory(5, 0, "Транспорт", ""))).blockingGet()
        assertEquals("Полная занятость", cache.getEmploymentTypeById(1)?.name)
        // An id missing from the loaded list gives null, not an error.
        assertNull(cache.getEmploymentTypeById(2))
        assertEquals("Транспорт", cache.getEmploymentCategoryById(5)?.name)
        assertNull(cache.getEmploymentCategoryById(6))
    }

    @Test
    fun aPlaceChosenAfterAClearReachesTheScreensAlreadyWatchingAndALaterScreenSeesNoOldPlace() {
        val cache = GeoSearchCacheImpl(Application())
        val moscow = GeoItemResponse(1, null, 1, 1, 1, "Москва", 1)
        val kazan = GeoItemResponse(2, null, 1, 2, 2, "Казань", 2)
        // The watcher subscribes before any place is chosen.
        val watching = cache.observeSelectedGeo().test()
        cache.selectGeo(moscow)
        // Selecting null sends nothing to current watchers, so only Moscow and Kazan reach them.
        cache.selectGeo(null)
        cache.selectGeo(kazan)
        watching.assertValues(moscow, kazan)

        cache.selectGeo(null)
        // After a final null, a new subscriber gets no value at all, so the earlier Kazan is not
        // replayed.
        cache.observeSelectedGeo().test().assertNoValues()
    }
}

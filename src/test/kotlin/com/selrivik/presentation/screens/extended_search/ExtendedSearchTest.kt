package com.selrivik.presentation.screens.extended_search

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.domain.etnity.data.CompanyService
import com.selrivik.domain.etnity.data.SphereEnum
import com.selrivik.domain.etnity.data.SphereField
import com.selrivik.presentation.activity.CatalogizatorActivity
import com.selrivik.presentation.screens.extended_search.adapter.CompanyServiceSearchAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.CompanyServiceSearchListItem
import com.selrivik.presentation.screens.extended_search.adapter.EnumSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.RangeSphereFieldAdapterDelegate
import com.selrivik.presentation.screens.extended_search.adapter.SphereFieldItem
import com.selrivik.presentation.screens.home.items.adapter_delegates.items.ProductListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExtendedSearchTest : AppTest() {

    // Robolectric's spinner shadow calls the listener on every setSelection, which the section observer loops on
    @Before
    fun realSpinnerSelection() {
        System.setProperty(REAL_SPINNER, "true")
    }

    @After
    fun shadowSpinnerSelection() {
        // System properties are global to the JVM, so the flag is cleared after every test.
        System.clearProperty(REAL_SPINNER)
    }

    @Test
    fun goodsOfASphereChosenInTheCatalogizatorAndOfACityAreCountedAndListed() {
        launchApp().onActivity { activity ->
            openExtendedSearch(activity)
            activity.findViewById<View>(R.id.search_shpere)!!.performClick()
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            // Robolectric does not launch started activities, so the catalogizator is built from
            // the started intent.
            val catalog = Robolectric.buildActivity(CatalogizatorActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            click(catalog, "Транспорт")
            click(catalog, "Легковые автомобили")
            // Choosing the leaf sphere finishes the catalogizator.
            waitUntil { catalog.isFinishing }
            waitUntil { find(activity.findViewById(R.id.search_scopes_rv)!!, "Легковые автомобили") != null }

            click(activity, activity.getString(R.string.search_choose_geo))
            waitUntil { activity.findViewById<View>(R.id.search_geo_input)?.isShown == true }
            // строки второго поиска заменяют строки первого
            activity.findViewById<EditText>(R.id.search_geo_input)!!.setText("Подольск")
            waitUntil { find(activity.findViewById(R.id.search_geo_list)!!, "Подольск") != null }
            // Counted after the first search shows, so only the later searches are compared.
            val searched = backend.geoSearches().size
            // Idling between the two texts lets the first one be handled, yet only the later text
            // may reach the backend.
            activity.findViewById<EditText>(R.id.search_geo_input)!!.run { setText("Мос"); shadowOf(Looper.getMainLooper()).idle(); setText("Моск") }
            waitUntil { find(activity.findViewById(R.id.search_geo_list)!!, "Московская область") != null }
            click(activity, "Москва")
            // буквы набраны подряд: ищется только последний текст
            assertEquals(listOf("Моск"), backend.geoSearches().drop(searched).distinct())
            waitUntil { activity.findViewById<TextView>(R.id.select_geo_view_tv)?.let { it.isShown && it.text.toString() == "Москва" } == true }

            activity.findViewById<View>(R.id.search_action_button)!!.performClick()
            // Three goods match both the sphere and the city.
            waitUntil { count(activity) == "3" && texts(activity.window.decorView).contains("Toyota Camry 2018") }
            val list = activity.findViewById<RecyclerView>(R.id.search_result_items_rv)!!.adapter as DifferAdapter
            // The goods must also come in this order.
            assertEquals(listOf("Toyota Camry 2018", "Lada Vesta 2021", "Аренда BMW X5"),
                list.items.filterIsInstance<ProductListItem>().map { it.item.name })
        }
    }

    @Test
    fun aSearchWithNoMatchShowsAZeroCount() {
        launchApp().onActivity { activity ->
            openExtendedSearch(activity)
            activity.findViewById<EditText>(R.id.search_string_edit_text)!!.setText("Трактор Беларус")
            activity.findViewById<View>(R.id.search_action_button)!!.performClick()
            waitUntil { count(activity) == "0" }
            assertFalse(texts(activity.window.decorView).contains("Toyota Camry 2018"))
        }
    }

    @Test
    fun thePersonSearchFindsThePersonsBornOnTheChosenDate() = searchPersonsFindingOnlyAnna { activity ->
        waitUntil { activity.findViewById<View>(R.id.profile_edit_text_birthday)?.isShown == true }
        // The birthday field opens its picker on ACTION_UP, not on a click.
        activity.findViewById<View>(R.id.profile_edit_text_birthday)!!
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based here, so 2 is March: 14 March 1990.
        picker.updateDate(1990, 2, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.profile_edit_text_birthday)!!.text.isNotBlank() }
    }

    @Test
    fun thePersonSearchFindsOnlyThePersonsOfTheChosenSex() = searchPersonsFindingOnlyAnna { activity ->
        waitUntil { activity.findViewById<View>(R.id.search_sex_spinner)?.isShown == true }
        // Selects entry 2 of the sex array; the wait checks its label is shown.
        activity.findViewById<Spinner>(R.id.search_sex_spinner)!!.setSelection(2)
        waitUntil { texts(activity.window.decorView).contains(activity.resources.getStringArray(R.array.search_sex)[2]) }
    }

    // Строка, заново привязанная к следующему полю или услуге (как при прокрутке списка), ничего не сообщает о прежнем
    @Test
    fun aRowBoundAgainToAnotherFieldOrServiceKeepsNothingOfThePreviousOne() {
        launchApp().onActivity { activity ->
            val reported = mutableListOf<Any>()
            // Enum ids start at 1, so choosedEnum = 2 picks the second name.
            fun enums(vararg names: String) = names.mapIndexed { i, name -> SphereEnum(i + 1, name, null) }
            val adapter = DifferAdapter().apply {
                addDelegate(RangeSphereFieldAdapterDelegate { field, _, _ -> reported += field.fieldName })
                addDelegate(EnumSphereFieldAdapterDelegate(activity as LifecycleOwner, { field, _, _ -> reported += field.fieldName }, { _, _ -> }))
                addDelegate(CompanyServiceSearchAdapterDelegate { id, _, _ -> reported += id })
                setItems(mutableListOf(
                    SphereFieldItem(SphereField("Год выпуска", "yearOfIssue", "range", null, false, 1990, 2024, start = 2010)),
                    SphereFieldItem(SphereField("Пробег", "mileage", "range", null, false, 0, 500000, start = 1000)),
                    SphereFieldItem(SphereField("Марка", "brand", "enum", enums("Lada", "Toyota"), false, choosedEnum = 2)),
                    SphereFieldItem(SphereField("Кузов", "bodyType", "enum", enums("Седан", "Кроссовер"), false, choosedEnum = 2)),
                    CompanyServiceSearchListItem(CompanyService(1, "Парковка для посетителей", 0)),
                    CompanyServiceSearchListItem(CompanyService(17, "Доставка", 0), true)))
            }
            // Each holder is bound to one item and then to the next of the same type, as recycling
            // does.
            val rows = listOf(0, 2, 4).map { first ->
                adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(first)).also {
                    adapter.bindViewHolder(it, first)
                    adapter.bindViewHolder(it, first + 1)
                }
            }
            // Binding alone must report no field or service.
            assertEquals(listOf<Any>(), reported)
            // The range row shows the second field's start of 1000, not 2010 from the first
            // binding.
            assertEquals("1000", rows[0].itemView.requireViewById<EditText>(R.id.lazy_field_range_start).text.toString())
        }
    }

    // The stand-in's persons: Анна Смирнова (female) and Иван Петров (male)
    private fun searchPersonsFindingOnlyAnna(choose: (Activity) -> Unit) {
        launchApp().onActivity { activity ->
            openExtendedSearch(activity)
            activity.findViewById<Spinner>(R.id.spinner_search_section)!!.setSelection(9)
            choose(activity)
            activity.findViewById<View>(R.id.search_action_button)!!.performClick()
            // Waits for a shown count as well, since count is null while hidden.
            waitUntil { count(activity) != null && texts(activity.window.decorView).contains("Анна Смирнова") }
            assertEquals("1", count(activity))
            assertFalse(texts(activity.window.decorView).contains("Иван Петров"))
        }
    }

    private fun openExtendedSearch(activity: Activity) {
        waitUntil { texts(activity.window.decorView).contains("Toyota Camry 2018") }
        shadowOf(activity).clickMenuItem(R.id.menu_home_filters)
        waitUntil { activity.findViewById<View>(R.id.search_shpere)?.isShown == true }
    }

    /**
     * Null while the count view is missing or hidden.
     */
    private fun count(activity: Activity) =
        activity.findViewById<TextView>(R.id.find_count)?.takeIf { it.isShown }?.text?.toString()

    private fun click(activity: Activity, text: String) {
        waitUntil { find(activity.window.decorView, text) != null }
        var view = find(activity.window.decorView, text)!!
        // Climbs from the text to the first ancestor with a click listener; if none exists, the
        // cast of the root's parent fails.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Matches a TextView whose whole text is equal, not one that only contains it.
     */
    private fun find(view: View, text: String) = find(view) { it is TextView && it.text.toString() == text }

    private companion object {
        const val REAL_SPINNER = "robolectric.useRealSpinnerSelection"
    }
}

package com.selrivik.presentation.screens.orders

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.modules.recycler_screen.DifferAdapter
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.data.api.response.geo.GeoItemResponse
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.order_create.OrderFormRepository
import com.selrivik.domain.repository.orders.OrdersRepository
import com.selrivik.presentation.screens.orders.adapter.OrdersListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrdersTest : AppTest() {

    @Test
    fun theSellerConfirmsAnIncomingOrderTheBuyerSeesItConfirmedAndCancelsAnother() {
        val app = launchApp()
        var toCancel = 0
        app.onActivity { activity ->
            waitUntil { texts(activity.window.decorView).contains("Toyota Camry 2018") }
            signIn("ivan", "ivan1234")
            val toConfirm = order(1001)
            toCancel = order(1003)

            signIn("autoplus", "auto1234")
            open(activity, R.id.navigation_drawer_my_incoming_orders, R.id.navigation_incoming_orders)
            openRow(activity, toConfirm)
            waitUntil {
                status(toConfirm) == 11 && shown(activity, R.id.order_button_confirm) &&
                    texts(activity.window.decorView).containsAll(listOf("Toyota Camry 2018", "Иван Петров"))
            }
            view(activity, R.id.order_button_confirm).performClick()
            waitUntil { status(toConfirm) == 12 && destination(activity) == R.id.navigation_incoming_orders }

            signIn("ivan", "ivan1234")
            // в меню с главного экрана: переход из меню с другого экрана пересозданная активность повторяет
            activity.onBackPressed()
            waitUntil { destination(activity) == R.id.navigation_home }
            open(activity, R.id.navigation_drawer_my_outgoing_orders, R.id.navigation_outgoing_orders)
            waitUntil { rowState(activity, toConfirm) == "Подтверждён" }
            openRow(activity, toCancel)
            waitUntil { shown(activity, R.id.order_button_cancel) }
            assertFalse(view(activity, R.id.order_button_confirm).isShown)
            view(activity, R.id.order_button_cancel).performClick()
        }
        // лист отмены пересоздан вместе с экраном (поворот) и всё так же отменяет заказ
        app.recreate()
        app.onActivity { activity ->
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.order_positive_button)!!.performClick()
            waitUntil { destination(activity) == R.id.navigation_outgoing_orders && rowState(activity, toCancel) == "Отменён покупателем" }
            assertEquals(2, status(toCancel))
        }
    }

    @Test
    fun ordersToTwoCitiesBothShowTheirCityAndRegion() {
        launchApp().onActivity { activity ->
            waitUntil { texts(activity.window.decorView).contains("Toyota Camry 2018") }
            signIn("ivan", "ivan1234")
            val podolsk = order(1001, GeoItemResponse(101, null, 1, 0, 101, "Подольск", 10))
            val petersburg = order(1002, GeoItemResponse(110, null, 1, 0, 110, "Санкт-Петербург", 11))
            val orders = get<OrdersRepository>().updateOutGoingOrdersNew().test().awaitOnMain().values().single()
            assertEquals(listOf("Подольск" to "Московская область", "Санкт-Петербург" to "Ленинградская область"),
                listOf(podolsk, petersburg).map { id -> orders.single { it.id == id }.let { it.deliveryCity to it.deliveryRegion } })
        }
    }

    private fun order(goodsId: Int, city: GeoItemResponse? = null): Int {
        val before = backend.orders().map { it["objectId"].asInt }
        val products = get<HomeRepository>().observeProducts().test()
        waitUntil { products.valueCount() > 0 }
        val product = products.values().first().first { it.id == goodsId }
        val repository = get<OrderFormRepository>()
        val form = repository.getOrderForm(product).test().awaitOnMain().values().single()
        repository.createOrder(form.apply { quantity = 2; geoId = city ?: geoId }).test().awaitOnMain().assertNoErrors()
        return backend.orders().map { it["objectId"].asInt }.single { it !in before }
    }

    private fun status(id: Int) = backend.orders().single { it["objectId"].asInt == id }["orderStatus"].asInt

    private fun view(activity: Activity, id: Int) = activity.findViewById<View>(id)!!

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)?.isShown == true

    private fun open(activity: Activity, drawerItem: Int, destination: Int) {
        view(activity, drawerItem).performClick()
        waitUntil { destination(activity) == destination }
    }

    private fun row(activity: Activity, id: Int): View? {
        val list = activity.findViewById<RecyclerView>(R.id.orders_rv) ?: return null
        val position = (list.adapter as DifferAdapter).items.indexOfFirst { (it as OrdersListItem).order.id == id }
        return if (position < 0) null else list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun rowState(activity: Activity, id: Int) =
        row(activity, id)?.findViewById<TextView>(R.id.orders_item_state)?.text?.toString()

    private fun openRow(activity: Activity, id: Int) {
        waitUntil { row(activity, id) != null }
        row(activity, id)!!.performClick()
        waitUntil { destination(activity) == R.id.navigation_order }
    }
}

/*
 * UI tests of the product card screens, reached from the home list of a launched app and filled
 * from the backend's seeded data. Most tests begin with openCamryCard, which waits for the home
 * row, clicks it and waits for the card's description. navigate jumps straight to a destination
 * through the nav controller instead. Screens are read with the base class's texts and with the
 * View.find overloads that search by text, id or class. Every step waits with waitUntil for the
 * next state rather than assuming timing.
 */
package com.selrivik

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.selrivik.data.memory_utils.DownloadService
import com.selrivik.domain.etnity.data.Geo
import com.selrivik.domain.repository.all_user_items.AllProductsRepository
import com.selrivik.domain.repository.home.HomeRepository
import com.selrivik.domain.repository.list_card.ProductCardRepository
import com.selrivik.domain.repository.list_card.ProductHotCardRepository
import com.selrivik.presentation.common_ui.ImageOverlayView
import com.selrivik.presentation.platform.extensions.moneyFormatPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CardsTest : AppTest() {

    @Test
    fun aGoodsCardFromHomeShowsTheItemAndItsSellersGoods() {
        // onActivity runs the block on the main thread with the resumed activity, so every wait
        // inside it has to pump the looper itself.
        launchApp().onActivity { activity ->
            val screen = openCamryCard(activity)
            // The price is formatted with the app's own moneyFormatPrice, so the expected string
            // follows the same format as the screen.
            assertTrue(texts(screen).containsAll(listOf("Toyota Camry 2018", moneyFormatPrice(2100000.0, activity), "АвтоПлюс",
                activity.getString(R.string.order_create_toolbar_title_product), "Объём двигателя, л", "2.5")))

            // The show-all link appears only once the seller's goods are shown, so the test waits
            // for it before clicking.
            waitUntil { activity.findViewById<View>(R.id.page_item_list_show_all)?.isShown == true }
            activity.findViewById<View>(R.id.page_item_list_show_all)!!.performClick()
            // Both the destination and a row text are awaited, because the list fills after the
            // navigation finishes.
            waitUntil { destination(activity) == R.id.navigation_all_products && texts(screen).contains("Аренда BMW X5") }
            val list = activity.findViewById<RecyclerView>(R.id.item_home_page_rv)!!
            // Reads the title of each laid-out row, and comparing sorted lists makes the screen
            // order irrelevant.
            val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.main_page_item_title)!!.text.toString() }
            assertEquals(listOf("Toyota Camry 2018", "Lada Vesta 2021", "Аренда BMW X5").sorted(), titles.sorted())

            // услуг у продавца нет: их список открывается пустым
            get<AllProductsRepository>().setTypes(listOf(2))
            navigate(activity, R.id.navigation_all_services)
            // Waiting for a shown list whose adapter holds 0 items checks the empty state, not
            // just that the screen opened.
            waitUntil { destination(activity) == R.id.navigation_all_services &&
                activity.findViewById<RecyclerView>(R.id.item_home_page_rv)?.let { it.isShown && it.adapter!!.itemCount == 0 } == true }
        }
    }

    @Test
    fun cardsOfAGoodAndOfAHotOfferPlacedOnlyInARegionShowNoCity() {
        launchApp().onActivity { activity ->
            val screen = activity.window.decorView
            // A visible home row shows the home data has loaded before the repositories are
            // queried.
            waitUntil { screen.find("Toyota Camry 2018") != null }
            val region = Geo("Россия", "Московская область")
            // Takes the first good of page 0 from the home repository, and single() asserts
            // exactly one emission.
            val good = get<HomeRepository>().updateProducts(0).test().awaitOnMain().values().single().first()
            // The card repository gets a copy of that good whose geo is set to the region, and the
            // card screen opened next shows it.
            get<ProductCardRepository>().updateProduct(good.copy(geo = region))
            navigate(activity, R.id.navigation_product_card)
            waitUntil { texts(screen).containsAll(listOf(good.description, "Московская область")) }
            // The city header label must be absent for this geo.
            assertFalse(texts(screen).contains(activity.getString(R.string.card_bottom_header_city)))

            // The same check for a hot offer, through its own repositories and destination.
            val hot = get<HomeRepository>().updateProductsHot(0).test().awaitOnMain().values().single().first()
            get<ProductHotCardRepository>().updateProductHot(hot.copy(geo = region))
            navigate(activity, R.id.navigation_product_hot)
            waitUntil { texts(screen).containsAll(listOf(hot.description, "Московская область")) }
            assertFalse(texts(screen).contains(activity.getString(R.string.card_bottom_header_city)))
        }
    }

    @Test
    fun theSellersCompanyCardOpensItsSiteAndListsItsReviews() {
        launchApp().onActivity { activity ->
            val screen = openCamryCard(activity)
            // clickRow taps the whole row that holds the seller's name, not just the text.
            clickRow(screen.find("АвтоПлюс")!!)
            waitUntil { destination(activity) == R.id.navigation_company && activity.findViewById<View>(R.id.page_opinion_list_show_all)?.isShown == true }
            assertTrue(texts(screen).contains("Быстро оформили"))

            // адрес сайта указан без схемы
            clickRow(screen.find("Ссылка на сайт")!!)
            // A dialog is shown before the site opens, and its positive button starts the intent.
            waitUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals("http://autoplus.example", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

            activity.findViewById<View>(R.id.page_opinion_list_show_all)!!.performClick()
            // The all-opinions list shows a further review along with the first one, while one
            // more text stays absent.
            waitUntil { destination(activity) == R.id.navigation_all_opinions && texts(screen).contains("Долго ждал") }
            assertTrue(texts(screen).contains("Быстро оформили"))
            assertTrue(!texts(screen).contains("Аккуратно"))
        }
    }

    @Test
    fun savingTheFullImageStoresItsBytesOnceThePermissionIsGranted() {
        launchApp().onActivity { activity ->
            val screen = openCamryCard(activity)
            // The big image appears only after the card loads, so it is awaited before the click.
            waitUntil { screen.find(R.id.item_big_image) != null }
            screen.find(R.id.item_big_image)!!.performClick()
            // The click opens a dialog whose ImageOverlayView gets a url once ready, and the share
            // button is pressed only after that.
            waitUntil { (ShadowDialog.getLatestDialog()?.window?.decorView?.find(ImageOverlayView::class.java) as ImageOverlayView?)?.url != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnShare)!!.performClick()

            // Robolectric records the permission request instead of showing a prompt. The test
            // grants those permissions and feeds back an all-granted result with the same request
            // code.
            val request = shadowOf(activity).lastRequestedPermission
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

            // The granted result starts a service, whose intent is captured here. Robolectric does
            // not run services by itself, so the test builds DownloadService with that intent and
            // calls startCommand.
            var intent: Intent? = null
            waitUntil { shadowOf(app).nextStartedService?.also { intent = it } != null }
            Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
            // The file is expected in the app's external Downloads folder as camry.png, and it
            // must equal the backend's file 1 byte for byte.
            val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "camry.png")
            waitUntil { file.exists() && file.readBytes().contentEquals(backend.file(1)!!.bytes) }
        }
    }

    /**
     * Opens the card of the home list's Camry row and returns the window's root view for later
     * searches.
     */
    private fun openCamryCard(activity: Activity): View {
        val screen = activity.window.decorView
        waitUntil { screen.find("Toyota Camry 2018") != null }
        clickRow(screen.find("Toyota Camry 2018")!!)
        waitUntil { destination(activity) == R.id.navigation_product_card && texts(screen).contains("Один владелец, полная комплектация") }
        return screen
    }

    /**
     * Navigates by destination id on the nav host's controller, skipping the UI path to that
     * screen.
     */
    private fun navigate(activity: Activity, destination: Int) =
        Navigation.findNavController(activity, R.id.activity_nav_host_fragment).navigate(destination)

    /**
     * Matches a TextView's whole text exactly, with no trimming.
     */
    private fun View.find(text: String) = find(this) { it is TextView && it.text.toString() == text }

    private fun View.find(id: Int) = find(this) { it.id == id }

    /**
     * Matches instances of the class, subclasses included.
     */
    private fun View.find(type: Class<*>) = find(this) { type.isInstance(it) }
}

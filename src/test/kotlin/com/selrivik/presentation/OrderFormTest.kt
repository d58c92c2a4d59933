/*
 * UI tests of the order flows: a signed-in buyer's goods order and a guest's call request. Both
 * start through openOrderForm, which goes from the home list to the product card and presses its
 * order button. Small Activity extensions wrap lookups by id, clicks, typing, popup-menu picks and
 * waits for a nav destination. Each step waits for the next screen or text before acting. Results
 * are checked on both sides: errors or dialogs on screen, and the orders or call requests the
 * backend recorded.
 */
package com.selrivik.presentation

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.presentation.screens.order_form.CallRequestFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class OrderFormTest : AppTest() {

    /**
     * The !! turns a missing view into an immediate failure.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!
    private fun Activity.click(id: Int) = view<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        // Idling the main looper after setText lets the work posted by the field's listeners run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun Activity.shown(id: Int) = view<View>(id).isShown

    private fun Activity.awaitDestination(id: Int) {
        waitUntil { destination(this) == id }
    }

    // From the home list to the goods card, whose order button opens the order form
    private fun Activity.openOrderForm(name: String) {
        val withName = { view: View -> view is TextView && view.text.toString() == name }
        // Waits for the named row to appear before clicking it.
        waitUntil { find(window.decorView, withName) != null }
        clickRow(find(window.decorView, withName)!!)
        awaitDestination(R.id.navigation_product_card)
        // The card counts as loaded once the seller's name shows.
        waitUntil { texts(window.decorView).contains("АвтоПлюс") }
        click(R.id.card_action_button)
        awaitDestination(R.id.navigation_order_form)
        // The form is ready when it shows both the item and the seller.
        waitUntil { texts(window.decorView).containsAll(listOf(name, "АвтоПлюс")) }
    }

    private fun Activity.pick(triggerId: Int, itemId: Int) {
        click(triggerId)
        // The popup menu is not tapped on screen. The latest one shown by the trigger runs the
        // item with the given id directly.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(itemId, 0)
    }

    @Test
    fun aSignedInBuyerOrdersThreeOfAGoodAndAMissingAddressCreatesNothing() {
        // Signs in through the repository before launch, so the app opens with a session.
        signIn("anna", "anna1234")
        val app = launchApp()
        app.onActivity { activity ->
            activity.openOrderForm("Lada Vesta 2021")
            activity.click(R.id.order_form_main_action)
            activity.awaitDestination(R.id.navigation_order_count)
            activity.click(R.id.order_create_count_increase)
            // Each increase is awaited, so the second click acts on quantity 2.
            waitUntil { activity.view<TextView>(R.id.order_create_quantity_edit_text).text.toString() == "2" }
            activity.click(R.id.order_create_count_increase)
            // After two increases the quantity is 3 and the total is 3 450 000 ₽, which is 3 × 1
            // 150 000, checked again on the stored order below.
            waitUntil { texts(activity.window.decorView).containsAll(listOf("3", "3 450 000 ₽")) }
            activity.click(R.id.order_count_main_action)
            activity.awaitDestination(R.id.navigation_order_confirm)

            // Fills the contact fields from the signed-in profile's data.
            activity.click(R.id.order_confirm_from_profile_data)
            waitUntil { texts(activity.window.decorView).containsAll(listOf("anna@example.com", "Анна Смирнова", "Москва")) }
            activity.pick(R.id.order_confirm_delivery_type_trigger, 2)
            activity.pick(R.id.order_confirm_payment_type_trigger, 1)
            activity.pick(R.id.order_confirm_communication_type_trigger, 3)
            waitUntil { texts(activity.window.decorView).containsAll(listOf("Доставка курьером", "Наличный расчет", "Телефон")) }
            // Counting orders first lets the test prove that a refused submit adds none.
            val before = backend.orders().size
            activity.click(R.id.sign_in_main_action)
            // With no address, the address error shows and the order count stays the same.
            waitUntil { activity.shown(R.id.address_input_error) }
            assertEquals(before, backend.orders().size)

            activity.type(R.id.address_input, "Москва, ул. Тверская, 7")
            activity.click(R.id.sign_in_main_action)
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            // The last recorded order is the one just placed, and the count check confirms exactly
            // one was added.
            val order = backend.orders().last()
            val item = order.getAsJsonArray("basket")[0].asJsonObject
            assertEquals(before + 1, backend.orders().size)
            // The order's owner and contractor and the basket item's goods id and count are joined
            // into one list, so one assertion reports all four.
            assertEquals(listOf(1, 3, 1002, 3), listOf("ownerId", "contractorId").map { order.get(it).asInt } + listOf("goodsId", "count").map { item.get(it).asInt })
            // Count times unit price must equal 3 × 1150000.0 exactly, with a delta of 0.
            assertEquals(3 * 1150000.0, item.get("count").asInt * item.get("price").asDouble, 0.0)
            assertEquals("Москва, ул. Тверская, 7", order.get("orderAddress").asString)
        }
        // диалог успеха пересоздан вместе с экраном (поворот) и всё так же ведёт назад
        app.recreate()
        // onActivity now hands over the recreated activity, on which the dialog has to be found
        // again.
        app.onActivity { activity ->
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            activity.awaitDestination(R.id.navigation_order_count)
        }
    }

    @Test
    fun aGuestsCallRequestWithAWrongCaptchaShowsItsErrorThenTheRightOneReachesTheSeller() {
        launchApp().onActivity { activity ->
            activity.openOrderForm("Toyota Camry 2018")
            activity.click(R.id.order_form_call_request)
            activity.awaitDestination(R.id.navigation_call_request)
            // The captcha field is awaited before any typing starts.
            waitUntil { activity.shown(R.id.captcha_input) }
            activity.type(R.id.name_input, "Пётр")
            activity.type(R.id.phone_input, "79995554433")
            activity.type(R.id.captcha_input, "wrong")
            activity.click(R.id.sign_in_main_action)
            waitUntil { activity.shown(R.id.captcha_input_error) }
            assertEquals(activity.getString(R.string.sign_up_form_captcha_error), activity.view<TextView>(R.id.captcha_input_error).text)
            // Requests are matched by the phone with a leading +, and the wrong captcha must have
            // left none.
            assertEquals(0, backend.callRequests().count { it.get("phone").asString == "+79995554433" })

            // The current screen is the nav host's primary navigation fragment, a
            // CallRequestFragment. The salt is element 4 of its view model's captcha URL split on
            // "/".
            val fragment = (activity as FragmentActivity).supportFragmentManager
                .findFragmentById(R.id.activity_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as CallRequestFragment
            val salt = fragment.viewModel.captchaUrlData.value!!.split("/")[4]
            // The backend gives the right code for that salt.
            activity.type(R.id.captcha_input, backend.captchaCode(salt))
            // Typing the new code hides the error before the form is sent again.
            waitUntil { !activity.shown(R.id.captcha_input_error) }
            activity.click(R.id.sign_in_main_action)
            // A successful request returns to the order form.
            activity.awaitDestination(R.id.navigation_order_form)
            val call = backend.callRequests().single { it.get("phone").asString == "+79995554433" }
            assertEquals(3, call.get("callerId").asInt)
        }
    }
}

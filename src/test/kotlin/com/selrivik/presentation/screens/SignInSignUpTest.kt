package com.selrivik.presentation.screens

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.presentation.activity.MainActivity
import com.selrivik.presentation.screens.sign_up.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInSignUpTest : AppTest() {

    private fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!
    private fun MainActivity.click(id: Int) = view<View>(id).performClick()
    /**
     * Unlike the order form's helper, this one does not idle the main looper.
     */
    private fun MainActivity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    /**
     * Checks only this view's own visibility, not its ancestors', unlike isShown.
     */
    private fun MainActivity.shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    private fun MainActivity.openFromDrawer(id: Int, destination: Int) {
        // Drawer entries are clicked only once the home screen is the destination.
        waitUntil { destination(this) == R.id.navigation_home }
        click(id)
        waitUntil { destination(this) == destination }
    }

    @Test
    fun aNewUserSignsUpSignsInWithThatPasswordSeesTheirNameInTheDrawerAndLogsOut() {
        val email = "petr${System.nanoTime()}@example.com"
        // An 11-digit phone led by 7, e.g. a remainder of 42 gives "70000000042".
        val phone = "7" + (System.nanoTime() % 10_000_000_000).toString().padStart(10, '0')
        launchApp().onActivity { activity ->
            val app = activity as MainActivity
            app.openFromDrawer(R.id.navigation_drawer_registration_tv, R.id.navigation_sign_up)
            app.click(R.id.sign_up_btn_person)
            // Choosing a person hides the company fields.
            waitUntil { !app.shown(R.id.sign_up_company_layout) }
            app.type(R.id.sign_up_fio_edit_text, "Petr Test")
            app.type(R.id.sign_up_email_edit_text, email)
            app.type(R.id.sign_up_phone_edit_text, phone)
            app.type(R.id.sign_up_password_edit_text, "petr1234")
            app.type(R.id.sign_up_password_repeat_edit_text, "petr1234")
            val signUp = app.supportFragmentManager.findFragmentById(R.id.activity_nav_host_fragment)!!
                .childFragmentManager.primaryNavigationFragment as SignUpFragment
            waitUntil { signUp.viewModel.captchaUrlData.value != null }
            // The salt is the second-to-last slash-separated segment of the captcha URL.
            val salt = signUp.viewModel.captchaUrlData.value!!.split("/").let { it[it.size - 2] }
            app.type(R.id.sign_up_captcha_edit_text, backend.captchaCode(salt))
            app.click(R.id.sign_up_main_action)

            // A finished sign-up lands on profile editing.
            waitUntil { destination(app) == R.id.navigation_edit_profile }
            assertNotNull(backend.userIdOf(email))
            waitUntil { app.shown(R.id.navigation_drawer_auth_user_layout) }
            assertEquals("Petr Test", app.view<TextView>(R.id.navigation_drawer_user_name_view).text.toString())

            app.click(R.id.navigation_drawer_nav_layout_market)
            app.click(R.id.navigation_drawer_exit)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { app.shown(R.id.navigation_drawer_unknown_user_layout) }

            app.openFromDrawer(R.id.navigation_drawer_button_login, R.id.navigation_sign_in)
            app.type(R.id.sign_in_login_input, email)
            app.type(R.id.sign_in_input_password, "petr1234")
            app.click(R.id.sign_in_main_action)
            // The new account signs in with its email as login.
            waitUntil { destination(app) == R.id.navigation_home && app.shown(R.id.navigation_drawer_auth_user_layout) }
            assertEquals("Petr Test", app.view<TextView>(R.id.navigation_drawer_user_name_view).text.toString())
            assertFalse(app.shown(R.id.navigation_drawer_unknown_user_layout))

            app.click(R.id.navigation_drawer_exit)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // After logout the exit entry is hidden along with the signed-in layout.
            waitUntil { app.shown(R.id.navigation_drawer_unknown_user_layout) && !app.shown(R.id.navigation_drawer_exit) }
        }
    }

    @Test
    fun anEmptyPasswordShowsItsErrorAndSendsNothing() {
        launchApp().onActivity { activity ->
            val app = activity as MainActivity
            app.openFromDrawer(R.id.navigation_drawer_button_login, R.id.navigation_sign_in)
            app.type(R.id.sign_in_login_input, "anna")
            app.click(R.id.sign_in_main_action)
            val passwordBox = app.view<TextInputLayout>(R.id.sign_in_input_box_password)
            waitUntil { passwordBox.error == "Введен неверный пароль" }
            // a request would come back refused and mark the login too
            repeat(50) { waitUntil { true }; Thread.sleep(20) }
            assertFalse(app.view<TextInputLayout>(R.id.sign_in_login_input_box).isErrorEnabled)
            assertEquals(R.id.navigation_sign_in, destination(app))
            assertFalse(app.shown(R.id.navigation_drawer_auth_user_layout))
        }
    }
}

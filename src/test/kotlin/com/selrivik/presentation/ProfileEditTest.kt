/*
 * UI tests of the profile edit screen, opened through the navigation drawer's collapse link and
 * its edit-profile entry. A test changes fields on screen or sets choices through the
 * repositories, which the screen then shows. A photo is picked by answering the image picker's
 * activity request with a file URI, and the form is saved through the toolbar menu item. pickPhoto
 * reads the upload's outcome from the add-image button, whose drawable must take the color of the
 * given marker drawable. Results are checked on the backend's stored person and, for the name, in
 * the drawer.
 */
package com.selrivik.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.selrivik.AppTest
import com.selrivik.R
import com.selrivik.data.api.request.auth.SignUpRequest
import com.selrivik.domain.repository.auth.AuthRepository
import com.selrivik.domain.repository.geo.search.GeoSearchRepository
import com.selrivik.domain.repository.spheres.search.SpheresSearchRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest : AppTest() {

    private fun openProfileEdit(activity: Activity) {
        // Waits for the drawer link to become VISIBLE before clicking it.
        waitUntil { activity.find<View>(R.id.navigation_drawer_link_collapse).visibility == View.VISIBLE }
        activity.find<View>(R.id.navigation_drawer_link_collapse).performClick()
        activity.find<View>(R.id.navigation_drawer_edit_edit_profile).performClick()
        // A non-empty name field shows the form has been filled from the profile.
        waitUntil { destination(activity) == R.id.navigation_edit_profile && name(activity).text.isNotEmpty() }
    }

    private fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

    private fun name(activity: Activity) = activity.find<EditText>(R.id.profile_edit_text_person_name)

    // Выбирает файл в окне EasyImage и ждёт, пока значок загрузки не покажет данное состояние
    private fun pickPhoto(activity: Activity, file: File, mark: Int) {
        // Grants camera and storage permissions up front, so no permission request stops the
        // picker flow.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.find<View>(R.id.user_profile_add_image).performClick()
        // The picker is started for a result, and its request intent is answered with RESULT_OK
        // and the file's URI, as a chosen file would be.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The marker must be a ColorDrawable, since the wait compares the button's drawable by
        // color alone.
        val color = (activity.getDrawable(mark) as ColorDrawable).color
        waitUntil { (activity.find<ImageView>(R.id.user_profile_add_image).drawable as? ColorDrawable)?.color == color }
    }

    private fun save(activity: Activity) {
        val toolbar = activity.find<Toolbar>(R.id.profile_edit_toolbar)
        // The item exists only once the toolbar menu is inflated, and performIdentifierAction
        // triggers it like a tap.
        waitUntil { toolbar.menu.findItem(R.id.save_changes_menu_btn) != null }
        toolbar.menu.performIdentifierAction(R.id.save_changes_menu_btn, 0)
    }

    @Test
    fun aPersonChangesNameCityAreaAndPhotoAndTheBackendAndDrawerHaveThem() {
        // A unique email and salt keep this sign-up from clashing with accounts made earlier in
        // the same JVM.
        val email = "edit${System.nanoTime()}@example.com"
        val salt = "salt${System.nanoTime()}"
        // The id from the sign-up result is used later to read the person back from the backend.
        val id = get<AuthRepository>().signUp(SignUpRequest(false, "Olga Orlova", email, 79161234567, "", email, "secret12", salt, backend.captchaCode(salt)))
            .test().awaitOnMain().assertNoErrors().values().single().id!!
        // A temp .png file with fixed bytes is the photo the picker returns.
        val photo = File.createTempFile("photo", ".png").apply {
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
        }

        launchApp().onActivity { activity ->
            openProfileEdit(activity)
            name(activity).setText("Olga Sokolova")

            // The first city found for "Подольск" is selected through the repository instead of
            // the search screen, and the form later shows its name.
            val city = get<GeoSearchRepository>().singleSearchOwnGeos("Подольск").test().awaitOnMain().values().single().first()
            get<GeoSearchRepository>().selectGeo(city)
            // The scope button must start CatalogizatorActivity for a result. The test checks that
            // intent's class, then sets the area through the spheres repository instead of using
            // that activity.
            activity.find<View>(R.id.profile_edit_scope_action_button).performClick()
            waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
            assertEquals("com.selrivik.presentation.activity.CatalogizatorActivity", shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
            val area = get<SpheresSearchRepository>().loadShowingSpheres(5).test().awaitOnMain().values().single().first()
            get<SpheresSearchRepository>().updateSelectedSpheres(listOf(area))
            waitUntil { texts(activity.window.decorView).containsAll(listOf("Подольск", area.name)) }

            // The done marker is expected after the photo is accepted.
            pickPhoto(activity, photo, R.drawable.ic_done)

            save(activity)
            // Saving is asynchronous, so the backend's title is polled before the other fields are
            // read.
            waitUntil { backend.entity("persons", id)!!.get("title").asString == "Olga Sokolova" }
            val person = backend.entity("persons", id)!!
            assertEquals(city.id, person.get("cityId").asInt)
            assertEquals(listOf(area.id), person.getAsJsonArray("sphereIds").map { it.asInt })
            // The person must hold exactly one file, whose stored bytes are non-empty.
            val file = backend.file(person.getAsJsonArray("files").single().asJsonObject.get("id").asInt)!!
            assertTrue(file.bytes.isNotEmpty())
            // After saving, the app returns home and the drawer shows the new name.
            waitUntil { destination(activity) == R.id.navigation_home }
            waitUntil { activity.find<TextView>(R.id.navigation_drawer_user_name_view).text == "Olga Sokolova" }
        }
    }

    @Test
    fun anEmptyContactNameShowsItsErrorAndSendsNothing() {
        signIn("anna", "anna1234")
        launchApp().onActivity { activity ->
            openProfileEdit(activity)
            name(activity).setText("")
            save(activity)
            // The empty name shows its error, and the backend keeps the earlier title.
            waitUntil { activity.find<View>(R.id.profile_input_error_person_name).isShown }
            val anna = backend.entity("persons", backend.userIdOf("anna")!!)!!
            assertEquals("Анна Смирнова", anna.get("title").asString)
        }
    }

    @Test
    fun aPickedFileThatIsNoImageMarksThePhotoUploadFailed() {
        // Как на устройстве: байты, которые не изображение, не декодируются в картинку
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // A .jpg file holding plain text is handed to the picker, so it cannot decode into an
        // image.
        val notAnImage = File.createTempFile("photo", ".jpg").apply { writeText("не картинка") }
        signIn("anna", "anna1234")
        launchApp().onActivity { activity ->
            openProfileEdit(activity)
            // The error marker is expected instead of the done one.
            pickPhoto(activity, notAnImage, R.drawable.ic_error)
        }
    }
}

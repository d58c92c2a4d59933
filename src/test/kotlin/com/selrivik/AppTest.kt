/*
 * Shared base for Robolectric tests that run the whole app. Each test reaches the app's Koin graph
 * through get and drives screens by walking the visible view tree. It waits for asynchronous work
 * with waitUntil, which idles the main looper in a polling loop. One backend per JVM is started
 * lazily and its address is put into a system property, and startBackend touches it before every
 * test. After each test Koin is stopped and FileProvider's static root cache is emptied, so the
 * next test's app starts from nothing.
 */
package com.selrivik

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrivik.domain.repository.auth.AuthRepository
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

// Tests of the running app: Robolectric starts the manifest's App, whose backend is the stand-in in stubs/backend
abstract class AppTest {

    /**
     * Reads the shared TestBackend instance, so every access in every test class returns the same
     * object.
     */
    val backend: Backend get() = TestBackend.backend

    @Before
    fun startBackend() {
        // Reading the lazy property is enough to start the server and set selrivik.server on the
        // first test, and later reads do nothing.
        TestBackend.backend
    }

    /**
     * Resolves from the global Koin container the app started, so it works only between app start
     * and stopApp's stopKoin. Being reified lets call sites write get<AuthRepository>().
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().koin.get()

    @After
    fun stopApp() {
        // Stopping Koin lets the next test's App start its own container, since a second startKoin
        // on a running container would fail.
        stopKoin()
        // FileProvider keeps its roots a process; each Robolectric test has its own data folder
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    fun signIn(login: String, password: String) {
        // Signs in through the repository rather than the UI. awaitOnMain pumps the main looper
        // until the Single finishes, and any error fails the test.
        get<AuthRepository>().signIn(login, password).test().awaitOnMain().assertNoErrors()
    }

    /**
     * Polls await for 10 ms at a time inside waitUntil, so main-looper work the observed Single
     * depends on can run between waits, which one long blocking await would prevent.
     */
    fun <T> TestObserver<T>.awaitOnMain(): TestObserver<T> {
        waitUntil { await(10, java.util.concurrent.TimeUnit.MILLISECONDS) }
        return this
    }

    /**
     * Collects non-blank TextView texts depth-first in child order. A hidden view drops its whole
     * subtree, and Button and EditText count too because they extend TextView.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> listOf()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> listOf()
    }

    /**
     * Depth-first search that checks a parent before its children, skips hidden subtrees and
     * returns the first match or null.
     */
    fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    // Нажатие на строку списка, в которой стоит данный вид
    fun clickRow(view: View) {
        var row = view
        // Climbs parents to the direct child of a RecyclerView, which is the row view, so the
        // given view must sit inside a RecyclerView.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /**
     * Gives the nav host's current destination id, or null before the graph has one. The activity
     * must be a FragmentActivity hosting R.id.activity_nav_host_fragment.
     */
    fun destination(activity: Activity): Int? = ((activity as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.activity_nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    fun launchApp(): ActivityScenario<Activity> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Launches the activity the manifest marks as launcher, as a tap on the app icon would,
        // and the !! fails if the package has none.
        return ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    fun waitUntil(condition: () -> Boolean) {
        // Sets a 15-second wall-clock limit. Each round idles the main looper, checks the
        // deadline, then sleeps 10 ms so background threads can move on.
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

// One stand-in a JVM: BuildConfig reads its address once
object TestBackend {
    /**
     * lazy makes start() run once per JVM, and its returned address is stored as the
     * selrivik.server system property.
     */
    val backend: Backend by lazy { Backend().also { System.setProperty("selrivik.server", it.start()) } }
}

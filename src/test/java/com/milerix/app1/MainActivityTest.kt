/*
 * Checks MainActivity under Robolectric: the start page, how the content fits the system bars and
 * keyboard, the file provider, and the ChromeTab plugin reached through the Page bridge. The inset
 * tests send made-up insets and record what the content background draws, then read the status bar
 * colour from the last fill. One test changes a preference and invokes the private
 * fitInsideSystemBars by reflection, because setup has already applied the original value.
 */
package com.milerix.app1

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.io.File

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own activity,
     * already created, started and resumed by setup().
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val content = activity.findViewById<View>(android.R.id.content)

    /** Bars of 60 (top) and 48 (bottom), keyboard of 800; returns the colour that fills the top 60 px. */
    private fun applyInsets(): Int {
        ViewCompat.dispatchApplyWindowInsets(content, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 60, 0, 48))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 800)).build())
        val fills = mutableListOf<Pair<Int, RectF>>()
        // The background is drawn into 10 by 100 bounds on a canvas whose drawRect overloads all
        // feed one RectF recorder.
        content.background.apply { setBounds(0, 0, 10, 100) }.draw(object : Canvas() {
            override fun drawRect(r: Rect, paint: Paint) = drawRect(RectF(r), paint)
            override fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Paint) = drawRect(RectF(l, t, r, b), paint)
            override fun drawRect(r: RectF, paint: Paint) { fills += paint.color to r }
        })
        // The first fill must be white over the whole bounds; the last one must be the top 60 px
        // band above it.
        assertEquals(Color.WHITE to RectF(0f, 0f, 10f, 100f), fills.first())
        assertEquals(RectF(0f, 0f, 10f, 60f), fills.last().second)
        return fills.last().first
    }

    private fun lightStatusIcons() =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)!!.isAppearanceLightStatusBars

    @Test
    fun startLoadsTheConfiguredPageAndFitsInsideTheBars() {
        val webView = (content as ViewGroup).getChildAt(0) as WebView
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).lastLoadedUrl)
        assertEquals(Color.parseColor("#FFC107"), applyInsets())
        // The bottom padding is 800, the keyboard height, rather than the 48 of the bar, because
        // the keyboard is open.
        assertEquals(listOf(0, 60, 0, 800), with(content) { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })
        // isAppearanceLightStatusBars is true for the amber bar, meaning dark icons; the black
        // fallback below expects false.
        assertTrue(lightStatusIcons())
    }

    @Test
    fun unparseableStatusBarColorFallsBackToBlack() {
        (field(CordovaActivity::class.java, "preferences", activity) as CordovaPreferences)
            .set("StatusBarBackgroundColor", "not a color")
        // The method is invoked again by reflection so that it reads the changed preference.
        MainActivity::class.java.getDeclaredMethod("fitInsideSystemBars").apply { isAccessible = true }.invoke(activity)
        assertEquals(Color.BLACK, applyInsets())
        assertEquals(false, lightStatusIcons())
    }

    @Test
    fun fileProviderGivesAContentUriThatReadsBackTheFile() {
        val file = File(activity.filesDir, "shared.txt").apply { writeText("shared bytes") }
        // The authority must match a declared provider, otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, "com.milerix.app1.cdv.core.file.provider", file)
        assertEquals("content", uri.scheme)
        assertEquals("shared bytes", activity.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun chromeTabOpensTheUrlInACustomTab() {
        val page = Page(activity)
        // The arguments are a JSON array in a string, as the page sends them.
        page.exec("ChromeTab", "open", "[\"https://example.com/help\"]")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/help", intent.dataString)
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(page.result().startsWith("S01 cb1"))
    }

    @Test
    fun chromeTabErrorsReachThePage() {
        val page = Page(activity)
        page.exec("ChromeTab", "close", "[]")
        assertTrue(page.result().startsWith("F07 cb1")) // Cordova's INVALID_ACTION
        page.exec("ChromeTab", "open", "[]")
        assertTrue(page.result().startsWith("F08 cb1")) // JSON_EXCEPTION: no URL
    }
}

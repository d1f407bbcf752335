/*
 * Starts the gateway process, launches MainActivity under Robolectric, and prints the URL its web
 * view last loaded along with that asset's text. The finally block destroys the gateway process
 * even if the activity fails to start.
 */
package com.milerix.app1

import android.view.ViewGroup
import android.webkit.WebView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app on this machine: MainActivity in Robolectric, the gateway stand-in running. Not a test. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        val gateway = startGateway()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            val url = shadowOf(webView).lastLoadedUrl
            println("MainActivity loaded $url:")
            println(activity.assets.open(url.removePrefix("file:///android_asset/")).reader().readText())
        } finally {
            gateway.destroy()
        }
    }
}

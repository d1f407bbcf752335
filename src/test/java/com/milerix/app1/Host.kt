package com.milerix.app1

import android.os.Looper

import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.NativeToJsMessageQueue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The address the manifest gives the gateway; the stand-in in stubs/ listens there. */
const val GATEWAY = "http://127.0.0.1:8765/"

/** Starts the gateway stand-in and waits until it listens. */
fun startGateway(): Process {
    val java = ProcessHandle.current().info().command().get()
    val process = ProcessBuilder(java, "stubs/PaymentGateway.java").redirectErrorStream(true).start()
    process.inputStream.bufferedReader().readLine()
    return process
}

/** Runs the main looper until [done], while IO work finishes on its own threads. */
fun waitUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out")
}

/** The page's side of the bridge: exec through the activity's PluginManager, results from the JS message queue. */
class Page(activity: CordovaActivity) {
    private val webView = field(CordovaActivity::class.java, "appView", activity) as CordovaWebViewImpl
    private val queue = field(CordovaWebViewImpl::class.java, "nativeToJsMessageQueue", webView) as NativeToJsMessageQueue

    init {
        queue.setBridgeMode(0) // polling, as cordova.js starts it: results wait to be pulled
    }

    fun exec(service: String, action: String, args: String) = webView.pluginManager.exec(service, action, "cb1", args)

    /** The next result, e.g. `S01 cb1 sGalnoTo configured: k` (success, keep 0, status OK, string message). */
    fun result(): String {
        var message: String? = null
        waitUntil { queue.popAndEncode(false).also { message = it } != null }
        return message!!.substringAfter(' ')
    }
}

fun field(type: Class<*>, name: String, target: Any): Any =
    type.getDeclaredField(name).apply { isAccessible = true }.get(target)

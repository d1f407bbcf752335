package app.chrometab.open;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin: opens a URL in a Chrome Custom Tab (system browser sheet)
 * instead of a full-screen in-app view.
 */
public class ChromeTab extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext ctx) throws JSONException {
        // Any action other than "open" returns false, so Cordova reports it as unknown.
        if ("open".equals(action)) {
            openCustomTab(args.getString(0));
            // Success is sent once the launch is queued, so it does not confirm that the tab
            // actually opened.
            ctx.success();
            return true;
        }
        return false;
    }

    private void openCustomTab(String url) {
        Activity activity = cordova.getActivity();
        activity.runOnUiThread(() -> new CustomTabsIntent.Builder().build()
                .launchUrl(activity, Uri.parse(url)));
    }
}

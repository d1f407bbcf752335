package com.milerix.app1;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);

        fitInsideSystemBars();
    }

    /**
     * Draws edge-to-edge and pads the content view by the system bar, cutout and keyboard
     * insets, painting the status bar color in the top strip.
     */
    private void fitInsideSystemBars() {
        int statusBarColor = Color.BLACK;
        try {
            // A preference value that cannot be parsed leaves the color black instead of crashing.
            statusBarColor = Color.parseColor(preferences.getString("StatusBarBackgroundColor", "#000000"));
        } catch (IllegalArgumentException ignored) {}

        // Edge-to-edge: content owns the full screen; the status strip background is drawn manually below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat insetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // The status bar icons turn dark only when the chosen strip color counts as light.
        insetsController.setAppearanceLightStatusBars(isLight(statusBarColor));
        // The navigation bar icons are always dark, to match the white background drawn behind
        // them.
        insetsController.setAppearanceLightNavigationBars(true);

        View contentView = findViewById(android.R.id.content);
        // This effectively final copy lets the lambda capture the parsed color.
        int barColor = statusBarColor;
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            // The bottom padding takes the larger of the bar and keyboard insets, so an open
            // keyboard lifts the content.
            view.setPadding(bars.left, bars.top, bars.right, Math.max(bars.bottom, ime.bottom));
            // Status bar color in the top strip, white everywhere else.
            view.setBackground(new BarsBackground(barColor, bars.top));
            // Consuming the insets stops the child views, including the WebView, from applying
            // them a second time.
            return WindowInsetsCompat.CONSUMED;
        });
        // This forces a dispatch so the listener runs even if the insets were already delivered.
        ViewCompat.requestApplyInsets(contentView);
    }

    /** A weighted brightness score from 0 to 255; above 186 counts as light. */
    private static boolean isLight(int color) {
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 186;
    }

    /** White background with the status bar color in the top strip. */
    private static final class BarsBackground extends Drawable {
        private final int statusColor;
        private final int statusHeight;
        private final Paint paint = new Paint();

        BarsBackground(int statusColor, int statusHeight) {
            this.statusColor = statusColor;
            this.statusHeight = statusHeight;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setColor(Color.WHITE);
            canvas.drawRect(b, paint);
            paint.setColor(statusColor);
            canvas.drawRect(b.left, b.top, b.right, b.top + statusHeight, paint);
        }

        @Override
        public void setAlpha(int alpha) {}

        @Override
        public void setColorFilter(ColorFilter colorFilter) {}

        @Override
        public int getOpacity() {
            // The drawable is reported opaque because draw fills the whole bounds with white
            // before painting the strip.
            return PixelFormat.OPAQUE;
        }
    }
}

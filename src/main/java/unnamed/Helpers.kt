/*
 * Stateless helpers for status bar setup, view size, debounced clicks, unit conversion, boolean
 * preferences and date strings. The status bar functions return early on a null activity or
 * context. Each one ORs its flags into the current systemUiVisibility, so flags set elsewhere are
 * kept.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.SystemClock
import android.util.Log
import android.view.View
import com.garrilix.common.app.AppConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StatusBarUtil {
    /** Lets the content draw under a transparent status bar. */
    fun setTransparent(activity: Activity?) {
        val window = activity?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun setLightStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Applies the transparent status bar again, as another screen may have changed it. */
    fun refresh(activity: Activity?) = setTransparent(activity)

    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, so the height is then
        // 0, just as it is without a context.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

object ViewUtils {
    fun setPaddingTop(view: View, top: Int) = view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)

    fun setHeight(view: View, height: Int) = view.setHeight(height)
}

fun View.setHeight(height: Int) {
    // The view must already have layout params; assigning them back is what makes the view lay out
    // again with the new height.
    layoutParams = layoutParams.also { it.height = height }
}

/** A click listener that ignores taps coming within [interval] ms of the last one it let through. */
fun View.clickDebounced(interval: Long = 500, action: () -> Unit) {
    // Starting at -interval lets the first tap through, because elapsedRealtime is never negative.
    // With the default 500, taps at 1000, 1300 and 1600 ms run the action at 1000 and 1600 only.
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            action()
        }
    }
}

object DimensUtils {
    /**
     * Uses the system display density, not a context's: at density 2.0, dp(8) is 16f.
     */
    fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density
}

object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

object SpUtils {
    private val preferences get() = AppConfig.context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Keys never written read as false.
     */
    fun getBoolean(key: String) = preferences.getBoolean(key, false)
}

object DateFormatter {
    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads.
     */
    fun format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}

interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}

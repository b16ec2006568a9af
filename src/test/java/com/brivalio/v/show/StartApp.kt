/*
 * Runs as a plain test but asserts nothing: it builds the activity and gives the main looper about
 * a second to settle. Then it walks the shown view tree depth first and prints each non-blank
 * TextView.
 */
package com.brivalio.v.show

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): opens the launcher, or the screen named by -Dscreen=<fragment class>,
 * against the backend stand-in, and prints the texts the screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val screen = System.getProperty("screen")
        val activity = if (screen == null) launcher()
            else open(Class.forName(screen).getDeclaredConstructor().newInstance() as Fragment)
        // 100 looper passes with a 10 ms sleep each, roughly one second, so that responses from
        // background loads reach the views.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        println("Screen ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }} shows:")
        fun print(view: View) {
            // isShown is false when the view or any parent is hidden, so hidden subtrees are
            // skipped whole.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
        print(activity.window.decorView)
    }
}

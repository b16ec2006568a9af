/*
 * Base for Robolectric app tests. Before each test it starts an ApiServer and points the
 * api.base.url system property at it, and it stops the server after the test. Tests open screens
 * the way the app does: they launch a fragment from the launcher activity and build the resulting
 * activity from the recorded intent. They then pump the main looper with waitFor until the
 * server's answers show up. Helpers read and click views, fetch the latest toast and read the user
 * and withdrawals from the server's data.
 */
package com.brivalio.v.show

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Runs the app under Robolectric against the backend stand-in on a free local port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty("api.base.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [condition] holds, as answers come back from the server. */
    fun waitFor(condition: () -> Boolean) {
        // Runs up to 1000 rounds of idling the looper and sleeping 10 ms, about ten seconds,
        // before failing. A condition that throws, for example on a view that is not there yet,
        // counts as false.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** The launcher activity, as the app starts. */
    fun launcher(): FragmentActivity = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java,
        Intent(Intent.ACTION_MAIN)).setup().get()

    /** Opens [fragment] from [from] the way the app opens screens, and returns the new activity. */
    fun open(fragment: Fragment, args: Bundle? = null, from: FragmentActivity = launcher()): FragmentActivity =
        controller(fragment, args, from).get()

    /** As [open], but gives the new activity's controller, to pause, resume or destroy it. */
    fun controller(fragment: Fragment, args: Bundle? = null, from: FragmentActivity = launcher()): ActivityController<BaseReplaceFragmentActivity> {
        BaseReplaceFragmentActivity.launch(fragment, from, args)
        // launch starts the activity through from, and Robolectric records that start instead of
        // performing it; nextStartedActivity takes the recorded intent so it can be built and set
        // up here.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup()
    }

    fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun FragmentActivity.click(id: Int) = findViewById<View>(id).performClick()
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
    fun user() = server.data().getAsJsonObject("user")
    fun withdrawals() = server.data().getAsJsonArray("withdrawals")

    /** Withdrawal [i] on the server: its type, id, pay and packageid. */
    fun withdrawn(i: Int) = withdrawals()[i].asJsonObject.entrySet().joinToString { it.value.asString }

    /** Row [i] of the option grid rvRedPaper, laid out so that it can be clicked. */
    fun FragmentActivity.row(i: Int): View = findViewById<RecyclerView>(R.id.rvRedPaper).run {
        // A fixed, exact 2000 by 2000 measure and layout makes the RecyclerView create its
        // children even without a real window; i is a child index among the children laid out.
        val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        measure(spec, spec)
        layout(0, 0, 2000, 2000)
        getChildAt(i)
    }
}

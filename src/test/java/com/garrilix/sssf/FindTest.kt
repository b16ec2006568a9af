/*
 * Tests how ToolFindFragment hosts the video grid from the content SDK stub. The grid is added to
 * flVideo only on a resume that comes after the SDK's delayed init success. The widget fragment's
 * onResume and onPause are each logged twice, and after destroy a cell click reaches the listener
 * no more. Logged tags are the record of which callbacks ran.
 */
package com.garrilix.sssf

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.brivalio.v.show.AppTest
import com.garrilix.sssf.ui.fragment.ToolFindFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class FindTest : AppTest() {
    /**
     * Follows first children down to the first grid cell.
     */
    private fun View.leaf(): View = if (this is ViewGroup) getChildAt(0).leaf() else this
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun gridIsHostedOnResumeAfterSdkInitAndDestroyedOnDetach() {
        val find = controller(ToolFindFragment())
        val video = find.get().findViewById<ViewGroup>(R.id.flVideo)
        // 400 ms passes the stub SDK's 300 ms init delay, yet flVideo stays empty until the next
        // resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(0, video.childCount)
        find.pause().resume()
        waitFor { video.childCount == 1 }
        val cell = video.leaf()
        cell.performClick()
        find.pause()
        // forwarded by ToolFindFragment besides the widget fragment's own lifecycle
        assertEquals(listOf("onResume", "onResume", "onPause", "onPause"), logs("DPGridFragment"))
        find.stop().destroy()
        cell.performClick()
        // Only the refresh and the click made before destroy are logged; the click after destroy
        // reaches no listener.
        assertEquals(listOf("onDPRefreshFinish", "onDPGridItemClick"), logs("ToolFindFragment"))
    }
}

/*
 * Tests UserReAgreementDialog with a fresh dialog for each of its two buttons. The test checks the
 * title and the content text, shows that the back key and an outside touch leave the dialog open,
 * then taps the button. It then waits until the dialog has closed and the fragment is removed. The
 * order of the recorded callbacks proves which button reaches onConfirm and which reaches
 * onCancel.
 */
package com.garrilix.splash

import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.brivalio.v.show.AppTest
import com.garrilix.splash.dialog.UserReAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ConfirmCallback

class AgreementDialogTest : AppTest() {
    @Test
    fun onlyTheButtonsCloseItAndReachTheCaller() {
        val activity = launcher()
        val calls = mutableListOf<String>()
        // btn_agree runs first and btn_cancel second, so the calls must read confirm and then
        // cancel.
        for (button in listOf(R.id.btn_agree, R.id.btn_cancel)) {
            // A new fragment is used each pass, because the old one has been removed by the time
            // the pass ends.
            val fragment = UserReAgreementDialog()
            fragment.setListener(object : ConfirmCallback {
                override fun onConfirm() { calls += "confirm" }
                override fun onCancel() { calls += "cancel" }
            })
            fragment.show(activity.supportFragmentManager, "agreement")
            waitFor { fragment.dialog?.isShowing == true }
            val dialog = fragment.requireDialog()
            assertEquals(activity.getString(R.string.app_name) + "无权限说明", dialog.findViewById<TextView>(R.id.titleTv).text)
            assertEquals(activity.getString(R.string.user_re_agreement), dialog.findViewById<TextView>(R.id.contentTv).text)
            // A full back press, down and then up, followed by a touch outside the window.
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
            waitFor { true }
            // Neither the back press nor the outside touch may close it; only the buttons do.
            assertTrue(dialog.isShowing)
            dialog.findViewById<TextView>(button).performClick()
            waitFor { !dialog.isShowing && !fragment.isAdded }
        }
        assertEquals(listOf("confirm", "cancel"), calls)
    }
}

/*
 * Robolectric tests of RedPaperFragment, which turns the tvGoldNum balance into cash withdrawals
 * through the same server fixture. Shown here, a withdraw tap runs this chain: row refusals (not
 * enough balance, not yet unlocked), binding the chosen channel on its first tap, a phone-state
 * permission request, an optional captcha, and the server request that lowers the balance. The
 * rewardVideosUnlockAndCount test adds the option that needs a reward video watched first.
 * Balances starting at 30000 give the row prices: row 0 costs 3000, row 1 costs 5000 and row 2
 * costs 10000.
 */
package com.brivalio.v.show

import android.Manifest.permission.READ_PHONE_STATE
import android.os.Looper
import android.view.View
import com.brivalio.v.show.ui.fragment.RedPaperFragment
import com.garrilix.common.app.appViewModel
import com.netease.nis.captcha.Captcha
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SpUtils

class RedPaperTest : AppTest() {
    /**
     * Returns the live fixture object, so edits made before screen() change what the fragment
     * loads.
     */
    private fun option(i: Int) = server.data().getAsJsonArray("goldOptions")[i].asJsonObject
    /**
     * Waits for tvDayWithdraw, which is filled only once the server data has arrived.
     */
    private fun screen() = open(RedPaperFragment()).also { a -> waitFor { a.text(R.id.tvDayWithdraw).isNotEmpty() } }

    @Test
    fun showsDataAndSelectedOption() {
        // With money 300.0, row 4 disables tvWithdraw (checked at the end of this test). Unedited,
        // row 4 is refused with the not-enough-red-packets toast instead.
        option(4).addProperty("money", 300.0)
        val a = screen()
        assertEquals(listOf("≈30000个", "¥3.0", "https://example.com/rule/gold", "今日已有128人提现", "去提现"),
            listOf(R.id.tvGoldNum, R.id.tvGoldToYuan, R.id.tvRule, R.id.tvDayWithdraw, R.id.tvWithdraw).map { a.text(it) })
        assertEquals(true, a.row(0).isSelected)
        a.row(5).performClick()
        // Choosing a row also changes the button text: row 5 asks for a login tomorrow, and row 6
        // offers to unlock the withdrawal now.
        assertEquals(listOf(false, true, "明日登录解锁"), listOf(a.row(0).isSelected, a.row(5).isSelected, a.text(R.id.tvWithdraw)))
        a.row(6).performClick()
        assertEquals("立即解锁提现", a.text(R.id.tvWithdraw))
        a.row(4).performClick()
        assertEquals(false, a.findViewById<View>(R.id.tvWithdraw).isEnabled)
    }

    @Test
    fun withdrawsAfterBindingEachChannel() {
        val a = screen()
        a.click(R.id.tvWithdraw)
        waitFor { appViewModel().wechatSuccess.value == true }
        // The first tap on the default tvWechat channel only bound it.
        assertEquals(0, withdrawals().size())
        a.click(R.id.tvWithdraw)
        // 30000 - 3000 for row 0 leaves 27000.
        waitFor { a.text(R.id.tvGoldNum) == "≈27000个" }
        assertEquals("1, g1, 1, random", withdrawn(0))
        a.row(1).performClick()
        a.click(R.id.tvAlipay)
        a.click(R.id.tvWithdraw)
        waitFor { appViewModel().alipaySuccess.value == true }
        // The channel is now bound, so this tap gets as far as the READ_PHONE_STATE request.
        a.click(R.id.tvWithdraw)
        val asked = shadowOf(a).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED. Denial shows a toast and withdraws nothing.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        waitFor { toast() == "缺少该权限可能导致一键验证失败!" }
        shadowOf(a.application).grantPermissions(READ_PHONE_STATE)
        a.click(R.id.tvWithdraw)
        // Once the permission is granted the tap goes through: 27000 - 5000 for row 1 leaves
        // 22000.
        waitFor { a.text(R.id.tvGoldNum) == "≈22000个" }
        assertEquals(listOf(2, "1, g2, 2, "), listOf(withdrawals().size(), withdrawn(1)))
        // Turning withdrawAllowed on by itself must start no withdrawal: after about a second of
        // main-looper passes the count is still 2.
        appViewModel().withdrawAllowed.value = true
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(2, withdrawals().size())
    }

    @Test
    fun refusalsAndFailedCaptchaWithdrawNothing() {
        // A daily limit of one payment plus a required captcha, so both refusals can be reached.
        user().addProperty("payNum1", 1)
        user().addProperty("isVerifyCaptcha", true)
        val a = screen()
        // Marks the tvWechat channel as already bound, so the taps below skip the binding tap that
        // withdrawsAfterBindingEachChannel needs.
        SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
        // Row 5 is refused until tomorrow's login, and row 4 for lack of red packets. Each refusal
        // toast shows at once, with no waiting.
        for ((row, refusal) in listOf(5 to "明日登录解锁", 4 to "红包不足")) {
            a.row(row).performClick()
            a.click(R.id.tvWithdraw)
            assertEquals(refusal, toast())
        }
        a.row(2).performClick()
        // This one captcha fails. Resetting the flag straight away lets the next tap pass.
        Captcha.userSolves = false
        a.click(R.id.tvWithdraw)
        Captcha.userSolves = true
        waitFor { ShadowToast.shownToastCount() == 4 }
        assertEquals(listOf("验证失败", 0), listOf(toast(), withdrawals().size()))
        a.click(R.id.tvWithdraw)
        // 30000 - 10000 for row 2 leaves 20000.
        waitFor { a.text(R.id.tvGoldNum) == "≈20000个" }
        a.click(R.id.tvWithdraw)
        assertEquals(listOf("今日付款次数超过限制，请明日再来！", "1, g3, 1, "), listOf(toast(), withdrawn(0)))
        // The tap refused by the limit recorded nothing.
        assertEquals(1, withdrawals().size())
    }

    @Test
    fun rewardVideosUnlockAndCount() {
        // Option 3 now needs one watched video before it can be withdrawn.
        option(3).addProperty("needVideo", 1)
        val a = screen()
        SpUtils.putBoolean("IS_SUCCESS_WECHAT", true)
        val video = a.findViewById<View>(R.id.tvVideoReward)
        assertEquals(View.VISIBLE, video.visibility)
        video.performClick()
        // Tapping tvVideoReward raises rewardCountEvent.
        waitFor { appViewModel().rewardCountEvent.value == true }
        a.row(6).performClick()
        a.click(R.id.tvWithdraw)
        waitFor { video.visibility == View.GONE }
        // With row 6 chosen, the withdraw tap hides tvVideoReward and leaves rewardVideoReady
        // true.
        assertEquals(true, appViewModel().rewardVideoReady.value)
        a.row(3).performClick()
        a.click(R.id.tvWithdraw)
        // The dialog counts videos against needVideo: 0 watched today, and 1 more is needed.
        assertEquals("今日已观看0个视频，还需观看1个视频才能提现", a.text(R.id.tvContent))
        a.click(R.id.tvWatch)
        // Watching closes the dialog, after which the next tap withdraws option 3.
        waitFor { a.findViewById<View>(R.id.tvWatch) == null }
        a.click(R.id.tvWithdraw)
        waitFor { withdrawals().size() == 1 }
        assertEquals("1, g4, 1, ", withdrawn(0))
    }
}

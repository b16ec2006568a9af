/*
 * Robolectric tests of GoldCoinFragment, the screen that pays out from the tvYbNum balance, run
 * against the server fixture that AppTest provides. Each test may edit the fixture before opening
 * the screen. It then picks option rows and a channel and taps tvPay, and checks selection state,
 * toasts and the withdrawals the server recorded. In these tests the first tvPay tap on an unbound
 * channel only sets that channel's success flag in appViewModel, and only a later tap pays.
 * Balances give each row's price: opening at 2000, row 1 leaves 1500 and row 0 leaves 1700.
 */
package com.brivalio.v.show

import android.Manifest.permission.READ_PHONE_STATE
import android.view.View
import com.brivalio.v.show.ui.fragment.GoldCoinFragment
import com.garrilix.common.app.appViewModel
import com.netease.nis.captcha.Captcha
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GoldCoinTest : AppTest() {
    /**
     * Assertions must wait for the server data, so screen() returns only once tvYbNum shows a
     * value.
     */
    private fun screen() = open(GoldCoinFragment()).also { a -> waitFor { a.text(R.id.tvYbNum).isNotEmpty() } }

    @Test
    fun showsYuanbaoOptionsAndChoice() {
        // Raising option 2's money to 300.0 is what leaves tvPay disabled once row 2 is picked at
        // the end of this test. Unedited, row 2 stays payable and is refused with a toast instead,
        // as in the refusal test.
        server.data().getAsJsonArray("ybOptions")[2].asJsonObject.addProperty("money", 300.0)
        val a = screen()
        fun selected(id: Int) = a.findViewById<View>(id).isSelected
        val pay = a.findViewById<View>(R.id.tvPay)
        assertEquals(listOf("2000", "≈2.0元", "https://example.com/rule/yuanbao"),
            listOf(R.id.tvYbNum, R.id.tvYbToYuan, R.id.tvRule).map { a.text(it) })
        // On open, row 0 and the tvWechat channel are preselected and tvPay is enabled.
        assertEquals(listOf(true, true, false, true), listOf(a.row(0).isSelected, selected(R.id.tvWechat), selected(R.id.tvAlipay), pay.isEnabled))
        a.click(R.id.tvAlipay)
        // The two channels exclude each other: choosing tvAlipay clears tvWechat.
        assertEquals(listOf(false, true), listOf(selected(R.id.tvWechat), selected(R.id.tvAlipay)))
        a.row(2).performClick()
        assertEquals(listOf(false, true, false), listOf(a.row(0).isSelected, a.row(2).isSelected, pay.isEnabled))
    }

    @Test
    fun paysAfterAlipayBindingAndPhoneCheck() {
        val a = screen()
        // Granted up front. Compare RedPaperTest, where a missing grant makes the second tap raise
        // a permission request instead of paying.
        shadowOf(a.application).grantPermissions(READ_PHONE_STATE)
        a.row(1).performClick()
        a.click(R.id.tvAlipay)
        a.click(R.id.tvPay)
        waitFor { appViewModel().alipaySuccess.value == true }
        // The first tap only bound the chosen channel, so nothing is recorded yet.
        assertEquals(0, withdrawals().size())
        a.click(R.id.tvPay)
        // Row 1 costs 500: 2000 - 500 = 1500.
        waitFor { a.text(R.id.tvYbNum) == "1500" }
        // withdrawn(0) gives the first recorded request's fields as that helper joins them.
        assertEquals("2, 2, 2, ", withdrawn(0))
    }

    @Test
    fun refusalsAndFailedCaptchaPayNothing() {
        // A limit of one payment, plus a captcha before each payment, so this test can meet both
        // refusals.
        user().addProperty("payNum2", 1)
        user().addProperty("isVerifyCaptcha", true)
        val a = screen()
        a.row(2).performClick()
        a.click(R.id.tvPay)
        assertEquals("元宝不足", toast())
        a.row(0).performClick()
        a.click(R.id.tvPay)
        waitFor { appViewModel().wechatSuccess.value == true }
        // The captcha fails once here. The flag is reset right after, so the next tap passes.
        Captcha.userSolves = false
        a.click(R.id.tvPay)
        Captcha.userSolves = true
        waitFor { ShadowToast.shownToastCount() == 3 }
        assertEquals(listOf("验证失败", 0), listOf(toast(), withdrawals().size()))
        a.click(R.id.tvPay)
        // Row 0 costs 300: 2000 - 300 = 1700.
        waitFor { a.text(R.id.tvYbNum) == "1700" }
        a.click(R.id.tvPay)
        assertEquals(listOf("今日付款次数超过限制，请明日再来！", "2, 1, 1, "), listOf(toast(), withdrawn(0)))
        // The tap that hit the daily limit added no second request.
        assertEquals(1, withdrawals().size())
    }
}

/*
 * Backend shapes for the withdrawal screens. Result carries the user's gold and yb balances,
 * rates, rule URLs and switches, plus both option lists in lList. Every field has a default, so a
 * Result built with no arguments is a valid empty state. The option items keep a mutable selection
 * flag that the adapters read to draw the chosen row.
 */
package com.garrilix.common.model.videoshow

class RedPaperModel {
    data class Result(
        val userGoldNum: String = "",
        val goldToYuan: String = "0",
        val glGuiZeUrl: String = "",
        val tiXianTaDayNum: Int = 0,
        val sjtxSwitch: Int = 0,
        val sjtxToday: Boolean = false,
        val payNum1: Int = 0,
        val isVerifyCaptcha: Boolean = false,
        val userYbNum: String = "",
        val ybToYuan: String = "0",
        val ybGuiZeUrl: String = "",
        val payNum2: Int = 0,
        val lList: LList = LList(),
    )

    /**
     * Both lists default to empty, so a response without them shows no options rather than
     * failing.
     */
    data class LList(val userGoldList: List<GoldItem> = emptyList(), val userYbList: List<YbItem> = emptyList())

    data class GoldItem(
        val withdrawId: String = "",
        val type: String = "",
        val money: Double = 0.0,
        val showMoney: Boolean = true,
        val explText: String = "",
        val isVerifyPhone: Int = 0,
        val captchaId: String = "",
        val verifyMode: String = "",
        val dayVideo: Int = 0,
        val needVideo: Int = 0,
        var select: Boolean = false,
    )

    data class YbItem(
        val id: Int = 0,
        val money: Double = 0.0,
        val captchaId: String = "",
        val verifyMode: String = "",
        val isVerifyPhone: Int = 0,
        var isSelect: Boolean = false,
    )
}

data class YiDunAuthModel(val token: String, val accessToken: String)

class YiDunVerifyModel {
    /**
     * The view model treats a null result as a failed check.
     */
    data class Result(val result: Boolean? = null)
}

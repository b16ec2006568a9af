// Stand-in for the app's ad SDK module: callbacks of a rewarded ad.
package com.garrilix.ad.msdk.presenter

interface RewardAdListener {
    fun onAdShow() {}
    fun onReward() {}
    fun onAdClose() {}
}

// Stand-in for the app's ad SDK module: "plays" a rewarded ad and always rewards.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.util.Log

class BestInterFullRewardAdPresenter private constructor() {

    fun showAd(activity: Activity, params: Map<String, Any>, listener: RewardAdListener) {
        Log.d("RewardAd", "showAd $params")
        listener.onAdShow()
        listener.onReward()
        listener.onAdClose()
    }

    companion object {
        private val instance = BestInterFullRewardAdPresenter()

        @JvmStatic
        fun getInstance(activity: Activity): BestInterFullRewardAdPresenter = instance
    }
}

/*
 * A centred popup that tells how many videos were watched today and how many more are needed
 * before withdrawing, and offers a rewarded ad. The watch button builds a request marked
 * VIDEO_WATCHED, passes it to the shared ad presenter with a callback tied to that request, and
 * closes the dialog at once. Any reward therefore arrives later through the callback, not through
 * this dialog.
 */
package com.brivalio.v.show.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.brivalio.v.show.R
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.RewardEventType
import com.lxj.xpopup.core.CenterPopupView
import unnamed.RewardAdCallback
import unnamed.RewardAdRequest

class AddWithDrawNumDialog(
    context: Context,
    private val dayVideoCount: Int,
    private val needVideo: Int
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_withdraw_num
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvContent).text =
            "今日已观看${dayVideoCount}个视频，还需观看${needVideo - dayVideoCount}个视频才能提现"
        findViewById<View>(R.id.tvWatch).setOnClickListener {
            // The popup must be built with an Activity context, or this cast throws when the
            // button is tapped.
            val activity = context as Activity
            val request = RewardAdRequest(activity, 16000).setup(RewardEventType.VIDEO_WATCHED, "", "")
            BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, request.adParams(), object : RewardAdCallback(request) {})
            dismiss()
        }
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}

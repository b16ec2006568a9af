/*
 * Shows a grid of short videos from the DPSdk content widget inside this fragment, with the
 * widget's own fragment hosted as a child in flVideo. initView binds the view model and pads a
 * translucent strip to the status bar height. onResume creates the widget only once, and only
 * after the SDK reports a successful init; it then passes resume on to the widget's fragment.
 * onPause passes pause on the same way, and onDetach destroys the widget. Grid and video events
 * are only logged.
 */
package com.garrilix.sssf.ui.fragment

import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetGridParams
import com.bytedance.sdk.dp.IDPGridListener
import com.bytedance.sdk.dp.IDPWidget
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.ToolFragmentFindBinding
import com.garrilix.sssf.viewmodel.ToolFindViewModel
import unnamed.DPManager
import unnamed.StatusBarUtil
import unnamed.setHeight

class ToolFindFragment : BaseDbFragment<ToolFindViewModel, ToolFragmentFindBinding>() {

    /**
     * Stays false until an onResume finds the SDK initialized, so a resume that comes before SDK
     * init retries on a later resume; once true, the widget is never built again by this instance.
     */
    private var widgetLoaded: Boolean = false
    /**
     * Null before initDpWidget and after onDetach; every use goes through safe calls, so lifecycle
     * forwarding does nothing while it is null.
     */
    private var dpWidget: IDPWidget? = null

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.clickProxy = ClickProxy()

        StatusBarUtil.setTransparent(mActivity)
        // Gives the strip the status bar's height so content starts below the transparent status
        // bar.
        mDatabind.flTranslucent.setHeight(StatusBarUtil.getStatusBarHeight(mActivity))
    }

    override fun onResume() {
        super.onResume()

        // The video grid can only be created once the SDK has finished initializing
        if (DPSdk.isInitSuccess() && !widgetLoaded) {
            initDpWidget()
            widgetLoaded = true
        }

        StatusBarUtil.refresh(mActivity)
        // The child fragment's lifecycle is forwarded by hand; on the first resume this runs right
        // after the replace transaction was committed.
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.fragment?.onPause()
    }

    private fun initDpWidget() {
        // The listener ignores each event's map and only logs the callback name through
        // reportEvent.
        val params: DPWidgetGridParams =
            DPWidgetGridParams.obtain().listener(object : IDPGridListener() {

                override fun onDPClickAuthorName(map: Map<String, Any>) {
                    reportEvent("onDPClickAuthorName")
                }

                override fun onDPClickAvatar(map: Map<String, Any>) {
                    reportEvent("onDPClickAvatar")
                }

                override fun onDPClickComment(map: Map<String, Any>) {
                    reportEvent("onDPClickComment")
                }

                override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                    reportEvent("onDPClickLike")
                }

                override fun onDPGridItemClick(map: Map<String, Any>) {
                    reportEvent("onDPGridItemClick")
                }

                override fun onDPRefreshFinish() {
                    reportEvent("onDPRefreshFinish")
                }

                override fun onDPVideoCompletion(map: Map<String, Any>) {
                    reportEvent("onDPVideoCompletion")
                }

                override fun onDPVideoContinue(map: Map<String, Any>) {
                    reportEvent("onDPVideoContinue")
                }

                override fun onDPVideoOver(map: Map<String, Any>) {
                    reportEvent("onDPVideoOver")
                }

                override fun onDPVideoPause(map: Map<String, Any>) {
                    reportEvent("onDPVideoPause")
                }

                override fun onDPVideoPlay(map: Map<String, Any>) {
                    reportEvent("onDPVideoPlay")
                }
            })

        dpWidget = DPManager.getInstance().createWidget(params)

        // Copied to a local val so the null check smart-casts; a mutable property cannot be
        // smart-cast.
        val widget = dpWidget
        if (widget != null) {
            // commitAllowingStateLoss does not throw if the host state has already been saved.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.flVideo, widget.fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun reportEvent(event: String) {
        Log.d("ToolFindFragment", event)
    }

    inner class ClickProxy {
    }

    override fun onDetach() {
        super.onDetach()
        // widgetLoaded is not reset here, so a later onResume on this instance will not create a
        // new widget.
        dpWidget?.destroy()
        dpWidget = null
    }
}

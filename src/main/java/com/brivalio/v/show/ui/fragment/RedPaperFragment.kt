/*
 * Shows withdrawal tiers in a three-column grid and runs a withdrawal through a chain of checks
 * before asking the view model to pay out. A result event or a tap on a tier copies that tier's
 * values into the fragment's fields, which onWithdrawClick and handleWithdraw then read. A
 * withdrawal passes, in order, the unlock, balance, daily pay count and Wechat or Alipay login
 * checks, then the video count, captcha and phone checks, and ends in requestWithdraw. The phone
 * check stores the IS_RED_PAPER_WITH_DRAW flag so that a later withdrawAllowed event can finish
 * the withdrawal. Reward ads come back as EventBus events tagged 16000.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.event.RewardEvent
import com.garrilix.common.event.RewardEventType
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecycler
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.RedPaperAdapter
import com.brivalio.v.show.databinding.FragmentRedPaperBinding
import com.brivalio.v.show.ui.dialog.AddWithDrawNumDialog
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthResult
import unnamed.LogUtils
import unnamed.OneClickVerifyHelper
import unnamed.RewardAdCallback
import unnamed.RewardAdRequest
import unnamed.SpUtils
import unnamed.ThirdAuthHelper
import unnamed.WechatLoginHelper

class RedPaperFragment : BaseDbFragment<RedPaperViewModel, FragmentRedPaperBinding>() {

    /**
     * One adapter instance, created on first use, serves both the grid setup and the result
     * handler for the fragment's lifetime.
     */
    private val adapterDelegate: RedPaperAdapter by lazy {
        RedPaperAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ClickProxy()
        mDatabind.vm = mViewModel
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView safe; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 初始化权限检查装置
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            handlePermissionResult(isGranted)
        }
        // If the phone permission is already held, one-click verification is prepared at once with
        // isReadPhone false; the isDialogShown guard then stops later prepare calls.
        val hasPermission = ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            showPhoneStateDialog(false, false)
        }
        setupRecyclerView()

    }

    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * withdrawId through needVideo hold the tier selected last, set by handleRedPaperResult or a
     * tap on a tier; goldToYuan, sjtxToday and payNum hold account values from the latest result.
     */
    private var withdrawId = ""
    private var withdrawType = ""
    private var explText = ""
    private var captchaId = ""
    private var verifyMode = ""
    private var money: Double = 0.0
    private var goldToYuan: Double = 0.0
    private var verifyPhone = false
    private var dayVideoCount = 0
    private var needVideo = 0
    private var sjtxToday = false
    private var payNum = 0
    private var verifyCaptcha = false
    private var captchaListener: CaptchaListener? = null
    private val TAG = "RedPaperFragment"
    private var isDialogShown = false

    private fun handleWithdrawFlag(allowed: Boolean?) {
        if (isFragmentInvalid())
            return
        // A null value goes to the else branch like false, and that branch calls prepare without
        // the isDialogShown guard.
        if (allowed == true) {
            // The flag is set only by checkPhonePermission and cleared here. A permission event therefore
            // withdraws once, and only after a withdrawal started that path.
            if (SpUtils.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW", false)
                requestWithdraw()
            }
        } else {
            OneClickVerifyHelper.getInstance().prepare(mActivity, false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        mViewModel.verifyResult.observe(viewLifecycleOwner) {
            handleVerifyResult(it)
        }
        // Wechat login runs as a chain of these observers: wechatCodeEvent calls
        // requestWechatToken, the view model's wechatCode starts third-party auth, and
        // authResultEvent calls authLogin.
        appViewModel().redPaperResult.observeInFragment(this) {
            handleRedPaperResult(it)
        }
        appViewModel().wechatCodeEvent.observeInFragment(this) {
            handleWxAuthCode(it)
        }
        mViewModel.wechatCode.observe(viewLifecycleOwner) {
            handleWechatLogin(it)
        }
        appViewModel().authResultEvent.observeInFragment(this) {
            handleAuthResult(it)
        }
        appViewModel().yiDunAuthEvent.observeInFragment(this) {
            handleYiDunAuth(it)
        }
        appViewModel().withdrawAllowed.observeInFragment(this) {
            handleWithdrawFlag(it)
        }
    }

    private fun handleYiDunAuth(auth: YiDunAuthModel) {
        if (isFragmentInvalid())
            return
        mViewModel.verifyYiDun(auth.token, auth.accessToken)
    }

    private fun handleAuthResult(result: AuthResult) {
        if (!isFragmentInvalid()) {
            mViewModel.authLogin(result.first(), result.second(), result.third())
        }
    }

    private fun handleWithdraw() {
        // Integer division makes this true only while dayVideoCount is below needVideo; for
        // example 2 / 3 is 0, so the dialog shows, while 3 / 3 is 1 and the flow goes on. A
        // needVideo of 0 skips the test and avoids dividing by zero.
        if (needVideo != 0 && dayVideoCount / needVideo < 1) {
            activity?.let {
                val builder = XPopup.Builder(it)
                builder.ፙ(true)
                val dialog = AddWithDrawNumDialog(it, dayVideoCount, needVideo)
                builder.asCustom(dialog)
                dialog.show()
            }
        } else {
            // The captcha runs only when it is switched on and a captcha id is present; its result
            // comes back through verifyResult to handleVerifyResult, which ends in the same
            // phone-or-withdraw branch as below.
            if (verifyCaptcha && !TextUtils.isEmpty(captchaId)) {
                showCaptcha()
            } else {
                if (verifyPhone) {
                    // 获取READ_PHONE_STATE权限
                    checkPhonePermission()
                } else {
                    requestWithdraw()
                }
            }
        }
    }

    private fun handleWechatLogin(code: String) {
        if (!isFragmentInvalid()) {
            ThirdAuthHelper.getInstance().startAuth(code, activity)
        }
    }

    /**
     * Copies one server result into the view model and the fields, and selects the first tier as
     * if it had been tapped.
     */
    private fun handleRedPaperResult(result: RedPaperModel.Result) {
        if (isFragmentInvalid())
            return
        // An empty tier list leaves every field and the view as they were, and it guards the index
        // 0 reads below.
        if (result.lList.userGoldList.isEmpty()) {
            return
        }
        verifyCaptcha = result.isVerifyCaptcha
        mViewModel.goldToYuan().value = result.goldToYuan
        // Kept as a Double so that onWithdrawClick can compare the chosen tier's money with it.
        goldToYuan = result.goldToYuan.toDouble()
        mViewModel.userGoldNum().value = "≈" + result.userGoldNum + "个"
        mViewModel.ruleUrl().value = result.glGuiZeUrl
        mViewModel.dayWithdrawText().value = "今日已有" + result.tiXianTaDayNum + "人提现"
        mViewModel.sjtxSwitch().value = result.sjtxSwitch
        // A true that a reward event has already set is kept, so a refresh cannot lock the view
        // again. The plain field below still takes the server's value.
        if (mViewModel.sjtxToday().value != true) {
            mViewModel.sjtxToday().value = result.sjtxToday
        }
        sjtxToday = result.sjtxToday
        payNum = result.payNum1
        val adapter = getRedPaperAdapter()
        adapter.setList(result.lList.userGoldList)
        adapter.data[0].select = true
        adapter.notifyDataSetChanged()
        withdrawId = result.lList.userGoldList[0].withdrawId
        withdrawType = result.lList.userGoldList[0].type
        money = result.lList.userGoldList[0].money
        mViewModel.showMoney().value = result.lList.userGoldList[0].showMoney
        explText = result.lList.userGoldList[0].explText
        // Only the value 1 turns on phone verification; any other value turns it off.
        verifyPhone = result.lList.userGoldList[0].isVerifyPhone == 1
        captchaId = result.lList.userGoldList[0].captchaId
        verifyMode = result.lList.userGoldList[0].verifyMode
        dayVideoCount = result.lList.userGoldList[0].dayVideo
        needVideo = result.lList.userGoldList[0].needVideo
        updateButtonText()
        updateWithdrawEnabled(result.lList.userGoldList[0].money)
    }

    override fun initData() {
        // The listener is built only once, so calling initData again keeps the first listener.
        if (captchaListener != null) return
        captchaListener = object : CaptchaListener {
            override fun onClose(closeType: Captcha.CloseType) {
                when (closeType) {
                    Captcha.CloseType.USER_CLOSE -> {
                        LogUtils.d(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                    }

                    Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                        LogUtils.d(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    }

                    Captcha.CloseType.TIP_CLOSE -> {
                        LogUtils.d(TAG, "YiDunVerify onClose loading关闭")
                    }

                    else -> {}
                }
            }

            override fun onError(code: Int, msg: String) {
                LogUtils.d(TAG, "YiDunVerify code = $code msg = $msg")
            }

            override fun onReady() {
                LogUtils.d(TAG, "YiDunVerify onReady")
            }

            override fun onValidate(result: String, validate: String, msg: String) {
                LogUtils.d(
                    TAG, "YiDunVerify result = $result validate = $validate msg = $msg"
                )
                // The token goes to the view model even when it is empty, together with the
                // captchaId of the tier in use; the server's answer arrives as verifyResult.
                mViewModel.verifyCaptchaResult(validate, captchaId)
                if (!TextUtils.isEmpty(validate)) {
                    // 验证成功
                    LogUtils.d(TAG, "YiDunVerify 验证成功 ")
                } else {
                    // 验证失败
                    LogUtils.d(TAG, "YiDunVerify 验证失败 ")
                    ToastHelper.showToast("验证失败")
                }
            }
        }
    }

    private fun getRedPaperAdapter(): RedPaperAdapter {
        return adapterDelegate
    }

    private fun setupRecyclerView() {
        mDatabind.rvRedPaper.setupRecycler(GridLayoutManager(context, 3), getRedPaperAdapter(), false)
        // Does the same per-tier copy as handleRedPaperResult for the tapped position p, then
        // moves the single selection mark to it.
        getRedPaperAdapter().setOnItemClickListener { _, _, p ->
            val adapter = getRedPaperAdapter()
            val list = adapter.data
            withdrawId = list[p].withdrawId
            withdrawType = list[p].type
            money = list[p].money
            mViewModel.showMoney().value = list[p].showMoney
            explText = list[p].explText
            verifyPhone = list[p].isVerifyPhone == 1
            captchaId = list[p].captchaId
            verifyMode = list[p].verifyMode
            // dayVideoCount is only raised here, never lowered, so views counted by VIDEO_WATCHED
            // events survive a change of tier.
            if (dayVideoCount <= list[p].dayVideo) {
                dayVideoCount = list[p].dayVideo
            }
            needVideo = list[p].needVideo
            updateButtonText()
            updateWithdrawEnabled(list[p].money)
            for (item in list) {
                item.select = false
            }
            list[p].select = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateButtonText() {
        // A null showMoney counts as unlocked; only an explicit false shows an unlock label.
        if (mViewModel.showMoney().value != false) {
            mViewModel.buttonText().value = "去提现"
        } else {
            mViewModel.buttonText().value = if (explText == "明日登录解锁") {
                explText
            } else {
                "立即解锁提现"
            }
        }
    }

    private fun updateWithdrawEnabled(money: Double) {
        // The range is inclusive: 0.1 and 200 enable the buttons, while 0.05 or 200.01 disable
        // both.
        if (money < 0.1 || money > 200) {
            mViewModel.withdrawEnabled().value = false
            mViewModel.withdrawButtonEnabled().value = false
        } else {
            mViewModel.withdrawEnabled().value = true
            mViewModel.withdrawButtonEnabled().value = true
        }
    }

    /**
     * Handlers bound to the layout through data binding; withdrawEnabled, set here and in
     * updateWithdrawEnabled, chooses between the Wechat and Alipay routes.
     */
    inner class ClickProxy {
        fun onVideoRewardClick() {
            // Reads the field from the last server result, not the view model value that reward
            // events may have set.
            if (!sjtxToday) {
                triggerRewardAd(RewardEventType.UNLOCK_SJTX)
            }
        }

        fun setRewardEnabled() {
            mViewModel.withdrawEnabled().value = true
        }

        fun onWithdrawClick() {
            // An empty withdrawId means no result with tiers has been handled yet, so the click
            // does nothing.
            if (withdrawId.isEmpty()) {
                return
            }
            // A locked tier either shows its unlock text or plays a reward ad, and its
            // UNLOCK_WITHDRAW event later sets sjtxToday.
            if (mViewModel.showMoney().value == false) {
                if (explText == "明日登录解锁") {
                    ToastHelper.showToast(explText)
                } else {
                    triggerRewardAd(RewardEventType.UNLOCK_WITHDRAW)
                }
                return
            }
            // For example, a tier of 0.3 with a goldToYuan of 0.2 stops here with a toast.
            if (money > goldToYuan) {
                ToastHelper.showToast("红包不足")
                return
            }
            if (payNum <= 0) {
                ToastHelper.showToast("今日付款次数超过限制，请明日再来！")
                return
            }
            val enabled = mViewModel.withdrawEnabled().value
            // Both routes go on to handleWithdraw once a success is recorded, either stored in
            // SpUtils or held in the app view model; otherwise they start that login first.
            if (enabled == true) {
                if (SpUtils.getBoolean("IS_SUCCESS_WECHAT") || appViewModel().wechatSuccess.value == true) {
                    handleWithdraw()
                } else {
                    WechatLoginHelper.getInstance().login(activity)
                }
            } else {
                if (SpUtils.getBoolean("IS_SUCCESS_ALIPAY") || appViewModel().alipaySuccess.value == true) {
                    handleWithdraw()
                } else {
                    mViewModel.goAlipayAuth()
                }
            }
        }

        fun setRewardDisabled() {
            mViewModel.withdrawEnabled().value = false
        }
    }

    /**
     * The prepare step runs whether or not the permission was granted, since verification is tried
     * either way; the denial only adds a toast.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            // 权限被拒绝
            ToastHelper.showToast("缺少该权限可能导致一键验证失败!")
        }
        showPhoneStateDialog(false, true)
    }

    private fun checkPhonePermission() {
        // With the permission held, verification starts at once; otherwise the result comes back
        // through handlePermissionResult.
        activity?.let {
            // Persisted so that the next permissionEvent with true makes handleWithdrawFlag call
            // requestWithdraw once and finish this withdrawal.
            SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW", true)
            val hasPermission = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                showPhoneStateDialog(true, true)
            } else {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }

    private fun requestWithdraw() {
        // The sjtx value follows withdrawEnabled: "1" for true and "2" for false or null. Only
        // tiers of type random send a package id.
        val sjtx = if (mViewModel.withdrawEnabled().value == true) "1" else "2"
        val packageId =
            if (withdrawType == "random") {
                "random"
            } else {
                ""
            }
        mViewModel.withdraw("1", withdrawId, sjtx, packageId)
    }

    private fun showCaptcha() {
        val configuration = CaptchaConfiguration.Builder().captchaId(captchaId).mode(
            if (verifyMode == "MODE_CAPTCHA") {
                CaptchaConfiguration.ModeType.MODE_CAPTCHA
            } else {
                CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            }
        ).listener(captchaListener).size("small").timeout(10000).debug(AppConfig.isDebug)
            .build(mActivity)

        // The captcha is set up again from the current tier on each call, so a change of tier
        // takes effect on the next withdrawal.
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    /**
     * A withdrawal starts verification each time it is called; the prepare step runs at most once
     * per fragment instance through isDialogShown.
     */
    private fun showPhoneStateDialog(isWithdraw: Boolean, isReadPhone: Boolean) {
        activity?.let {
            if (isWithdraw) {
                OneClickVerifyHelper.getInstance().startVerify(it)
            } else {
                if (!isDialogShown) {
                    OneClickVerifyHelper.getInstance().prepare(it, isReadPhone)
                    isDialogShown = true
                }
            }
        }
    }

    private fun handleVerifyResult(result: YiDunVerifyModel.Result) {
        // Only an explicit true goes on; false or null shows the failure toast.
        if (result.result == true) {
            if (verifyPhone) {
                // 获取READ_PHONE_STATE权限
                checkPhonePermission()
            } else {
                requestWithdraw()
            }
        } else {
            ToastHelper.showToast("验证失败")
        }
    }

    private fun handleWxAuthCode(code: String) {
        if (!isFragmentInvalid()) {
            mViewModel.requestWechatToken(code, "authorization_code")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: RewardEvent) {
        // 过滤掉非本Fragment的事件
        if (!isFragmentInvalid() && mViewModel != null && event.type == 16000) {
            when (event.status()) {
                RewardEventType.UNLOCK_WITHDRAW -> {
                    mViewModel.sjtxToday().value = true
                    appViewModel().rewardVideoReady.value = true
                }

                RewardEventType.VIDEO_WATCHED -> {
                    // Each watched video raises the count that handleWithdraw compares with
                    // needVideo.
                    dayVideoCount++
                }

                RewardEventType.UNLOCK_SJTX -> {
                    appViewModel().rewardCountEvent.value = true
                }

                else -> {}
            }
        }
    }

    /**
     * adId is the RewardEventType value that comes back as event.status() in onDpRewardEvent; if
     * the context is not an Activity, nothing is shown.
     */
    private fun triggerRewardAd(adId: Int) {
        (context as Activity?)?.let { activity ->
            val presenter = BestInterFullRewardAdPresenter.getInstance(activity)
            val request = RewardAdRequest(mActivity, 16000)
            request.setup(adId, "", "")
            presenter.showAd(activity, request.adParams(), object : RewardAdCallback(request) {})
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_red_paper
    }

    /**
     * Matches the guarded register in initView, so the fragment gets no events after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

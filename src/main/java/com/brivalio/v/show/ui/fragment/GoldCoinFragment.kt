/*
 * Runs the gold-coin withdrawal screen. A three-column grid lists the withdrawal options. Tapping
 * an option copies its id, amount, captcha id, verify mode and phone-verify flag into fields that
 * the pay flow reads later. A pay tap checks the selection, the balance and the daily count, then
 * makes sure WeChat or Alipay is authorized, and then runs a captcha, one-click phone verification
 * or a direct withdrawal. Every later stage arrives through view-model LiveData or app-wide events
 * observed in createObserver, so the steps run in order only while those observers are registered.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.appViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecycler
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.databinding.FragmentGoldCoinBinding
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import unnamed.LogUtils
import unnamed.OneClickVerifyHelper
import unnamed.SpUtils
import unnamed.WechatLoginHelper
import unnamed.ThirdAuthHelper

/**
 *
 * 金币
 */
class GoldCoinFragment : BaseDbFragment<RedPaperViewModel, FragmentGoldCoinBinding>(){


    override fun layoutId(): Int {
        return R.layout.fragment_gold_coin
    }

    /**
     * Registered in initView. Its callback goes on to prepare one-click verification whether or
     * not the permission was granted, and only shows a toast when it was denied.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    // 检查权限状态并调用相应的方法
    private var verifyPhone:Boolean = false
    /**
     * verifyCaptcha applies to the whole list and is set only from the list result. verifyPhone is
     * copied from whichever item is currently selected.
     */
    private var verifyCaptcha:Boolean = false
    /**
     * Runs after the captcha passes, or straight from pay when no captcha is needed. Clearing
     * IS_RED_PAPER_WITH_DRAW first lets the withdrawAllowed observer submit when that event
     * arrives. When the permission is already granted, verification starts at once. Otherwise the
     * launcher callback only calls prepare and never startVerify.
     */
    private fun checkPhonePermission() {
        val activity = activity ?: return
        SpUtils.putBoolean("IS_RED_PAPER_WITH_DRAW",false)
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            showPhoneAuth(true,true)
        } else {
            permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }
    }

    private var phoneAuthShown = false // 标志位，防止重复触发
    /**
     * When isWithdraw is true, verification starts on every call. Otherwise prepare runs at most
     * once per fragment instance, because nothing in this class resets phoneAuthShown. The early
     * prepare from initView and a later permission callback therefore do not both run.
     */
    private fun showPhoneAuth(isWithdraw: Boolean, isReadPhone: Boolean) {
        val activity = activity ?: return
        if (isWithdraw) {
            OneClickVerifyHelper.getInstance().startVerify(activity)
        } else if (!phoneAuthShown) {
            OneClickVerifyHelper.getInstance().prepare(activity, isReadPhone)
            phoneAuthShown = true
        }
    }


    /**
     * Filled from ybToYuan and compared against price in onPayClick. A price above the balance
     * blocks payment.
     */
    private var balance = 0.0
    private var price:Double = 0.0
    /**
     * A value of zero or less stops onPayClick with the daily-limit toast.
     */
    private var payNum:Int = 0

    private var selectedId = ""

    /**
     * Empty until the first list result arrives. After that, both values follow the selected item.
     */
    private var captchaId = ""
    private var verifyMode = ""
    /**
     * Builds a new configuration on every call. Only the exact string MODE_CAPTCHA selects pure
     * captcha mode; any other value, including empty, selects the no-sense mode. The timeout is
     * 10000 ms, or 10 s. Results go to captchaListener, which is null until initData has created
     * it.
     */
    private fun startCaptcha(){
        val configuration =
            CaptchaConfiguration.Builder() // 验证码业务id
                .captchaId(captchaId) // 验证码样式
                .size("small") // 验证模式 MODE_CAPTCHA 纯验证码模式，其余为 MODE_INTELLIGENT_NO_SENSE 智能无感知模式
                .mode(
                    if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA
                    else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                ) // 验证码事件回调
                .listener(captchaListener) // 超时时间 毫秒单位
                .timeout(10000) // debug开关
                .debug(AppConfig.isDebug).build(mActivity)
        // 初始化验证码
        val captcha = Captcha.getInstance().init(
            configuration
        )
        // 调起验证码
        captcha.validate()
    }
    private var captchaListener: CaptchaListener? = null
    private val tag = "GoldCoinFragment"
    override fun initData() {

        // Created only once, so a repeated initData keeps the same listener instance.
        if (captchaListener == null){
            captchaListener = object : CaptchaListener{
                override fun onClose(closeType: Captcha.CloseType) {
                    when(closeType) {
                        Captcha.CloseType.USER_CLOSE -> LogUtils.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> LogUtils.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.TIP_CLOSE -> LogUtils.d(tag, "YiDunVerify onClose loading关闭")
                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d(tag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    LogUtils.d(tag, "YiDunVerify onReady")
                }

                // validate is forwarded even when it is empty, and the verifyResult observer then
                // decides what happens next. The failure toast here depends only on whether
                // validate is empty.
                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtils.d(tag, "YiDunVerify result = $result validate = $validate msg = $msg")
                    mViewModel.verifyCaptchaResult(validate,captchaId)
                    if (!TextUtils.isEmpty(validate)){
                        LogUtils.d(tag, "YiDunVerify 验证成功 ")
                    }else{
                        LogUtils.d(tag, "YiDunVerify 验证失败 ")
                        ToastHelper.showToast("验证失败")
                    }
                }

            }
        }


    }
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = PayClickHandler() // 设置点击事件
        mDatabind.viewModel = mViewModel
        // 注册 Activity Result Launcher
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                ToastHelper.showToast("缺少该权限可能导致一键验证失败!")
            }
            showPhoneAuth(false,true)
        }

        // 初始时检查权限并调用
        if (ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            showPhoneAuth(false,false)
        }
        setupRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        mDatabind.rvRedPaper.setupRecycler(
            layoutManager = GridLayoutManager(context, 3), // 每排3个
            adapter = goldCoinAdapter,
            showItemDecoration = false
        )
        // Copies every pay-related field from the tapped item, so later captcha and phone checks
        // follow this item. Clearing all flags before setting one keeps exactly one item selected.
        goldCoinAdapter.setOnItemClickListener { _, _, position ->
            val data = goldCoinAdapter.data
            selectedId = data[position].id.toString()
            price = data[position].money
            captchaId = data[position].captchaId
            verifyMode = data[position].verifyMode
             verifyPhone = data[position].isVerifyPhone == 1
            updatePayEnabled(data[position].money)
            for (i in data.indices) {
                data[i].isSelect = false
            }
            data[position].isSelect = true
            goldCoinAdapter.notifyDataSetChanged()
        }
        
    }

    private val goldCoinAdapter:GoldCoinAdapter by lazy {
        GoldCoinAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()



        // 观察验证结果
        mViewModel.verifyResult.observe(viewLifecycleOwner) { result ->
            if (result.result == true) {

                // Same order as in pay. After the captcha, the phone check runs if the item needs
                // it, and otherwise the withdrawal is submitted.
                if (verifyPhone){
                    checkPhonePermission()
                }else{
                    submitWithdraw()
                }


            } else {
                ToastHelper.showToast("验证失败")
            }
        }



        // Only a non-empty list changes state; an empty result leaves the earlier values and
        // selection in place. Item 0 is preselected and its fields are copied exactly as a tap on
        // position 0 would copy them, so data[0] is safe behind the emptiness check.
        appViewModel().redPaperResult.observeInFragment(this, { result ->
            if (isFragmentInvalid()) return@observeInFragment
            if (!result.lList.userYbList.isEmpty()){
                mViewModel.ybNum.value = result.userYbNum
                mViewModel.ybToYuanText.value = "≈${result.ybToYuan}元"
                mViewModel.guiZeUrl.value = result.ybGuiZeUrl
                balance = result.ybToYuan.toDouble()
                payNum = result.payNum2
                verifyCaptcha = result.isVerifyCaptcha

                goldCoinAdapter.apply {
                    setList(result.lList.userYbList)
                    data[0].isSelect = true // 确保至少选中一个
                    notifyDataSetChanged()
                }
                selectedId = result.lList.userYbList[0].id.toString()
                price = result.lList.userYbList[0].money
                captchaId = result.lList.userYbList[0].captchaId
                verifyMode = result.lList.userYbList[0].verifyMode
                verifyPhone = result.lList.userYbList[0].isVerifyPhone == 1
                updatePayEnabled(result.lList.userYbList[0].money)
            }
});


        // A WeChat login code is exchanged for a token. The view model's wechatCode result is then
        // handed to ThirdAuthHelper below.
        appViewModel().wechatCodeEvent.observeInFragment(this) { code ->
            if (isFragmentInvalid()) return@observeInFragment
            mViewModel.requestWechatToken(code,"authorization_code")
        }

        mViewModel.wechatCode.observe(viewLifecycleOwner) { code->

            if (isFragmentInvalid()) return@observe
            ThirdAuthHelper.getInstance().startAuth(code, activity)

        }




        // 观察提交结果
        appViewModel().submitEvent.observeInFragment(this) { (withdrawId, pay, validateCode) ->
            if (isFragmentInvalid()) return@observeInFragment
            // The event's three components are passed to submitOrder in the same order.
            mViewModel.submitOrder(withdrawId,pay,validateCode)
        }

        appViewModel().yiDunAuthEvent.observeInFragment(this) { authData ->
            if (isFragmentInvalid()) return@observeInFragment
            // The tokens from one-click verification are sent to the view model for checking.
            mViewModel.verifyYiDun(authData.token ,authData.accessToken)
        }

        // The Alipay auth that onPayClick starts must be bound here too, or Alipay never becomes usable on this screen.
        appViewModel().authResultEvent.observeInFragment(this) { result ->
            if (isFragmentInvalid()) return@observeInFragment
            mViewModel.authLogin(result.first(), result.second(), result.third())
        }

        // Skipped while IS_RED_PAPER_WITH_DRAW is true. checkPhonePermission clears that flag,
        // which makes a later event submit the withdrawal.
        appViewModel().withdrawAllowed.observeInFragment(this) {
            if (SpUtils.getBoolean("IS_RED_PAPER_WITH_DRAW")){
                return@observeInFragment
            }
                submitWithdraw()
        }

    }

    private fun submitWithdraw() {
        // Sends 1 only when WeChat is explicitly selected. Both false and null send 2.
        val pay = if (mViewModel.wechatSelected.value == true) 1 else 2
        mViewModel.withdraw("2", selectedId, pay.toString(), "")
    }


    /**
     * Steps are tried in a fixed order: captcha, then phone check, then direct withdrawal. When
     * the captcha runs, the verifyResult observer later picks between the phone check and the
     * withdrawal.
     */
    private fun pay(){

        if (verifyCaptcha){
            startCaptcha()
        }else if (verifyPhone){
            checkPhonePermission()
        }else{
            submitWithdraw()
        }

    }

    /**
     * The range is inclusive, from 0.1 to 200. For example, 0.05 or 200.5 disables paying, while
     * 0.1 and 200 enable it. Enabling also resets the method to WeChat, so every new selection or
     * list load switches away from Alipay.
     */
    private fun updatePayEnabled(money: Double) {

        if(money < 0.1 || money > 200){
            mViewModel.wechatSelected.value = false
            mViewModel.payEnabled.value = false
        }else{
            mViewModel.wechatSelected.value = true
            mViewModel.payEnabled.value = true
        }
    }


    inner class PayClickHandler{
        fun selectWechat() {
            mViewModel.wechatSelected.value = true
        }

        fun selectAlipay() {
            mViewModel.wechatSelected.value = false
        }


        /**
         * The guards run in order: no selection, too little balance, then the daily limit. For
         * example, a price of 5.0 against a balance of 3.2 stops at the second guard. The selected
         * method is authorized when either its stored SharedPreferences flag or the live app state
         * says it succeeded. Otherwise this tap starts login or authorization and does not call
         * pay.
         */
        fun onPayClick() {

            if (TextUtils.isEmpty(selectedId)){
                return
            }

            if (price > balance){
                ToastHelper.showToast("元宝不足")
                return
            }

            if (payNum <= 0){
                ToastHelper.showToast("今日付款次数超过限制，请明日再来！")
                return
            }



            if (mViewModel.wechatSelected.value == true){
                if (SpUtils.getBoolean("IS_SUCCESS_WECHAT") || appViewModel().wechatSuccess.value == true){
                    pay()
                }else{
                    WechatLoginHelper.getInstance().login(activity)
                }
            }else{
                if (SpUtils.getBoolean("IS_SUCCESS_ALIPAY") || appViewModel().alipaySuccess.value == true){
                    pay()
                }else{
                    mViewModel.goAlipayAuth()
                }
            }
        }
}



}

/*
 * Shows an idiom of the day and a four-column grid of idioms, and lets the user mark the daily
 * idiom as collected. On the first onResume after each view creation, requestData asks the view
 * model for home data. The result comes back through homeLiveData into handleHomeData, which fills
 * the card and the grid. Tapping the star calls collectIdiom, and collectLiveData drives
 * handleCollectResult, which flips the local isCollect flag and the star icon. As a RetryListener,
 * reload starts the same home request again.
 */
package com.garrilix.sssf.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.bean.ToolCollectIdiomBean
import com.garrilix.common.bean.ToolDictionaryHomeBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.mvvm.utils.decoration.GridSpacingItemDecoration
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.FragmentToolXiaomiMainBinding
import com.garrilix.sssf.ui.adapter.ToolDictionaryIdiomAdapter
import com.garrilix.sssf.viewmodel.ToolDictionaryViewModel
import unnamed.DimensUtils
import unnamed.StatusBarUtil
import unnamed.ViewUtils
import unnamed.clickDebounced

class ToolXiaoMiMainFragment : BaseDbFragment<ToolDictionaryViewModel, FragmentToolXiaomiMainBinding>(), RetryListener {

    /**
     * Holds the data from the latest home response that carried any, whatever its status; the star
     * click reads the daily idiom id from it.
     */
    private var homeResult: ToolDictionaryHomeBean.Result? = null

    private val toolDictionaryIdiomAdapter by lazy {
        ToolDictionaryIdiomAdapter()
    }

    /**
     * Collected state of the daily idiom: 1 means collected, and any other value, including null,
     * means not collected; a collect response flips it locally instead of reloading.
     */
    private var isCollect: Int? = 0

    override fun createObserver() {
        mViewModel.homeLiveData.observe(this) { result ->
                handleHomeData(result)
        }

        mViewModel.collectLiveData.observe(this) { result ->
            handleCollectResult(result)
        }
    }

    override fun initData() {
        mDatabind.click = this
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.titleBar.root.setBackgroundColor(Color.WHITE)
        initStatusBar()
        initRecyclerView()
        initEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resetting here makes a recreated view, such as one coming back from the back stack,
        // fetch again on its next resume.
        isDataRequested = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightStatusBar(activity)
        // The flag limits loading to one request per view creation instead of one per resume.
        if (!isDataRequested) {
            requestData()
            isDataRequested = true
        }
    }

    override fun reload() {
        requestData()
    }


    private fun initRecyclerView() {
        mDatabind.recyclerView.apply {
            // The span count of 4 must match the span count given to the spacing decoration, or
            // the gaps will not line up with the columns.
            layoutManager = GridLayoutManager(requireContext(),4)
            addItemDecoration(
                GridSpacingItemDecoration(4, DimensUtils.dp(27).toInt(), false)
            )
            adapter = toolDictionaryIdiomAdapter
        }
    }

    private fun initEvent(){
        toolDictionaryIdiomAdapter.setOnItemClickListener { adapter, view, position ->
            val item = toolDictionaryIdiomAdapter.getItem(position)
            // Collects every idiom id in adapter order so the analysis screen can page through
            // them; the clicked position indexes into this same list.
            val idiomIdList = mutableListOf<String>()
            toolDictionaryIdiomAdapter.data.forEach { idiomItem ->
                idiomIdList.add(idiomItem.id.toString())
            }
            BaseReplaceFragmentActivity.launch(
                ToolIdiomAnalysisFragment(),
                activity,
                bundleOf(
                    "idiom_refer_type" to 1,
                    "idiom_id" to item.id,
                    "IDIOM_ID_LIST" to ArrayList(idiomIdList),
                    "IDIOM_SELECT_POSITION" to position
                )
            )
        }

        mDatabind.ivCollect.clickDebounced {
            // Before home data arrives, the id expression is null, and Kotlin's toString turns it
            // into the text "null", which is then passed on.
            mViewModel.collectIdiom(homeResult?.day_one_info?.id.toString())
        }
    }

    private fun initStatusBar() {
        StatusBarUtil.setTransparent(activity)
        // 修复状态栏高度
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
        ViewUtils.setHeight(mDatabind.flStatusBar, statusBarHeight)
    }

    private fun requestData() {
        mViewModel.loadHomeData()
    }

    private var isDataRequested = false

    private fun handleHomeData(networkResult: NetworkResult<ToolDictionaryHomeBean.Result>?) {
        // Set before the validity check, so the binding receives every emission, including ones
        // without data or with a non-success status.
        mDatabind.result = networkResult

        if (isFragmentInvalid()) return

        // Emissions with null data leave homeResult and the screen unchanged; data that comes with
        // other statuses is stored, but only SUCCESS fills the views.
        if (networkResult != null && networkResult.data != null) {
            homeResult = networkResult.data
            when (networkResult.status) {
                Status.SUCCESS -> {
                    val dayOneInfo = homeResult?.day_one_info
                    isCollect = dayOneInfo?.is_collection
                    mDatabind.layoutOneIdiom.apply {
                        tvWord1.text = dayOneInfo?.word1
                        tvWord2.text = dayOneInfo?.word2
                        tvWord3.text = dayOneInfo?.word3
                        tvWord4.text = dayOneInfo?.word4
                    }
                    mDatabind.tvPinyin.text = dayOneInfo?.pinyin
                    mDatabind.ivCollect.setImageResource(
                        if (dayOneInfo?.is_collection == 1) {
                            R.mipmap.icon_star_selected
                        } else {
                            R.mipmap.icon_star_normal
                        }
                    )
                    mDatabind.tvShiyi.text = dayOneInfo?.shiyi
                    mDatabind.tvThesaurus.text = dayOneInfo?.thesaurus
                    // The thesaurus and antonym rows are hidden when their text is null or empty.
                    mDatabind.llThesaurus.visibility =
                        if (TextUtils.isEmpty(dayOneInfo?.thesaurus)) View.GONE else View.VISIBLE
                    mDatabind.tvAntonym.text = dayOneInfo?.antonym
                    mDatabind.llAntonym.visibility =
                        if (TextUtils.isEmpty(dayOneInfo?.antonym)) View.GONE else View.VISIBLE
                    // setList replaces the whole grid with the idioms in cy_list.
                    toolDictionaryIdiomAdapter.setList(homeResult?.cy_list)
                }
                else -> {}
            }
        }
    }

    private fun handleCollectResult(result: ToolCollectIdiomBean.Result?) {
        if (isFragmentInvalid()) return

        if (result != null) {
            // The same call both collects and uncollects, so a non-null result toggles the state:
            // with isCollect at 0 it becomes 1, shows the collect-success toast and the selected
            // star, and with isCollect at 1 it goes back to 0.
            if (isCollect != 1) {
                isCollect = 1
                ToastHelper.showToast(getString(R.string.collect_success))
                mDatabind.ivCollect.setImageResource(R.mipmap.icon_star_selected)
            } else {
                isCollect = 0
                ToastHelper.showToast(getString(R.string.unCollect_success))
                mDatabind.ivCollect.setImageResource(R.mipmap.icon_star_normal)
            }
        } else {
            // A null result leaves the state as it is, and the message follows it: a collected
            // idiom reports that uncollecting failed, any other state reports that collecting
            // failed.
            val msg = if (isCollect == 1) {
                getString(R.string.unCollect_fail)
            } else {
                getString(R.string.collect_fail)
            }
            ToastHelper.showToast(msg)
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}

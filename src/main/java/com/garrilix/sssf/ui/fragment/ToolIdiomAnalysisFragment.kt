/*
 * Shows the analysis of one idiom (its four characters, pinyin, meaning, synonyms and antonyms)
 * and lets the user collect it, go to another idiom, or retry. The idiom id, refer type and list
 * position come from the arguments or from saved state, and loadIdiomAnalysis asks the view model
 * for the current id. The analysisResult observer stores the returned idiom and, on success, fills
 * the views. The collectResult observer flips a local collect flag. There are two ways to go to
 * another idiom: tvBtnNext follows the server's next_idiomid, while ClickProxy.onNextClick steps
 * cyclically through idList. onSaveInstanceState writes all three values back for restoring.
 */
package com.garrilix.sssf.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.IdiomItem
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.FragmentToolIdiomAnalysisBinding
import com.garrilix.sssf.viewmodel.ToolIdiomAnalysisViewModel
import unnamed.StatusBarUtil
import unnamed.clickDebounced
import unnamed.setHeight

class ToolIdiomAnalysisFragment : BaseDbFragment<ToolIdiomAnalysisViewModel, FragmentToolIdiomAnalysisBinding>(), RetryListener {

    /**
     * Set from every analysisResult that carries data, whatever its status; the next button reads
     * next_idiomid from it.
     */
    private var currentIdiom: IdiomItem? = null
    /**
     * Index into idList used by onNextClick.
     */
    private var selectPosition = 0
    private var idList: ArrayList<String>? = null
    private var idiomId: Int? = -1
    private var referType: Int? = -1
    /**
     * 1 means collected and 0 means not; it mirrors is_collection and decides which toast, icon
     * and toggle the collect result produces.
     */
    private var collectState: Int? = 0
    private fun initStatusBar() {
        StatusBarUtil.setTransparent(activity)
        mDatabind.flStatusBar.setHeight(StatusBarUtil.getStatusBarHeight(activity))
    }

    private fun readReferType(savedInstanceState: Bundle?) {
        // If there are no arguments this is null, not -1, so the saved value below is not
        // consulted.
        referType = arguments?.getInt("idiom_refer_type", -1)
        // Unlike the id, the saved refer type is used only when the argument is missing.
        if (referType == -1 && savedInstanceState != null)
            referType = savedInstanceState.getInt("idiom_refer_type", -1)
    }

    private fun loadIdiomAnalysis() {
        // Always reads the current idiomId, so initData, reload and the next button all reload
        // whatever id was set last.
        mViewModel.loadAnalysis(idiomId.toString(), referType.toString())
    }

    private fun readIdiomId(savedInstanceState: Bundle?) {
        idiomId = arguments?.getInt("idiom_id", -1)
        // The saved id is the idiom last on screen, which paging may have moved past the arguments' id.
        if (savedInstanceState != null)
            idiomId = savedInstanceState.getInt("idiom_id", -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.clickProxy = ClickProxy()

        mDatabind.layoutRoot.root.setBackgroundColor(Color.WHITE)
        initStatusBar()
        initClickEvents()
        readReferType(savedInstanceState)
        readIdiomId(savedInstanceState)
        arguments?.run {
            idList = getStringArrayList("IDIOM_ID_LIST")
            selectPosition = getInt("IDIOM_SELECT_POSITION")
        }
        // As with the id, the saved position is the one last paged to.
        savedInstanceState?.run { selectPosition = getInt("IDIOM_SELECT_POSITION", selectPosition) }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.refresh(activity)
    }

    private fun initClickEvents() {
        mDatabind.ivBack.clickDebounced {
            requireActivity().finish()
        }
        mDatabind.tvBtnNext.clickDebounced {
            // If currentIdiom is null the id becomes null; after a success the button is only
            // visible when next_idiomid is above 0.
            idiomId = currentIdiom?.next_idiomid
            loadIdiomAnalysis()
        }
        mDatabind.ivCollect.clickDebounced {
            // The outcome arrives in the collectResult observer, which toggles collectState.
            mViewModel.collectIdiom(idiomId.toString())
        }
    }

    override fun createObserver() {
        mViewModel.analysisResult.observe(this) {  result ->
            mDatabind.result = result
            if (isFragmentInvalid()) {
                return@observe
            }
            if (result?.data != null) {
                currentIdiom = result.data.info
                when (result.status) {
                    Status.SUCCESS -> {
                        collectState = currentIdiom?.is_collection
                        // A null or non-positive next_idiomid, for example 0, hides the button.
                        mDatabind.tvBtnNext.visibility = if ((currentIdiom?.next_idiomid ?: 0) > 0) View.VISIBLE else View.GONE
                        bindIdiom(currentIdiom)
                    }
                    else -> {}
                }
            }
        }
        mViewModel.collectResult.observe(this) { result ->
            if (isFragmentInvalid()) {
                return@observe
            }
            // A null result means the collect/uncollect request failed
            if (result != null) {
                // The toggle trusts the local state, not the response: with state 1 a success sets
                // 0, shows the uncollect toast and the normal star.
                if (collectState == 1) {
                    collectState = 0
                    ToastHelper.showToast(getString(R.string.unCollect_success))
                    mDatabind.ivCollect.setImageResource(R.mipmap.icon_star_normal)
                } else {
                    collectState = 1
                    ToastHelper.showToast(getString(R.string.collect_success))
                    mDatabind.ivCollect.setImageResource(R.mipmap.icon_star_selected)
                }
                // Sets the shared app-level flag that other observers of collectedLiveData watch.
                appViewModel().collectedLiveData.value = true
            } else {
                // On failure the state is unchanged, so the message matches the action that was
                // attempted.
                ToastHelper.showToast(if (collectState == 1) getString(R.string.unCollect_fail) else getString(R.string.collect_fail))
            }
        }
    }

    private fun bindIdiom(idiom: IdiomItem?) {
        mDatabind.layoutOneIdiom.run {
            word1.text = idiom?.word1
            word2.text = idiom?.word2
            word3.text = idiom?.word3
            word4.text = idiom?.word4
        }
        mDatabind.tvPinyin.text = idiom?.pinyin
        // The star follows the server's is_collection, overriding any earlier local toggle.
        mDatabind.ivCollect.setImageResource(if (idiom?.is_collection == 1) R.mipmap.icon_star_selected else R.mipmap.icon_star_normal)
        mDatabind.tvShiyi.text = idiom?.shiyi
        mDatabind.tvThesaurus.text = idiom?.thesaurus
        // A null or empty synonym text hides the whole row; antonyms follow the same rule below.
        mDatabind.llThesaurus.visibility = if (TextUtils.isEmpty(idiom?.thesaurus)) View.GONE else View.VISIBLE
        mDatabind.tvAntonym.text = idiom?.antonym
        mDatabind.llAntonym.visibility = if (TextUtils.isEmpty(idiom?.antonym)) View.GONE else View.VISIBLE
    }

    override fun initData() {
        mDatabind.retryListener = this
        loadIdiomAnalysis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null id or refer type is saved as -1.
        outState.putInt("idiom_id", idiomId ?: -1)
        outState.putInt("idiom_refer_type", referType ?: -1)
        outState.putInt("IDIOM_SELECT_POSITION", selectPosition)
        super.onSaveInstanceState(outState)
    }

    override fun reload() {
        loadIdiomAnalysis()
    }

    inner class ClickProxy {
        // Moves to the next idiom in the list, wrapping around to the first one
        fun onNextClick() {
            if (idList == null)
                return
            // With 3 ids, position 2 wraps to 0 and position 0 moves to 1.
            if (selectPosition + 1 < idList!!.size)
                selectPosition += 1
            else
                selectPosition = 0
            val id = idList!![selectPosition]
            // toInt throws NumberFormatException for an id string that is not numeric.
            idiomId = id.toInt()
            // The list entry is passed as it stands, and idiomId is kept in step so it is saved
            // and used for collecting.
            mViewModel.loadAnalysis(id, referType.toString())
        }
    }
}

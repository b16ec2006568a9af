package com.garrilix.sssf.ui.fragment

import android.os.Bundle
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.sssf.databinding.FragmentToolAllUsionBinding
import com.garrilix.sssf.viewmodel.ToolAllusionViewModel
import unnamed.StatusBarUtil
import unnamed.ViewUtils

/**
 * Shows one allusion entry, pushing each field of the loaded bean into its own view-model field.
 */
class ToolAllusionFragment : BaseDbFragment<ToolAllusionViewModel, FragmentToolAllUsionBinding>() {


    override fun createObserver() {
        super.createObserver()
        mViewModel.allusionBean.observe(viewLifecycleOwner) {
            mViewModel.word1.value =it.word1
            mViewModel.word2.value =it.word2
            mViewModel.word3.value =it.word3
            mViewModel.word4.value =it.word4
            // Splitting on single spaces means "a b c d" fills pinyin1 to pinyin4 in order, and a
            // null pinyin gives size 0 so all are cleared.
            val pinyinArray = it.pinyin?.split(" ")
            val pinyinArraySize = pinyinArray?.size ?:0
            // Each pinyin field gets its syllable, or is cleared when the array has no such index, so
            // no syllable of the previous entry stays.
            if (pinyinArraySize>0){
                mViewModel.pinyin1.value =pinyinArray?.get(0)
            } else {
                mViewModel.pinyin1.value = null
            }
            if (pinyinArraySize>1){
                mViewModel.pinyin2.value =pinyinArray?.get(1)
            } else {
                mViewModel.pinyin2.value = null
            }
            if (pinyinArraySize>2){
                mViewModel.pinyin3.value =pinyinArray?.get(2)
            } else {
                mViewModel.pinyin3.value = null
            }
            if (pinyinArraySize>3){
                mViewModel.pinyin4.value =pinyinArray?.get(3)
            } else {
                mViewModel.pinyin4.value = null
            }
            mViewModel.explanation.value=it.shiyi
            mViewModel.source.value=it.chu_cu
            mViewModel.allusion.value=it.d_gu
        }
    }

    override fun initData() {
        mViewModel.loadAllusion()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ReloadHandler() // 小写的click
        // Padding by the status bar height keeps the header content below the status bar.
        ViewUtils.setPaddingTop(mDatabind.flTranslucent, StatusBarUtil.getStatusBarHeight(mActivity))
    }

    inner class ReloadHandler {
        fun onReload() {
            mViewModel.loadAllusion()
        }
    }
}

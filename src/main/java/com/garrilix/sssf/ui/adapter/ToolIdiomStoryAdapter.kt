/*
 * Fills list rows from ToolReadBean.ReadItem entries by setting each entry as the data-binding
 * variable of the row layout.
 */
package com.garrilix.sssf.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garrilix.common.bean.ToolReadBean
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.ItemToolIdiomStoryBinding

class ToolIdiomStoryAdapter: BaseQuickAdapter<ToolReadBean.ReadItem, BaseDataBindingHolder<ItemToolIdiomStoryBinding>>(
    R.layout.item_tool_idiom_story) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemToolIdiomStoryBinding>,
        item: ToolReadBean.ReadItem
    ) {
        // When the holder has no binding, the safe calls skip the update and the row keeps
        // whatever it showed before.
        val binding = holder.dataBinding
        binding?.item = item
        binding?.executePendingBindings()
    }

}

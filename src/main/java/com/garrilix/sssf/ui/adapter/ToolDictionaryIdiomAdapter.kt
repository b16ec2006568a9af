/*
 * Binds idiom entries into list rows through data binding, passing each IdiomItem to the row
 * layout's binding variable.
 */
package com.garrilix.sssf.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garrilix.common.bean.IdiomItem
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.ItemDictionaryIdiomBinding

class ToolDictionaryIdiomAdapter: BaseQuickAdapter<IdiomItem, BaseDataBindingHolder<ItemDictionaryIdiomBinding>>(
    R.layout.item_dictionary_idiom) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemDictionaryIdiomBinding>,
        item: IdiomItem
    ) {
        val binding = holder.dataBinding
        binding?.item = item
        // Applies the binding at once, so a recycled row shows the new item before it is drawn.
        binding?.executePendingBindings()
    }
}

/*
 * Renders each YbItem as its money followed by 元, and marks the chosen row through isSelected and
 * a light red background, with grey for the others. The flag lives on the item, so rows change
 * only when the list is redrawn.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel

class GoldCoinAdapter : BaseQuickAdapter<RedPaperModel.YbItem, BaseViewHolder>(R.layout.item_gold_coin) {

    override fun convert(holder: BaseViewHolder, item: RedPaperModel.YbItem) {
        holder.setText(R.id.tvMoney, "${item.money}元")
        holder.itemView.isSelected = item.isSelect
        holder.itemView.setBackgroundColor(if (item.isSelect) 0xFFFFE3DB.toInt() else 0xFFF2F2F2.toInt())
    }
}

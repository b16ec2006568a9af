/*
 * Renders each GoldItem like the yb row, plus an explText line that setGone hides when the text is
 * empty. The select flag on the item decides which row gets the selected look.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel

class RedPaperAdapter : BaseQuickAdapter<RedPaperModel.GoldItem, BaseViewHolder>(R.layout.item_red_paper) {

    override fun convert(holder: BaseViewHolder, item: RedPaperModel.GoldItem) {
        holder.setText(R.id.tvMoney, "${item.money}元")
        holder.setText(R.id.tvExpl, item.explText)
        holder.setGone(R.id.tvExpl, item.explText.isEmpty())
        holder.itemView.isSelected = item.select
        holder.itemView.setBackgroundColor(if (item.select) 0xFFFFE3DB.toInt() else 0xFFF2F2F2.toInt())
    }
}

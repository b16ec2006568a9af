/*
 * Renders each habit task as a row with its icon, name, streak count, a nested row of day markers
 * and a check-in button. The button's text, colors and enabled state all depend on whether the
 * task's date text equals today's, so a task already checked in today cannot be tapped again.
 */
package com.garrilix.sssf.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.garrilix.sssf.R
import unnamed.HabitTask
import unnamed.DateFormatter

class ToolTaskItemAdapter : BaseQuickAdapter<HabitTask, BaseViewHolder>(R.layout.tool_task_item_check) {

    /**
     * Computed once when the adapter is created, then compared as text with each task's date.
     */
    private val today = DateFormatter.format(System.currentTimeMillis(), "MM.dd")

    @DrawableRes
    private fun getIconRes(type: Int) = when (type) {
        0 -> R.mipmap.icon_xgthree_selected
        1 -> R.mipmap.icon_xgtwo_selected
        2 -> R.mipmap.icon_xgone_selected
        else -> R.mipmap.icon_xgthree_selected
    }

    override fun convert(holder: BaseViewHolder, item: HabitTask) {
        val recyclerView = holder.getView<RecyclerView>(R.id.checkDayRv)
        // A fresh day adapter is attached on every bind, so the nested list is rebuilt from
        // item.days each time.
        val adapter = ToolTaskItemDayAdapter()
        recyclerView.adapter = adapter
        adapter.setList(item.days)
        holder.getView<ImageView>(R.id.pic_iv).setImageResource(getIconRes(item.type))
        holder.getView<TextView>(R.id.title_tv).text = item.name
        holder.getView<TextView>(R.id.desc_tv).text = "已坚持${item.count}天"
        val clockTv = holder.getView<ShapeTextView>(R.id.clock_tv)
        clockTv.text = if (item.date == today) "已打卡" else "打卡"
        clockTv.setTextColor(if (item.date == today) Color.parseColor("#FF2768B4") else Color.WHITE)
        val shapeDrawableBuilder = clockTv.shapeDrawableBuilder
        shapeDrawableBuilder.setSolidColor(Color.parseColor(if (item.date == today) "#262889FA" else "#FF0078F0"))
        shapeDrawableBuilder.intoBackground()
        clockTv.isEnabled = item.date != today
    }
}

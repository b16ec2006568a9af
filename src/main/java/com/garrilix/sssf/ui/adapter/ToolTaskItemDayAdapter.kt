/*
 * Shows one habit day as its date text, with a tick image when checked and a gray oval otherwise;
 * ToolTaskItemAdapter feeds it each task's days.
 */
package com.garrilix.sssf.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.sssf.R
import unnamed.HabitTask

class ToolTaskItemDayAdapter: BaseQuickAdapter<HabitTask.HabitDay, BaseViewHolder>(R.layout.tool_task_item_check_day) {
    override fun convert(holder: BaseViewHolder, item: HabitTask.HabitDay) {
        holder.getView<TextView>(R.id.textTv).text = item.date
        holder.getView<ImageView>(R.id.icon).setImageResource(if (item.checked) R.mipmap.icon_dagou else R.drawable.tool_icon_oval_gray)
    }
}

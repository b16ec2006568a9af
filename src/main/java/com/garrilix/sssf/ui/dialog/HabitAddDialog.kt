/*
 * Bottom popup that collects a habit name and one of three icons, then stores a new habit with a
 * week of unchecked days. Icon taps update the three images and selectedIndex. The confirm button
 * checks both inputs and inserts on the IO dispatcher. Back on the main thread, it closes the
 * popup and notifies the callback so the caller can reload.
 */
package com.garrilix.sssf.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.garrilix.mvvm.room.manager.DatabaseManager
import com.garrilix.sssf.R
import com.lxj.xpopup.core.BottomPopupView
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ConfirmCallback
import unnamed.DateFormatter
import unnamed.HabitTask
import unnamed.HabitTask.HabitDay
import com.garrilix.common.helper.ToastHelper

class HabitAddDialog(
    context: Context,
    private val confirmCallback: ConfirmCallback
): BottomPopupView(context) {

    /**
     * Builds seven days starting today: each pass takes a fresh Calendar set to now and adds i
     * days, so i = 6 gives the date six days ahead, with month and year rollover handled by
     * Calendar.add.
     */
    private fun getWeekDataFromNow(): List<HabitDay> {
        val weekDataList = mutableListOf<HabitDay>()
        for (i in 0..6) {
            val currentDate = Calendar.getInstance()
            currentDate.add(Calendar.DAY_OF_MONTH, i)
            val formatDate = DateFormatter.format(currentDate.timeInMillis, "MM.dd")
            weekDataList.add(HabitDay(false, formatDate))
        }
        return weekDataList
    }

    private var nameEdt: EditText? = null
    private var centerIv: ImageView? = null
    private var leftIv: ImageView? = null
    private var rightIv: ImageView? = null
    /**
     * -1 means no icon chosen yet; otherwise it holds 0, 1 or 2, the same type codes
     * ToolTaskItemAdapter turns back into icons.
     */
    private var selectedIndex: Int = -1

    override fun getImplLayoutId(): Int {
        return R.layout.dislog_habit_add
    }
    override fun onCreate() {
        super.onCreate()
        nameEdt = findViewById(R.id.name_edt)
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.okbtn).setOnClickListener {
            // The trim predicate drops spaces and control characters at both ends, so a name made
            // only of blanks counts as empty.
            val name = nameEdt?.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(name)) {
                ToastHelper.showToast("请输入习惯名称")
                return@setOnClickListener
            }
            if (selectedIndex == -1) {
                ToastHelper.showToast("请选择习惯图标")
                return@setOnClickListener
            }
            // The database write runs off the main thread; dismissing and the callback happen only
            // after the insert returns.
            lifecycleScope.launch(Dispatchers.IO) {
                DatabaseManager.database.taskDao().insert(HabitTask(selectedIndex, name, 0, "", getWeekDataFromNow()))
                withContext(Dispatchers.Main) {
                    dismiss()
                    confirmCallback.onConfirm()
                }
            }
        }
        centerIv = findViewById(R.id.center_iv)
        leftIv = findViewById(R.id.left_iv)
        rightIv = findViewById(R.id.right_iv)
        centerIv?.setOnClickListener {
            // Tapping the icon that is already selected does nothing; otherwise it becomes
            // selected and the other two revert to their normal images.
            if (selectedIndex == 0) return@setOnClickListener
            centerIv?.setImageResource(R.mipmap.icon_xgthree_selected)
            leftIv?.setImageResource(R.mipmap.icon_xgone_normal)
            rightIv?.setImageResource(R.mipmap.icon_xgtwo_normal)
            selectedIndex = 0
        }
        leftIv?.setOnClickListener {
            if (selectedIndex == 2) return@setOnClickListener
            leftIv?.setImageResource(R.mipmap.icon_xgone_selected)
            centerIv?.setImageResource(R.mipmap.icon_xgthree_normal)
            rightIv?.setImageResource(R.mipmap.icon_xgtwo_normal)
            selectedIndex = 2
        }
        rightIv?.setOnClickListener {
            if (selectedIndex == 1) return@setOnClickListener
            rightIv?.setImageResource(R.mipmap.icon_xgtwo_selected)
            leftIv?.setImageResource(R.mipmap.icon_xgone_normal)
            centerIv?.setImageResource(R.mipmap.icon_xgthree_normal)
            selectedIndex = 1
        }
    }

}

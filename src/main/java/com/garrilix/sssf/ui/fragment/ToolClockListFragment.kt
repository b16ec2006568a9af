/*
 * Shows the stored habit tasks in a list and passes taps on each row's clock button to the view
 * model. On first data load it starts a background job that inserts five default habits when the
 * task table is empty, then puts the re-read rows into the adapter on the main thread. In the same
 * step it asks the view model to load tasks, and whatever the view model publishes through tasks
 * replaces the adapter's list. This request is not made to wait for the seeding job, so either one
 * may fill the list first. A refreshEvent from the view model redraws every row.
 */
package com.garrilix.sssf.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecycler
import com.garrilix.mvvm.room.manager.DatabaseManager
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.ToolFragmentClockListBinding
import com.garrilix.sssf.ui.adapter.ToolTaskItemAdapter
import com.garrilix.sssf.viewmodel.ToolClockListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DateFormatter
import unnamed.HabitTask
import java.util.Calendar

class ToolClockListFragment :
    BaseDbFragment<ToolClockListViewModel, ToolFragmentClockListBinding>() {

    /**
     * Last result read from the task table; only the seeding job writes it, from the IO
     * dispatcher.
     */
    private var taskList: List<HabitTask> = ArrayList()
    private val taskItemAdapter by lazy { ToolTaskItemAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        setupRecyclerView()
    }

    override fun initData() {
        loadTaskDatabase()
        refreshTasks()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.tasks.observe(viewLifecycleOwner) { list ->
            submitTasks(list)
        }
        mViewModel.refreshEvent.observe(viewLifecycleOwner) {
            refreshAdapter(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Public so the parent fragment can reload the list after a habit is added.
     */
    fun refreshTasks() {
        mViewModel.loadTasks()
    }

    private fun submitTasks(list: List<HabitTask>) {
        taskItemAdapter.setList(list)
    }

    /**
     * The task argument is ignored; every row is rebound.
     */
    private fun refreshAdapter(task: HabitTask) {
        taskItemAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // With no item animator, rows change in place without change animations when the list is
        // redrawn.
        mDatabind.recycler.itemAnimator = null
        mDatabind.recycler.setupRecycler(
            LinearLayoutManager(context),
            taskItemAdapter,
            false
        )
        // The adapter delivers child clicks only for registered view ids, so without this the
        // listener below never fires for clock_tv.
        taskItemAdapter.addChildClickViewIds(R.id.clock_tv)
        taskItemAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.clock_tv -> {
                    // The position indexes adapter.data, which is whichever list setList received
                    // last.
                    mViewModel.clickClock(taskItemAdapter.data[position], position)
                }

            }
        }
    }

    /**
     * Returns seven unchecked days starting today, each labelled MM.dd. For example, if today is
     * 03.30 the labels run from 03.30 to 04.05, because Calendar rolls the month over.
     */
    private fun buildWeekDates(): List<HabitTask.HabitDay> {
        return (0 until 7).map { offset ->
            val calendar = Calendar.getInstance().apply { add(Calendar.DATE, offset) }
            val date = DateFormatter.format(calendar.timeInMillis, "MM.dd")
            HabitTask.HabitDay(checked = false, date = date)
        }
    }

    private fun loadTaskDatabase() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                taskList = DatabaseManager.database.taskDao().queryAll()
                // When rows already exist the adapter is left alone here, and the list comes only
                // from the view model's load.
                if (taskList.isNotEmpty()) return@launch
                // Seed the default habits when the table is empty
                DatabaseManager.database.taskDao().insert(
                    HabitTask(
                        type = 0,
                        name = "早睡打卡",
                        count = 0,
                        date = "",
                        days = buildWeekDates(),
                    )
                )
                DatabaseManager.database.taskDao().insert(
                    HabitTask(
                        type = 1,
                        name = "每天阅读30分钟",
                        count = 0,
                        date = "",
                        days = buildWeekDates(),
                    )
                )
                DatabaseManager.database.taskDao().insert(
                    HabitTask(
                        type = 2,
                        name = "每天学习10个新成语",
                        count = 0,
                        date = "",
                        days = buildWeekDates(),
                    )
                )
                DatabaseManager.database.taskDao().insert(
                    HabitTask(
                        type = 1,
                        name = "练字打卡",
                        count = 0,
                        date = "",
                        days = buildWeekDates(),
                    )
                )
                DatabaseManager.database.taskDao().insert(
                    HabitTask(
                        type = 2,
                        name = "每天运动10分钟",
                        count = 0,
                        date = "",
                        days = buildWeekDates(),
                    )
                )
                // Re-reads the table after the inserts so the adapter receives the rows as they
                // are stored.
                delay(100)
                taskList = DatabaseManager.database.taskDao().queryAll()
                // The adapter must be updated on the main thread.
                withContext(Dispatchers.Main) {
                    taskItemAdapter.setList(taskList)
                }
            } catch (e: Exception) {
                // Any failure in the query or the inserts is only logged, and the adapter keeps
                // its current list.
                e.printStackTrace()
                Log.d("数据库错误", e.localizedMessage)
            }
        }
    }
}

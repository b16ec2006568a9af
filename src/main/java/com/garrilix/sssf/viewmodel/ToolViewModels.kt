/*
 * View models for the idiom tool screens load their data in viewModelScope, through request for
 * network calls or the Room DAO for habits. They publish the results in MutableLiveData that
 * fragments and bindings observe. Network loads first publish a LOADING result and then the
 * outcome, so a bound overlay can switch from its loading page to the content, fail or empty page.
 * The habit list model changes a HabitTask in place, then saves it on the IO dispatcher and posts
 * it back.
 */
package com.garrilix.sssf.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.common.bean.IdiomItem
import com.garrilix.common.bean.ToolCollectIdiomBean
import com.garrilix.common.bean.ToolDictionaryHomeBean
import com.garrilix.common.bean.ToolIdiomAnalysisBean
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.Status
import com.garrilix.common.network.request
import com.garrilix.mvvm.room.manager.DatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.DateFormatter
import unnamed.HabitTask

class ToolDictionaryViewModel : BaseViewModel() {
    val homeLiveData = MutableLiveData<NetworkResult<ToolDictionaryHomeBean.Result>>()

    /** The new collect state, or null when the request failed. */
    val collectLiveData = MutableLiveData<ToolCollectIdiomBean.Result?>()

    fun loadHomeData() {
        viewModelScope.launch {
            homeLiveData.value = NetworkResult(Status.LOADING, null)
            // Both writes run on the main thread in this order, so active observers see LOADING
            // before the answer of the same call.
            homeLiveData.value = request { home() }
        }
    }

    fun collectIdiom(id: String) {
        viewModelScope.launch { collectLiveData.value = request { collect(id) }.data }
    }
}

class ToolIdiomAnalysisViewModel : BaseViewModel() {
    val analysisResult = MutableLiveData<NetworkResult<ToolIdiomAnalysisBean.Result>>()

    /** The new collect state, or null when the request failed. */
    val collectResult = MutableLiveData<ToolCollectIdiomBean.Result?>()

    fun loadAnalysis(id: String, referType: String) {
        viewModelScope.launch {
            analysisResult.value = NetworkResult(Status.LOADING, null)
            // As in loadHomeData, LOADING goes out first; id and referType are passed to analysis
            // unchanged.
            analysisResult.value = request { analysis(id, referType) }
        }
    }

    fun collectIdiom(id: String) {
        viewModelScope.launch { collectResult.value = request { collect(id) }.data }
    }
}

class ToolAllusionViewModel : BaseViewModel() {
    val allusionBean = MutableLiveData<IdiomItem>()
    val word1 = MutableLiveData<String?>()
    val word2 = MutableLiveData<String?>()
    val word3 = MutableLiveData<String?>()
    val word4 = MutableLiveData<String?>()
    val pinyin1 = MutableLiveData<String?>()
    val pinyin2 = MutableLiveData<String?>()
    val pinyin3 = MutableLiveData<String?>()
    val pinyin4 = MutableLiveData<String?>()
    val explanation = MutableLiveData<String?>()
    val source = MutableLiveData<String?>()
    val allusion = MutableLiveData<String?>()

    fun loadAllusion() {
        // Only non-null data is published, so after a failed request allusionBean keeps its
        // previous value. The word, pinyin and text fields are separate LiveData that this call
        // does not set.
        viewModelScope.launch { request { allusion() }.data?.let { allusionBean.value = it } }
    }
}

class ToolClockListViewModel : BaseViewModel() {
    val tasks = MutableLiveData<List<HabitTask>>()

    /** The habit just checked in. */
    val refreshEvent = MutableLiveData<HabitTask>()

    fun loadTasks() {
        // The query runs off the main thread, hence postValue rather than value.
        viewModelScope.launch(Dispatchers.IO) { tasks.postValue(DatabaseManager.database.taskDao().queryAll()) }
    }

    /** Checks the habit in for today, once a day: one more day kept, today's mark set, stored. */
    fun clickClock(task: HabitTask, position: Int) {
        val today = DateFormatter.format(System.currentTimeMillis(), "MM.dd")
        // A task already checked in today is left alone: when task.date equals today's "MM.dd"
        // string, nothing changes or is saved.
        if (task.date == today) return
        task.date = today
        // For example, count 4 becomes 5, and today's entry in days is checked if one of the seven
        // matches; when none matches, only date and count change.
        task.count++
        task.days.find { it.date == today }?.checked = true
        viewModelScope.launch(Dispatchers.IO) {
            DatabaseManager.database.taskDao().update(task)
            refreshEvent.postValue(task)
        }
    }
}

class ToolClockViewModel : BaseViewModel()

class ToolFindViewModel : BaseViewModel()

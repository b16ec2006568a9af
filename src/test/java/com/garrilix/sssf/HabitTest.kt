/*
 * Tests ToolClockMoreFragment, whose habit list is stored in the Room database behind
 * DatabaseManager. The list starts with five habits. A check-in persists across a reopened screen,
 * and the add dialog stores and lists a new habit only when it has both a name and an icon. The
 * tall h2000dp screen gives the RecyclerView room to lay out every row as a child, which habit(i)
 * reads by position.
 */
package com.garrilix.sssf

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.AppTest
import com.garrilix.mvvm.room.manager.DatabaseManager
import com.garrilix.sssf.ui.fragment.ToolClockMoreFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h2000dp")
class HabitTest : AppTest() {
    /**
     * getChildAt gives null past the laid-out rows, so screen() waiting on habit(4) waits until
     * all five preset rows are shown.
     */
    private fun FragmentActivity.habit(i: Int) = findViewById<RecyclerView>(R.id.recycler).getChildAt(i)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun screen() = open(ToolClockMoreFragment()).also { s -> waitFor { s.habit(4) != null } }
    /**
     * Counts the stored rows directly through the DAO, off the main thread.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { DatabaseManager.database.taskDao().queryAll().size }

    @Test
    fun checkInTodayIsKept() {
        var row = screen().habit(0)
        assertEquals(listOf("早睡打卡", "已坚持0天", "打卡"), listOf(row.text(R.id.title_tv), row.text(R.id.desc_tv), row.text(R.id.clock_tv)))
        assertEquals(R.mipmap.icon_xgthree_selected, row.image(R.id.pic_iv))
        // The row's day strip has seven cells.
        assertEquals(7, row.findViewById<RecyclerView>(R.id.checkDayRv).adapter!!.itemCount)
        row.findViewById<View>(R.id.clock_tv).performClick()
        waitFor { row.text(R.id.clock_tv) == "已打卡" }
        // A newly opened screen must show the check-in, so it was stored rather than held only by
        // the old view.
        row = screen().habit(0)
        assertEquals(listOf("已坚持1天", "已打卡"), listOf(row.text(R.id.desc_tv), row.text(R.id.clock_tv)))
        // A habit already checked in today cannot be checked in again.
        assertFalse(row.findViewById<View>(R.id.clock_tv).isEnabled)
        assertEquals(R.mipmap.icon_dagou, row.findViewById<RecyclerView>(R.id.checkDayRv).getChildAt(0).image(R.id.icon))
    }

    private fun dialog(name: String) = screen().apply {
        click(R.id.tvAdd)
        findViewById<EditText>(R.id.name_edt).setText(name)
    }

    @Test
    fun addedHabitIsStoredAndListed() {
        val s = dialog("读书")
        // Picks the icon that the new row shows, icon_xgone_selected.
        s.click(R.id.left_iv)
        s.click(R.id.okbtn)
        waitFor { s.habit(5) != null }
        // Saving closes the dialog.
        assertEquals(null, s.findViewById(R.id.okbtn))
        assertEquals("读书", s.habit(5).text(R.id.title_tv))
        assertEquals(R.mipmap.icon_xgone_selected, s.habit(5).image(R.id.pic_iv))
    }

    @Test
    fun dialogRefusesEmptyNameAndMissingIcon() {
        // A name of one space counts as empty.
        val s = dialog(" ")
        s.click(R.id.okbtn)
        assertEquals("请输入习惯名称", toast())
        s.findViewById<EditText>(R.id.name_edt).setText("读书")
        s.click(R.id.okbtn)
        assertEquals("请选择习惯图标", toast())
        // Only the five preset habits are stored; neither refused attempt added a row.
        assertEquals(5, stored())
    }
}

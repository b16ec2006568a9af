/*
 * Robolectric tests of the idiom dictionary screens: the launcher's idiom of the day and its grid,
 * ToolIdiomAnalysisFragment paging and collecting, its fail page, ToolAllusionFragment, and the
 * ToolIdiomStoryAdapter row. The tests edit the fixture's idioms array and read it back, so it
 * serves both as input and as the record of what the server stored, such as is_collection. The
 * analysis screen gets its arguments from args, the same bundle keys that a grid tap is shown to
 * send.
 */
package com.garrilix.sssf

import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.AppTest
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.ToolReadBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.sssf.ui.adapter.ToolIdiomStoryAdapter
import com.garrilix.sssf.ui.fragment.ToolAllusionFragment
import com.garrilix.sssf.ui.fragment.ToolIdiomAnalysisFragment
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

class DictionaryTest : AppTest() {
    /**
     * Idiom ids are 1-based: id 1 is array index 0.
     */
    private fun idiom(id: Int) = server.data().getAsJsonArray("idioms")[id - 1].asJsonObject
    /**
     * Days cycle through the six idioms: epoch day 19000 gives 19000 % 6 = 4, which is idiom 5.
     */
    private fun today(): JsonObject = idiom((LocalDate.now().toEpochDay() % 6).toInt() + 1)
    private fun JsonObject.word() = listOf("word1", "word2", "word3", "word4").joinToString("") { this[it].asString }
    /**
     * position defaults to id - 1, the idiom's place in the six-id list, which is also the order
     * of the grid.
     */
    private fun args(id: Int, position: Int = id - 1) = bundleOf(
        "idiom_refer_type" to 1, "idiom_id" to id, "IDIOM_ID_LIST" to arrayListOf("1", "2", "3", "4", "5", "6"),
        "IDIOM_SELECT_POSITION" to position)
    private fun analysis(id: Int) = open(ToolIdiomAnalysisFragment(), args(id))

    @Test
    fun homeShowsTodaysIdiomAndGridAndOpensATappedIdiom() {
        // An empty thesaurus hides llThesaurus while llAntonym stays visible.
        today().addProperty("thesaurus", "")
        val home = launcher()
        waitFor { home.text(R.id.tvPinyin) == today()["pinyin"].asString }
        assertEquals(today()["word4"].asString, home.text(R.id.tvWord4))
        assertEquals(View.GONE, home.findViewById<View>(R.id.llThesaurus).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llAntonym).visibility)
        val grid = home.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { grid.childCount == 6 }
        // Tapping the third cell sends idiom_id 3 at position 2, with the whole id list.
        grid.getChildAt(2).performClick()
        val intent = shadowOf(home).nextStartedActivity
        val args = intent.getBundleExtra(BaseReplaceFragmentActivity.EXTRA_ARGUMENTS)!!
        assertEquals(ToolIdiomAnalysisFragment::class.java.name, intent.getStringExtra(BaseReplaceFragmentActivity.EXTRA_FRAGMENT))
        assertEquals(3, args.getInt("idiom_id"))
        assertEquals(2, args.getInt("IDIOM_SELECT_POSITION"))
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), args.getStringArrayList("IDIOM_ID_LIST"))
    }

    @Test
    fun homeCollectsAndUncollectsTodaysIdiom() {
        val home = launcher()
        waitFor { home.text(R.id.tvPinyin).isNotEmpty() }
        home.click(R.id.ivCollect)
        waitFor { toast() == "收藏成功" }
        assertEquals(1, today()["is_collection"].asInt)
        // Each later ivCollect tap in these tests comes at least one second after the last on the
        // shadow clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        home.click(R.id.ivCollect)
        waitFor { toast() == "已取消收藏" }
        assertEquals(0, today()["is_collection"].asInt)
        // With the server down, the third tap must show the failure toast.
        server.stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        home.click(R.id.ivCollect)
        waitFor { toast() == "收藏失败" }
    }

    @Test
    fun analysisLoadsNextPagesCollectsAndGoesBack() {
        val screen = analysis(5)
        waitFor { screen.text(R.id.word1) == idiom(5)["word1"].asString }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvBtnNext).visibility)
        screen.click(R.id.tvBtnNext)
        waitFor { screen.text(R.id.word1) == idiom(6)["word1"].asString }
        // Idiom 6 is the last id, so tvBtnNext is hidden there.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvBtnNext).visibility)
        screen.click(R.id.ivCollect)
        waitFor { toast() == "收藏成功" }
        assertEquals(1, idiom(6)["is_collection"].asInt)
        // Collecting also sets collectedLiveData in appViewModel.
        assertEquals(true, appViewModel().collectedLiveData.value)
        screen.click(R.id.ivBack)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun nextInListWrapsAroundTheGridsIds() {
        // Built with controller rather than open so that recreate can be exercised below.
        val run = controller(ToolIdiomAnalysisFragment(), args(5, position = 4))
        val screen = run.get()
        screen.click(R.id.tvNextInList)
        waitFor { screen.text(R.id.word1) == idiom(6)["word1"].asString }
        screen.click(R.id.tvNextInList)
        // tvNextInList wraps from the last position back to the first: idiom 6 is followed by
        // idiom 1.
        waitFor { screen.text(R.id.word1) == idiom(1)["word1"].asString }
        screen.click(R.id.ivCollect)
        waitFor { toast() == "收藏成功" }
        assertEquals(1, idiom(1)["is_collection"].asInt)
        // The collect applies to the idiom shown, 1, not to the opening id 5.
        assertEquals(0, idiom(5)["is_collection"].asInt)
        idiom(1).addProperty("pinyin", "reloaded")
        run.recreate()
        // After recreate the screen reloads from the server, so the changed pinyin shows. The next
        // tap still goes to idiom 2, so the current place in the list survives recreate.
        waitFor { run.get().text(R.id.tvPinyin) == "reloaded" }
        run.get().click(R.id.tvNextInList)
        waitFor { run.get().text(R.id.word1) == idiom(2)["word1"].asString }
    }

    @Test
    fun analysisShowsTheFailPageAndRetries() {
        // Stopped before opening, so the first load fails and shows the fail page.
        server.stop()
        val screen = analysis(2)
        waitFor { screen.findViewById<View>(R.id.tvRetry).isShown }
        startServer()
        screen.click(R.id.tvRetry)
        waitFor { screen.text(R.id.word1) == idiom(2)["word1"].asString }
        assertTrue(!screen.findViewById<View>(R.id.tvRetry).isShown)
    }

    @Test
    fun allusionShowsItsFieldsAndReloads() {
        val screen = open(ToolAllusionFragment())
        waitFor { screen.text(R.id.tvAllusion) == today()["d_gu"].asString }
        // Each tvWord view holds one of the four word fields. The four tvPinyin views, joined by
        // spaces, rebuild the fixture's pinyin.
        assertEquals(today().word(), (1..4).joinToString("") { screen.text(id("tvWord$it")) })
        assertEquals(today()["pinyin"].asString, (1..4).joinToString(" ") { screen.text(id("tvPinyin$it")) })
        assertEquals(today()["shiyi"].asString, screen.text(R.id.tvExplanation))
        assertEquals(today()["chu_cu"].asString, screen.text(R.id.tvSource))
        today().addProperty("d_gu", "新的典故")
        // tvReload fetches again and shows the changed d_gu.
        screen.click(R.id.tvReload)
        waitFor { screen.text(R.id.tvAllusion) == "新的典故" }
    }

    @Test
    fun storyRowShowsItsItem() {
        // A bare Activity, so the adapter's row is checked without any app screen around it.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // A fixed 500 by 500 size lets the RecyclerView lay out its one row.
        activity.setContentView(LinearLayout(activity).apply { addView(list, 500, 500) })
        list.adapter = ToolIdiomStoryAdapter().apply { setList(listOf(ToolReadBean.ReadItem("守株待兔", "宋国有个农夫"))) }
        waitFor { list.childCount == 1 }
        assertEquals("守株待兔", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tvTitle).text)
        assertEquals("宋国有个农夫", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tvContent).text)
    }

    /**
     * Looks the id up by field name, for the numbered views; an unknown name throws
     * NoSuchFieldException.
     */
    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)
}

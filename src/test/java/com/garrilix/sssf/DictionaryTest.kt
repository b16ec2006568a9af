package com.garrilix.sssf

import com.brivalio.v.show.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class DictionaryTest : AppTest() {
    @Test
    fun launcherShowsTodaysIdiomAndGrid() {
        val home = launcher()
        val today = server.data().getAsJsonArray("idioms")
            .get((java.time.LocalDate.now().toEpochDay() % 6).toInt()).asJsonObject
        waitFor { home.text(R.id.tvPinyin).isNotEmpty() }
        assertEquals(today["word1"].asString, home.text(R.id.tvWord1))
        assertEquals(today["pinyin"].asString, home.text(R.id.tvPinyin))
    }
}

/*
 * Holds the one Room database, opened as habit.db by App.onCreate. Reading database before init
 * throws, and calling init again replaces it with a new instance.
 */
package com.garrilix.mvvm.room.manager

import android.content.Context
import androidx.room.Room
import com.garrilix.mvvm.room.AppDatabase

object DatabaseManager {
    lateinit var database: AppDatabase
        private set

    fun init(context: Context) {
        database = Room.databaseBuilder(context, AppDatabase::class.java, "habit.db").build()
    }
}

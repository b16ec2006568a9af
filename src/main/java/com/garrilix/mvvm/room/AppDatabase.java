/*
 * The Room database for habit tasks: a single HabitTask table reached through TaskDao, at schema
 * version 1, with no exported schema. DaysConverter lets Room store a task's list of days as one
 * JSON string column, converting it back and forth with Gson.
 */
package com.garrilix.mvvm.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.garrilix.mvvm.room.dao.TaskDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.HabitTask;

@Database(entities = {HabitTask.class}, version = 1, exportSchema = false)
@TypeConverters(AppDatabase.DaysConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TaskDao taskDao();

    /** A habit's seven days are stored as one JSON column. */
    public static class DaysConverter {
        /**
         * The TypeToken keeps the element type that erasure would drop, so Gson builds HabitDay
         * objects rather than generic maps.
         */
        private static final Type DAYS = new TypeToken<List<HabitTask.HabitDay>>() { }.getType();

        @TypeConverter
        public static String fromDays(List<HabitTask.HabitDay> days) {
            return new Gson().toJson(days);
        }

        @TypeConverter
        public static List<HabitTask.HabitDay> toDays(String json) {
            return new Gson().fromJson(json, DAYS);
        }
    }
}

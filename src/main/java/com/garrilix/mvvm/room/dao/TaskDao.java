/*
 * Room queries for the habit_task table: read every row, insert one, and update one matched by its
 * primary key. These are plain synchronous methods, which Room refuses to run on the main thread
 * by default.
 */
package com.garrilix.mvvm.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import unnamed.HabitTask;

@Dao
public interface TaskDao {
    @Query("SELECT * FROM habit_task")
    List<HabitTask> queryAll();

    @Insert
    void insert(HabitTask task);

    @Update
    void update(HabitTask task);
}

package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A habit: its icon type, name, days kept, the "MM.dd" date of its last check-in ("" before the first)
 * and the seven days from its creation with their check marks.
 */
@Entity(tableName = "habit_task")
data class HabitTask(
    var type: Int,
    var name: String,
    var count: Int,
    var date: String,
    var days: List<HabitDay>,
    @PrimaryKey(autoGenerate = true) var uid: Long = 0,
) {
    /**
     * One of the habit's days: its date string and whether it was checked in.
     */
    data class HabitDay(var checked: Boolean, var date: String)
}

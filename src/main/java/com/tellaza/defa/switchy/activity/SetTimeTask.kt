/*
 * Writes a picked day or night start time to the unit's switchy service, converting the local hour
 * and minute to the stored seconds of the day.
 */
package com.tellaza.defa.switchy.activity

import com.zalsavo.link.services.ISwitchyService
import com.tellaza.defa.switchy.task.`GenericTask$OperationCallback` as OperationCallback
import com.tellaza.defa.task.TaskResponse
import java.util.Date
import java.util.TimeZone

/**
 * With a TimePickerCallback, run writes the picked time.
 */
class SetTimeTask : OperationCallback {
    val callback: Any
    var hour: Int
    var minute: Int

    constructor(callback: TimePickerCallback, hour: Int, minute: Int) {
        this.callback = callback
        this.hour = hour
        this.minute = minute
    }

    override fun run(taskResponse: TaskResponse): TaskResponse {
        // The constructor only accepts a TimePickerCallback, so this cast matches; its isDay picks
        // which start time is written.
        val timePickerCallback = callback as TimePickerCallback
        val activity: SwitchyActivity = timePickerCallback.activity
        // Example at offset +3600 s: picking 00:00 gives (86400 - 3600 + 0 + 0) % 86400 = 82800,
        // which NightModeActivity shifts back to 00:00 for display.
        var hourx: Long = (hour * 3600).toLong()
        var minutex: Long = (minute * 60).toLong()
        // Remove the local zone offset from the picked time before storing it.
        val time: Long =
            (86400L - TimeZone.getDefault().getOffset(Date().getTime()) / 1000 + hourx + minutex) % 86400L
        if (timePickerCallback.isDay) {
            val switchy: ISwitchyService =
                activity.getUnit()!!.switchyService
            switchy.writeDayStartTime(time)
        } else {
            val switchy: ISwitchyService =
                activity.getUnit()!!.switchyService
            switchy.writeNightStartTime(time)
        }

        return taskResponse
    }
}

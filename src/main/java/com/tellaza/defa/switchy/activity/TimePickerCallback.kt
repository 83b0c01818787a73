/*
 * When the user confirms a time, runs a GenericTask whose SetTimeTask writes it, while
 * NightModeCallbacks handles progress, failure and the redraw of the list afterwards.
 */
package com.tellaza.defa.switchy.activity

import android.app.TimePickerDialog.OnTimeSetListener
import android.widget.TimePicker
import com.tellaza.defa.switchy.task.GenericTask

class TimePickerCallback(val activity: NightModeActivity, val isDay: Boolean) :
    OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
        val setTimeTask = SetTimeTask(
            this,
            hour,
            minute
        )
        val nightModeCallbacks = NightModeCallbacks(
            activity
        )
        GenericTask(
            setTimeTask,
            nightModeCallbacks
        ).execute()
    }
}

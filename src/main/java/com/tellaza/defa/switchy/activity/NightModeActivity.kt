/*
 * Shows and edits the unit's night mode settings: an enabled checkbox, the day and night start
 * times, and a description row. The service keeps each start time as seconds of the day, which
 * refreshUI and showTimePicker shift into local time and SetTimeTask shifts back on write.
 * onResume runs a GenericTask that reads the night mode attributes, or loads the unit first when
 * it is offline; NightModeCallbacks.onTaskComplete then redraws the list.
 */
package com.tellaza.defa.switchy.activity

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.ListView
import com.tellaza.defa.utility.WorkManager
import com.tellaza.defa.adapter.AlertListAdapterCheckListener
import com.tellaza.defa.adapter.DEFAListAdapter
import com.tellaza.defa.model.ListItem
import com.tellaza.defa.switchy.task.GenericTask
import com.lexus.comfortplus.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class NightModeActivity : SwitchyActivity() {
    lateinit var listView: ListView

    /**
     * Back and the action bar's up arrow both leave through backToSettings.
     */
    override fun onBackPressed() {
        backToSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_view)
        supportActionBar!!.setTitle(R.string.night_mode_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        listView = findViewById<ListView>(R.id.list_view)!!
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backToSettings()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The list is drawn before any fetch, from the values the unit already holds.
     */
    override fun onResume() {
        super.onResume()
        refreshUI()
        if (isUnitOnline()) {
            GenericTask(
                NightModeCallbacks(this),
                NightModeCallbacks(this)
            ).execute()
        } else {
            loadUnit(UnitLoadCallbacks(this))
        }
    }

    /**
     * Opens a TimePickerDialog preset to the stored day or night start in local time; when that
     * time is null the method returns and no dialog appears.
     */
    fun showTimePicker(isDay: Boolean) {
        val switchy = getUnit()!!.switchyService
        val time: Long?

        if (isDay) {
            time = switchy.dayStartTime
        } else {
            time = switchy.nightStartTime
        }

        // Shift the stored seconds of the day by the local zone offset.
        val dstSeconds =
            TimeZone.getDefault().getOffset(Date().getTime()) / 1000
        // Adding 86400 keeps the sum positive for a negative offset before the modulo. Example:
        // offset -18000 s and stored 0 gives (86400 - 18000 + 0) % 86400 = 68400, that is 19:00
        // local.
        val seconds =
            (86400L + dstSeconds + (time ?: return)) % 86400L
        // Example: 45000 seconds gives hour 12 and minute (45000 - 43200) / 60 = 30.
        val hour = seconds.toInt() / 3600
        val minute = (seconds.toInt() - 3600 * hour) / 60
        if (hour < 24 && minute < 60) {
            val timePicker = TimePickerDialog(
                this,
                TimePickerCallback(
                    this,
                    isDay
                ),
                hour, minute,
                DateFormat.is24HourFormat(this)
            )

            timePicker.show()
        }
    }

    fun refreshUI() {
        val list = ArrayList<ListItem>()
        val switchyService = getUnit()!!.switchyService
        val nightModeEnabledItem = ListItem(
            getString(R.string.night_mode_enabled),
            4,
            getString(R.string.night_mode_enabled_description)
        )
        val mode_switch = CheckBox(this)
        mode_switch.isChecked = true == switchyService.nightModeEnabled
        mode_switch.setOnCheckedChangeListener(
            AlertListAdapterCheckListener(
                this,
                3,
                switchyService
            )
        )
        nightModeEnabledItem.rightView = mode_switch
        list.add(nightModeEnabledItem)
        val dayStartTime: Int?
        if (switchyService.dayStartTime != null) {
            // Same shift as in showTimePicker, using the zone offset in effect now. Example:
            // offset 3600 s and stored 82800 gives (86400 + 3600 + 82800) % 86400 = 0, shown as
            // 00:00.
            val dstSeconds =
                TimeZone.getDefault().getOffset(Date().getTime()) / 1000
            val seconds = (86400L + dstSeconds + switchyService.dayStartTime!!) % 86400L
            dayStartTime = seconds.toInt()
        } else {
            dayStartTime = null
        }
        val dayStartItem = ListItem(
            getString(R.string.day_start_time), 4, if (dayStartTime != null) {
                val hours = dayStartTime / 3600
                stringFromTime(hours, (dayStartTime - 3600 * hours) / 60)
            } else "--:--"
        )
        // Selecting this row opens the picker for the day start; the night row below uses
        // UnitLoadCallbacks, whose onSelect opens it for the night start.
        dayStartItem.onSelectListener = NightModeCallbacks(this)
        list.add(dayStartItem)

        val nightStartTime: Int?
        if (switchyService.nightStartTime != null) {
            val dstSeconds =
                TimeZone.getDefault().getOffset(Date().getTime()) / 1000
            val seconds = (86400L + dstSeconds + switchyService.nightStartTime!!) % 86400L
            nightStartTime = seconds.toInt()
        } else {
            nightStartTime = null
        }
        val nightStartItem = ListItem(
            getString(R.string.night_start_time), 4, if (nightStartTime != null) {
                val hours = nightStartTime / 3600
                stringFromTime(hours, (nightStartTime - 3600 * hours) / 60)
            } else "--:--"
        )
        nightStartItem.onSelectListener = UnitLoadCallbacks(this)
        list.add(nightStartItem)
        list.add(
            ListItem(
                getString(R.string.day_and_night_start_times_description),
                2,
                null
            )
        )
        val adapter = DEFAListAdapter(this, list)
        listView.adapter = adapter
        // classId 0 makes the listener cast its owner to NightModeActivity and call each row's
        // onSelectListener before any intent.
        listView.onItemClickListener = AccessoryListItemClickListener(this, 0, adapter)
    }

    /**
     * Builds an HH:mm string, parses it back into a Date and passes that to
     * WorkManager.formatTime; if parsing fails, the unset placeholder --:-- is returned.
     */
    fun stringFromTime(hour: Int, minute: Int): String {
        val hm = String.format("%02d:%02d", hour, minute)
        val sdf = SimpleDateFormat("HH:mm")
        try {
            return WorkManager.formatTime(this, sdf.parse(hm))
        } catch (e: ParseException) {
        }
        return "--:--"
    }
}

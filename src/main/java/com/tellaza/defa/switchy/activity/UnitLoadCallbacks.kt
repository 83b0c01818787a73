/*
 * Handles loading the unit for NightModeActivity and also serves as the night-start row's select
 * listener. A successful load marks the unit online and starts the same night mode read that
 * onResume runs for an online unit. A failed load shows a message and returns to settings, and an
 * authentication failure is passed to the activity.
 */
package com.tellaza.defa.switchy.activity

import com.tellaza.defa.activity.BaseActivity.OnUnitLoadCallback
import com.tellaza.defa.model.ListItem.OnSelectListener
import com.tellaza.defa.switchy.task.GenericTask
import com.lexus.comfortplus.R
import com.tellaza.defa.utility.displayToast
import com.tellaza.defa.utility.hideProgressDialog
import com.tellaza.defa.utility.showProgressDialog

class UnitLoadCallbacks(val activity: NightModeActivity) : OnUnitLoadCallback,
    OnSelectListener {
    override fun onAuthFail() {
        activity.authenticationFailure()
    }

    override fun onSelect() {
        activity.showTimePicker(false)
    }

    override fun onUnitLoadComplete() {
        activity.updateErrorOverlay()
        hideProgressDialog()
    }

    override fun onUnitLoadFail() {
        displayToast(
            activity,
            activity.getString(R.string.failed_to_load_unit_data)
        )
        activity.backToSettings()
    }

    override fun onUnitLoadStart() {
        showProgressDialog(
            activity,
            activity.getResources().getString(R.string.loading)
        )
    }

    override fun onUnitLoadSuccess() {
        activity.unitOnline()
        GenericTask(
            NightModeCallbacks(activity),
            NightModeCallbacks(activity)
        ).execute()
    }
}

/*
 * Serves NightModeActivity as both callbacks of a GenericTask and as the day-start row's select
 * listener. run asks the unit's switchy service to read the night mode attributes. The response
 * methods show a loading dialog on start, redraw the list and hide the dialog on completion, and
 * on failure show the message and return to settings.
 */
package com.tellaza.defa.switchy.activity

import com.zalsavo.link.services.ISwitchyService
import com.tellaza.defa.model.ListItem.OnSelectListener
import com.tellaza.defa.switchy.task.`GenericTask$OperationCallback` as OperationCallback
import com.tellaza.defa.switchy.task.`GenericTask$ResponseCallback` as ResponseCallback
import com.tellaza.defa.task.TaskResponse
import com.lexus.comfortplus.R
import com.tellaza.defa.utility.displayToast
import com.tellaza.defa.utility.hideProgressDialog
import com.tellaza.defa.utility.showProgressDialog

class NightModeCallbacks(val activity: NightModeActivity) : OperationCallback,
    OnSelectListener, ResponseCallback {
    override fun onAuthenticationFailed() {
        activity.authenticationFailure()
    }

    override fun onSelect() {
        activity.showTimePicker(true)
    }

    override fun onTaskComplete() {
        activity.refreshUI()
        hideProgressDialog()
    }

    override fun onTaskFail(str: String) {
        displayToast(activity, str)
        activity.backToSettings()
    }

    override fun onTaskStart() {
        showProgressDialog(activity, activity.getString(R.string.loading))
    }

    /**
     * Without a loaded unit nothing is read; the response is returned unchanged either way.
     */
    override fun run(taskResponse: TaskResponse): TaskResponse {
        if (activity.getUnit() != null) {
            val switchyService: ISwitchyService =
                activity.getUnit()!!.switchyService
            switchyService.readNightModeAttributes()
        }
        return taskResponse
    }
}

package com.tellaza.defa.adapter;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.ISwitchyService;
import com.tellaza.defa.switchy.task.GenericTask$OperationCallback;
import com.tellaza.defa.task.TaskResponse;

/**
 * The write behind a checkbox of AlertListAdapterCheckListener, run by GenericTask: id 2 the PB1
 * "always on" box, which shows the inverse of change-heating-switch-after-ignition, any other id
 * the Switchy night mode box.
 */
public final class RoomOpenHelper$ValidationResult implements GenericTask$OperationCallback {
    public final int $r8$classId;
    public final AlertListAdapterCheckListener f$0;
    public final boolean f$1;

    public RoomOpenHelper$ValidationResult(AlertListAdapterCheckListener listener, boolean isChecked, int i) {
        this.$r8$classId = i;
        this.f$0 = listener;
        this.f$1 = isChecked;
    }

    @Override
    public final TaskResponse run(TaskResponse taskResponse) throws ClientException, PB1ServiceException, SwitchyServiceException {
        if (this.$r8$classId == 2) {
            ((IPB1Service) this.f$0.item).writeChangeHeatingSwitchAfterIgnitionEnabled(!this.f$1);
        } else {
            ((ISwitchyService) this.f$0.item).writeNightModeEnabled(this.f$1);
        }
        return taskResponse;
    }
}

package com.tellaza.defa.utility;

import com.tellaza.defa.switchy.task.GenericTask$OperationCallback;
import com.tellaza.defa.task.TaskResponse;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.exception.DEFAServiceException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.helpers.SwitchyHelper;
import com.zalsavo.link.model.switchy.Zone;

/**
 * Writes the value picked in the preset slider dialog to the preset of the zone that the helper
 * names, in the attribute that Zone reads that preset from.
 */
public final class Pools$SimplePool implements GenericTask$OperationCallback {
    public final AppCompatImageHelper helper;
    public final int value;

    public Pools$SimplePool(AppCompatImageHelper helper, int value) {
        this.helper = helper;
        this.value = value;
    }

    @Override
    public final TaskResponse run(TaskResponse taskResponse) throws ClientException, PB1ServiceException, SwitchyServiceException {
        Zone zone = this.helper.adapter.zone;
        int endpointId = zone.getZoneId().getEndpointId();
        int position = this.helper.position;
        try {
            if (zone.getMode() == SwitchyZoneMode.THERMOSTAT_MODE) {
                // Saving 20, comfort 17 and night 32434 of the thermostat cluster, in 1/100 degree.
                int attributeId = position == 1 ? 20 : position == 2 ? 17 : 32434;
                this.helper.switchyService.writeGenericAttribute(260, endpointId, 513, attributeId, ZclAttributeType.ZCL_TYPE_SHORT, this.value * 100);
            } else {
                // Saving 1, comfort 0 and night 32433 of the level cluster, percent scaled to 255.
                int attributeId = position == 1 ? 1 : position == 2 ? 0 : 32433;
                this.helper.switchyService.writeGenericAttribute(260, endpointId, 64771, attributeId, ZclAttributeType.ZCL_TYPE_BYTE, SwitchyHelper.divideRound(this.value * 255, 100));
            }
        } catch (DEFAServiceException e) {
            throw new SwitchyServiceException(e.getMessage());
        }
        taskResponse.success = true;
        return taskResponse;
    }
}

/*
 * Runs one background write against the current unit and reports the outcome in a TaskResponse:
 * type 0 deletes alerts through the alert service, and any other type writes a zone's on/off
 * setting through the switchy service. The two public fields are reused per type: deleteAll
 * chooses delete-all or carries the enabled flag, and alertIds holds either an int array of alert
 * ids or the target Zone. Callers must set both fields before the task runs.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.services.IAlertService;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;

public final class AlertsDeleteTask extends Task {
   public AlertsDeleteTask(DEFALinkApplication app, TaskCallback caller, int taskType) {
      super(app, caller);
      this.taskType = taskType;
   }

   @Override
   public final TaskResponse doInBackground(Object... params) {
      // 0 deletes alerts; any other value writes the zone's thermostat or regulator setting.
      switch (this.taskType) {
         case 0:
            return deleteAlerts();
         default:
            return writeZoneSetting();
      }
   }

   private TaskResponse deleteAlerts() {
      TaskResponse response = new TaskResponse();

      try {
         IAlertService alertService = app.unit.getAlertService();
         // When deleteAll is true the id array is ignored; otherwise alertIds must be an int[],
         // and each id is deleted in turn, so a failure partway through leaves the earlier
         // deletions done.
         if (this.deleteAll) {
            alertService.deleteAllAlerts();
         } else {
            int[] alertIds;
            int count = (alertIds = (int[]) this.alertIds).length;

            for(int i = 0; i < count; ++i) {
               int id = alertIds[i];
               alertService.deleteAlert(id);
            }
         }

         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }

   private TaskResponse writeZoneSetting() {
      Zone zone = (Zone) this.alertIds;
      TaskResponse response = new TaskResponse();

      try {
         SwitchyUnit unit = (SwitchyUnit) app.unit;
         // Here deleteAll carries the value to write; a zone in any mode other than thermostat or
         // regulator writes nothing yet still reports success.
         boolean enabled = this.deleteAll;
         if (zone.getMode().equals(SwitchyZoneMode.THERMOSTAT_MODE)) {
            unit.getSwitchyService().writeThermostat(zone.getZoneId(), enabled);
         } else if (zone.getMode().equals(SwitchyZoneMode.REGULATOR_MODE)) {
            unit.getSwitchyService().writeRegulator(zone.getZoneId(), enabled);
         }

         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (SwitchyServiceException e) {
         response.errorMessage = e.getMessage();
      } catch (HttpStatusException e) {
         response.errorMessage = e.getMessage();
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }

   public boolean deleteAll;
   public Object alertIds;
   public final int taskType;
}

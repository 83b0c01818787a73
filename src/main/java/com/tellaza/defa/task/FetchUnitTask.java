/*
 * Runs one unit-related background operation selected by taskType, which each constructor fixes: 0
 * fetches unit info and installs a matching unit, 1 reverse-geocodes a coordinate, 2 writes PB1
 * security triggers, 3 writes switchy calendar entries, and any other value updates location and
 * weather from a Place. The public unitInfo field carries the operation's input, and for type 0 it
 * is overwritten with the fetched UnitInfo. Results land in successResult, and the TaskResponse
 * reports success, an error message, or session expiry through authenticationSuccess.
 */
package com.tellaza.defa.task;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.tellaza.defa.utility.Data$Builder;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.exception.UnitServiceException;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.weather.Place;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.pb1.adapter.TriggerAdapter$Trigger;
import com.tellaza.defa.utility.GeocoderJSON;
import com.google.android.gms.maps.model.LatLng;
import com.lexus.comfortplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.io.CloseableKt;

import org.apache.commons.lang3.StringUtils;

public final class FetchUnitTask extends Task {
   public final int taskType;

   /**
    * Used for type 0 and for values above 3; the latter reads a Place from unitInfo, which the
    * caller must set before the task runs.
    */
   public FetchUnitTask(DEFALinkApplication app, TaskCallback caller, int taskType) {
      super(app, caller);
      this.taskType = taskType;
   }

   public FetchUnitTask(DEFALinkApplication backgroundTaskExecutor, TaskCallback onTaskFinished, List calendarEntries) {
      // Calendar constructor: the entries list becomes unitInfo for saveCalendarEntries.
      super(backgroundTaskExecutor, onTaskFinished);
      this.taskType = 3;
      this.unitInfo = calendarEntries;
   }

   public FetchUnitTask(DEFALinkApplication backgroundTaskExecutor, LatLng location, Data$Builder runnable) {
      super(backgroundTaskExecutor, runnable);
      this.taskType = 1;
      // Rejects a null coordinate up front so that lookUpAddress never dereferences null.
      if (location == null) {
         throw new IllegalArgumentException("LatLng can not be null.");
      } else {
         this.unitInfo = location;
      }
   }

   public FetchUnitTask(DEFALinkApplication backgroundTaskExecutor, ArrayList triggers, Data$Builder runnable) {
      // Trigger constructor: the list is later checked only for FENCE and START_IGNITION.
      super(backgroundTaskExecutor, runnable);
      this.taskType = 2;
      this.unitInfo = triggers;
   }

   @Override
   public final TaskResponse doInBackground(Object... params) {
      // Selects which operation this task performs.
      switch (this.taskType) {
         case 0:
            return fetchUnit();
         case 1:
            return lookUpAddress();
         case 2:
            return saveSecurityTriggers();
         case 3:
            return saveCalendarEntries();
         default:
            return updateLocationAndWeather();
      }
   }

   private TaskResponse updateLocationAndWeather() {
      DEFALinkApplication app = this.app;
      TaskResponse response = new TaskResponse();

      try {
         // Unexpected failures map to the generic unknown-error string; server and client errors
         // pass on their own message.
         app.unit.getUnitService().updateLocationAndWeatherUrl((Place) this.unitInfo);
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (HttpStatusException e) {
         response.errorMessage = e.getMessage();
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         response.errorMessage = app.getString(R.string.unknown_error);
      }

      return response;
   }

   /**
    * Holds the per-type input (a Place, LatLng, trigger list or calendar list); fetchUnit replaces
    * it with the fetched UnitInfo.
    */
   public Object unitInfo;

   private TaskResponse fetchUnit() {
      DEFALinkApplication app = this.app;
      TaskResponse response = new TaskResponse();

      try {
         UnitInfo unitInfo = app.unit.getUnitService().fetchUnitInfoById();
         this.unitInfo = unitInfo;
         // Only switchy, smart base and PB1 types get a new unit; any other type leaves the
         // application's unit unchanged yet still returns the info as success.
         switch(unitInfo.getApplicationType()) {
         case DefaLinkSwitchy:
         case DefaLinkSmartBase:
            SwitchyUnit switchyUnit = (SwitchyUnit)app.getUnitFactory().createUnit(app.client, (UnitInfo)this.unitInfo, app.getCacheDir());
            // The overview is read before the unit is installed and the session saved, so a failed
            // read leaves the previous unit and stored session in place.
            switchyUnit.getSwitchyService().readOverview();
            app.setUnit(switchyUnit);
            app.session.saveToStorage(app);
            break;
         case DEFA_PB1:
            PB1Unit pb1Unit = (PB1Unit)app.getUnitFactory().createUnit(app.client, (UnitInfo)this.unitInfo, app.getCacheDir());
            pb1Unit.getPB1Service().readCommonAttributes();
            app.setUnit(pb1Unit);
            // Only the PB1 path marks the unit online.
            app.unitOnline = true;
            app.session.saveToStorage(app);
         }

         this.successResult = (UnitInfo)this.unitInfo;
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (UnitServiceException | SwitchyServiceException | PB1ServiceException e) {
         e.printStackTrace();
         response.success = false;
         response.errorMessage = app.getString(R.string.unknown_error);
      } catch (ClientException e) {
         // Client errors are reported as a timeout; error responses use the server's own message.
         response.errorMessage = app.getString(R.string.timeout);
      } catch (ErrorResponseException e) {
         response.success = false;
         response.errorMessage = e.getErrorResponse().getMessage();
      } catch (Exception e) {
         response.success = false;
         response.errorMessage = app.getString(R.string.unknown_error);
      }

      return response;
   }

   private TaskResponse lookUpAddress() {
      LatLng location = (LatLng)this.unitInfo;
      Context context = this.app;
      TaskResponse response = new TaskResponse();

      try {
         // The platform geocoder uses the device locale and is asked for at most one result.
         Geocoder geocoder = new Geocoder(context, Locale.getDefault());
         geocoder.toString();
         List addresses = new ArrayList();

         try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
         } catch (IOException e) {
            // The IOException message stays in errorMessage even when the fallback then succeeds
            // and the response reports success.
            response.errorMessage = e.getMessage();
            CloseableKt.e(e);

            // Fall back to the JSON geocoder when the platform geocoder fails.
            try {
               // If the fallback also fails, addresses remains the empty list and the result
               // becomes the address-unknown string.
               addresses = GeocoderJSON.getFromLocation(location.latitude, location.longitude);
            } catch (Exception e1) {
               CloseableKt.e(e1);
            }
         }

         addresses.toString();
         if (addresses.size() > 0) {
            Address address = (Address)addresses.get(0);
            ArrayList addressLines = new ArrayList();

            // Parts are joined with ", ": a line "1 Main St", locality "Springfield" and a null
            // country give "1 Main St, Springfield"; a first line that is empty or that throws is
            // skipped.
            try {
               String line = address.getAddressLine(0);
               if (line != null && !line.equals("")) {
                  addressLines.add(line);
               }
            } catch (Exception e) {
            }

            String locality = address.getLocality();
            if (locality != null) {
               addressLines.add(locality);
            }

            String country = address.getCountryName();
            if (country != null) {
               addressLines.add(country);
            }

            this.successResult = StringUtils.join(addressLines, ", ");
         } else {
            this.successResult = context.getString(R.string.address_unknown);
         }

         response.success = true;
      } catch (Exception e) {
         response.errorMessage = context.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
      }

      return response;
   }

   private TaskResponse saveSecurityTriggers() {
      ArrayList triggers = (ArrayList)this.unitInfo;
      DEFALinkApplication app = this.app;
      TaskResponse response = new TaskResponse();

      try {
         PB1Unit unit = (PB1Unit)app.unit;
         // Each trigger flag is its presence in the list, so an empty list writes both FENCE and
         // START_IGNITION as false.
         unit.getPB1Service().writeSecurityTriggers(triggers.contains(TriggerAdapter$Trigger.FENCE), triggers.contains(TriggerAdapter$Trigger.START_IGNITION));
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (Exception e) {
         response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
      }

      return response;
   }

   private TaskResponse saveCalendarEntries() {
      TaskResponse response = new TaskResponse();

      try {
         SwitchyUnit unit = (SwitchyUnit)this.app.unit;
         // Requires the active unit to be a SwitchyUnit; a failed cast lands in the generic catch
         // with its message.
         unit.getSwitchyService().writeCalendarEntries((List)this.unitInfo);
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }
}

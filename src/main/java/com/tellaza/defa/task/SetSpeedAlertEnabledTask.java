/*
 * Writes one on/off flag to a PB1 unit in the background. Variant 0 sets speed alert enabled, 1
 * sets security enabled and any other value sets tracking enabled, all from the same
 * speedLimitEnabled field. Each branch builds its own TaskResponse, and the break inside the try
 * or catch leaves the switch so the shared return hands that response to Task.onPostExecute.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

public final class SetSpeedAlertEnabledTask extends Task {
    // Selects which setting doInBackground writes
    public final int variant;
    public PB1Unit unit;
    /**
     * Every variant writes this value, not only the speed-alert one.
     */
    public boolean speedLimitEnabled;

    /**
     * Leaves unit null and speedLimitEnabled false, so both public fields must be set before
     * execute. Otherwise the call on a null unit is caught as a generic Exception and reported as
     * an unknown error.
     */
    public SetSpeedAlertEnabledTask(DEFALinkApplication application, TaskCallback callback, int variant) {
        super(application, callback);
        this.variant = variant;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        TaskResponse response;
        switch (this.variant) {
            case 0:
                response = new TaskResponse();
                try {
                    unit.getPB1Service().writeSpeedAlertEnabled(speedLimitEnabled);
                    response.success = true;
                    break;
                } catch (SessionExpiredException e) {
                    response.authenticationSuccess = false;
                    break;
                } catch (PB1ServiceException e) {
                    response.errorMessage = e.getMessage();
                    break;
                } catch (ClientException e) {
                    response.errorMessage = e.getMessage();
                    break;
                } catch (Exception e) {
                    response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
                    break;
                }
            case 1:
                response = new TaskResponse();
                try {
                    unit.getPB1Service().writeSecurityEnabled(speedLimitEnabled);
                    response.success = true;
                    break;
                } catch (SessionExpiredException e) {
                    response.authenticationSuccess = false;
                    break;
                } catch (Exception e) {
                    response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
                    break;
                }
            default:
                response = new TaskResponse();
                try {
                    unit.getPB1Service().writeTrackingEnabled(speedLimitEnabled);
                    response.success = true;
                    break;
                } catch (SessionExpiredException e) {
                    response.authenticationSuccess = false;
                    break;
                } catch (Exception e) {
                    response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
                    break;
                }
        }
        return response;
    }

    /**
     * This constructor always uses variant 1, so it writes the security flag. The current unit is
     * captured and cast to PB1Unit here, and the Store receives the callbacks.
     */
    public SetSpeedAlertEnabledTask(DEFALinkApplication application, boolean speedLimitEnabled, Store audioFocusChangeListener) {
        super(application, audioFocusChangeListener);
        this.variant = 1;
        this.unit = (PB1Unit) application.unit;
        this.speedLimitEnabled = speedLimitEnabled;
    }
}

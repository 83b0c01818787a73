/*
 * Writes a speed limit to the current PB1 unit in the background and reports the outcome through
 * the shared Task callback flow.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.lexus.comfortplus.R;

public final class SetSpeedLimitTask extends Task {
    public final int speedLimit;

    @Override
    public final Object doInBackground(Object[] params) {
        DEFALinkApplication appContext = this.app;
        TaskResponse result = new TaskResponse();
        try {
            ((PB1Unit) appContext.unit).getPB1Service().writeSpeedLimit(this.speedLimit);
            result.success = true;
        } catch (SessionExpiredException e) {
            result.authenticationSuccess = false;
        } catch (PB1ServiceException e2) {
            // Service and client exceptions keep their own message; anything else gets the
            // unknown-error prefix and the exception's message.
            result.errorMessage = e2.getMessage();
        } catch (ClientException e3) {
            result.errorMessage = e3.getMessage();
        } catch (Exception e4) {
            result.errorMessage = appContext.getString(R.string.unknown_error) + " (" + e4.getMessage() + ")";
        }
        return result;
    }

    /**
     * The UnitLoadCallback receives the callbacks, and the limit is passed to the service
     * unchanged.
     */
    public SetSpeedLimitTask(DEFALinkApplication application, int speedLimit, UnitLoadCallback unitLoadCallback) {
        super(application, unitLoadCallback);
        this.speedLimit = speedLimit;
    }
}

/*
 * Sends a user-entered string to the current unit in the background, with the variant choosing
 * what it is for. Variant 0 updates the unit alias, 1 converts the string to a sensor id and pairs
 * that sensor on a SwitchyUnit, and any other value updates the GPAI alias. The string comes from
 * the public unitAlias field, which the constructor does not set, so callers assign it before
 * execute. Each branch returns its own TaskResponse for Task.onPostExecute to dispatch.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.UnitServiceException;
import com.zalsavo.link.helpers.SwitchyHelper;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.lexus.comfortplus.R;

public final class SetUnitAliasTask extends Task {
    // Selects which operation doInBackground performs
    public final int variant;
    public String unitAlias;

    public SetUnitAliasTask(DEFALinkApplication application, TaskCallback listener, int variant) {
        super(application, listener);
        this.variant = variant;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        TaskResponse result;
        switch (this.variant) {
            case 0:
                result = new TaskResponse();
                try {
                    this.app.unit.getUnitService().updateAlias(this.unitAlias);
                    result.success = true;
                } catch (SessionExpiredException e) {
                    result.authenticationSuccess = false;
                } catch (UnitServiceException e2) {
                    result.errorMessage = e2.getLocalizedMessage();
                } catch (HttpStatusException e2) {
                    result.errorMessage = e2.getMessage();
                } catch (ClientException e2) {
                    result.errorMessage = e2.getLocalizedMessage();
                } catch (ErrorResponseException e2) {
                    // Here the text comes from the error response body, not from the exception.
                    result.errorMessage = e2.getErrorResponse().getMessage();
                }
                return result;
            case 1:
                DEFALinkApplication appContext = this.app;
                result = new TaskResponse();
                try {
                    ((SwitchyUnit) appContext.unit)
                            .getSwitchyService()
                            .cmdDIYWDPairUnit(SwitchyHelper.convertSensorIdFromUser(this.unitAlias));
                    result.success = true;
                } catch (IllegalArgumentException e3) {
                    result.success = false;
                    result.errorMessage = appContext.getString(R.string.accessory_list_invalid_serial_number_message);
                } catch (SessionExpiredException e4) {
                    result.authenticationSuccess = false;
                } catch (Exception e5) {
                    result.errorMessage = e5.getMessage();
                }
                // Makes sure every failure has a text. A session expiry leaves errorMessage null
                // and so gets the unknown-error text, but authenticationSuccess false still sends
                // it to onAuthenticationFailed.
                if (!result.success) {
                    if (result.errorMessage == null) {
                        result.errorMessage = appContext.getString(R.string.unknown_error);
                    }
                }
                return result;
            default:
                result = new TaskResponse();
                try {
                    // In this branch only service, client and error-response exceptions are turned
                    // into messages.
                    this.app.unit.getUnitService().updateGPAIAlias(this.unitAlias);
                    result.success = true;
                } catch (UnitServiceException e6) {
                    result.errorMessage = e6.getLocalizedMessage();
                } catch (ClientException e6) {
                    result.errorMessage = e6.getLocalizedMessage();
                } catch (ErrorResponseException e6) {
                    result.errorMessage = e6.getErrorResponse().getMessage();
                }
                return result;
        }
    }
}

/*
 * Searches for places matching a text query through the current unit's unit service in the
 * background. On a non-null result it hands a copied list to onTaskSuccess through successResult.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.switchy.activity.PlaceSearchActivity;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

public final class UnitLocationSearchTask extends Task {
    public final String place;
    public final int searchTo;

    @Override
    public final Object doInBackground(Object[] params) {
        DEFALinkApplication appContext = this.app;
        TaskResponse result = new TaskResponse();
        List searchResult;
        try {
            searchResult = appContext
                    .unit
                    .getUnitService()
                    .searchForPlace(this.place.trim(), 0, this.searchTo);
            // A null result falls through with success false and no message, so onTaskFail
            // receives null.
            if (searchResult != null) {
                successResult = new ArrayList<>(searchResult);
                result.success = true;
                return result;
            }
        } catch (SessionExpiredException e) {
            result.authenticationSuccess = false;
        } catch (HttpStatusException e2) {
            // 401 and 403 count as authentication failures. The callback then gets
            // onAuthenticationFailed, and the message set below is not shown.
            if (e2.getHttpStatusCode() == 401 || e2.getHttpStatusCode() == 403) {
                result.authenticationSuccess = false;
            }
            result.errorMessage = e2.getMessage();
        } catch (ClientException e3) {
            result.errorMessage = e3.getMessage();
        } catch (Exception e4) {
            result.errorMessage = appContext.getString(R.string.unknown_error);
        }
        return result;
    }

    public UnitLocationSearchTask(DEFALinkApplication application, PlaceSearchActivity placeSearchActivity, String str) {
        // The PlaceSearchActivity receives the callbacks.
        super(application, placeSearchActivity);
        this.place = str;
        this.searchTo = 100;
    }
}

/*
 * Supplies the rows of the general settings list, built from one UnitInfo snapshot. Every unit
 * gets a unit alias row. A DefaLinkSwitchy unit also gets a general purpose alarm input alias row.
 * GeneralSettingsActivity matches the labels of these rows against the same string resources to
 * decide which alias a click edits.
 */
package com.tellaza.defa.activity.settings;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.adapter.BasicNameValueAdapter;
import com.lexus.comfortplus.R;

import org.apache.http.message.BasicNameValuePair;

public class GeneralSettingsAdapter extends BasicNameValueAdapter {

    public GeneralSettingsAdapter(final GeneralSettingsActivity context, final UnitInfo unitInfo) {
        super(context, 0);

        // This flag is set before any rows are added.
        isEditable = true;
        // for editable icon
        clear();
        // The alias value is added as returned, even if it is null.
        add(new BasicNameValuePair (context.getString(R.string.unit_alias) , unitInfo.getAlias()));
        if(unitInfo.getApplicationType().equals(ApplicationType.DefaLinkSwitchy)) {
            add(new BasicNameValuePair(context.getString(R.string.general_purpose_alarm_input_alias), unitInfo.getGPAIAlias()));
        }
    }
}

/*
 * Reads the "notification_groups" array of a device JSON object into a list of RecipientGroup. A
 * device without that key gives an empty list, and any exception while reading is swallowed, so
 * the list built so far is returned.
 */
package com.zalsavo.link.helpers;

import com.zalsavo.link.model.RecipientGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipientsHelper {
    private RecipientsHelper(){}

    public static List<RecipientGroup> extractRecipients(JSONObject device){
        List<RecipientGroup> result = new ArrayList<>();
        try {
            if(device.has("notification_groups")){
                JSONArray groups = device.getJSONArray("notification_groups");
                // Group entries are not parsed yet
                for(int i = 0; i < groups.length(); ++i){
                }
            }
        } catch (Exception e){
            // Malformed input yields an empty list
        }
        return result;
    }
}

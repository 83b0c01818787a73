/*
 * Stores strings and Gson-serialized objects such as the current unit, the unit list and the user
 * in SharedPreferences under fixed keys. Every write goes through an editor committed with apply,
 * which updates memory at once and writes to disk in the background. Object getters read JSON back
 * with Gson and return null when nothing is stored, because the empty default parses to null.
 */
package com.tellaza.defa.storage.repository;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PreferenceRepository
{
    public static final String CURRENT_UNIT = "current_unit";
    public static final String CURRENT_UNIT_ID = "current_unit_id";
    public static final String LAST_BUILD_TIMESTAMP = "last_build_timestamp";
    public static final String UNITS_KEY = "units";
    public static final String USER_KEY = "user";

    private SharedPreferences preferences;
    private Gson gson;


    public PreferenceRepository(SharedPreferences prefs, Gson gson)
    {
        this.gson = gson;
        this.preferences = prefs;
    }


    /**
     * Removes every key, including any written through put under other names.
     */
    public void clear()
    {
        preferences.edit().clear().apply();
    }


    public void delete(String key)
    {
        preferences.edit().remove( key ).apply();
    }


    public String get(String key)
    {
        // Returns an empty string, not null, for a missing key.
        return preferences.getString( key, "" );
    }


    public UnitInfo getCurrentUnit()
    {
        return gson.fromJson( preferences.getString( CURRENT_UNIT, "" ), UnitInfo.class );
    }


    public String getLastBuildTimestamp()
    {
        // Unlike get, a missing value here is null.
        return preferences.getString( LAST_BUILD_TIMESTAMP, null );
    }


    public Map<String, UnitInfo> getUnits()
    {
        // stored JSON array of units is deserialized back into a list, and a map of unit id to unit is returned
        List<UnitInfo> units = gson.fromJson( preferences.getString(UNITS_KEY, "" ), new TypeToken<ArrayList<UnitInfo>>(){}.getType() );
        Map<String, UnitInfo> map = new HashMap<>();

        // Null when nothing was stored, which gives an empty map.
        if (units != null)
        {
            for (UnitInfo unit : units)
            {
                // Ids are converted to strings as keys. A duplicate id keeps the later unit in the
                // list.
                map.put( String.valueOf( unit.getUnitId() ), unit );
            }
        }

        return map;
    }


    public User getUser()
    {
        return gson.fromJson( preferences.getString( USER_KEY, "" ), User.class );
    }


    public void put(String key, String value)
    {
        preferences.edit().putString( key, value ).apply();
    }


    public void putCurrentUnit(UnitInfo unittin)
    {
        preferences.edit().putString( CURRENT_UNIT, gson.toJson( unittin ) ).apply();
    }


    public void putLastBuildTimestamp(String timestamp)
    {
        preferences.edit().putString( LAST_BUILD_TIMESTAMP, timestamp ).apply();
    }


    public void putUnits(List<UnitInfo> units)
    {
        // Stored as one JSON array, which getUnits reads back and re-keys by unit id.
        preferences.edit().putString( UNITS_KEY, gson.toJson( units ) ).apply();
    }


    public void putUser(User user)
    {
        preferences.edit().putString( USER_KEY, gson.toJson( user ) ).apply();
    }
}

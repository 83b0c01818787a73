/*
 * Upgrades the Realm schema step by step from version 4. Each block handles one version and
 * increments oldVersion, so the blocks chain: a file at version 6 runs the blocks for 6, 7 and 8
 * in that order. The steps add and rename Device fields, create the JournalRecord and Alarm
 * classes, and link devices to their alarms. Block order matters because later steps expect fields
 * made by earlier ones.
 */
package com.tellaza.defa.storage.repository;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

public final class Migration implements RealmMigration
{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion)
    {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 4)
        {
            schema.get( "Device" ).addField( "upgradeRequired", boolean.class );
            oldVersion++;
        }

        if (oldVersion == 5)
        {
            // The primary key is the timestamp, so two records with the same timestamp cannot
            // coexist.
            schema.create( "JournalRecord" ).addField( "timestamp", long.class )
                .addPrimaryKey( "timestamp" )
                .addField( "message", String.class );
            oldVersion++;
        }

        if (oldVersion == 6)
        {
            // Renames keep existing values, and fields added here start at their type's default
            // value.
            schema.get( "Device" )
                .renameField( "upgradeRequired", "upgradeAvailable" )
                .renameField( "transientOffline", "offline" )
                .addField( "autoUpgrade", boolean.class )
                .addField( "retryCount", int.class )
                .addField( "notifications", int.class )
                .addField( "timeSinceLastAlert", Date.class )
            ;
            oldVersion++;
        }

        if (oldVersion == 7)
        {
            // setRequired makes the listed fields non-nullable. warmUpCableConnected is rebuilt as
            // a new boolean field: its old value is copied into the _tmp field, the old field is
            // dropped, and the new one takes its name.
            schema.get( "Device" )
                .addField( "outsideTemperature", float.class )
                .addField( "batteryVoltage", float.class )
                .addField( "warmUpRelaysActive", boolean.class )
                .addField( "warmUpNextPickupTimestamp", long.class )
                .addField( "weeklyProgram1", String.class )
                .addField( "weeklyProgram2", String.class )
                .setRequired( "type", true )
                .setRequired( "tested", true )
                .setRequired( "offline", true )
                .setRequired( "hardwareVersion", true )
                .setRequired( "buildNumber", true )
                .setRequired( "apiVersion", true )
                .setRequired( "alwaysOn", true )
                .addField( "warmUpCableConnected_tmp", boolean.class )
                .addField( "genericIgnition_tmp", boolean.class )
                .transform( object -> object.setBoolean( "warmUpCableConnected_tmp", object.getBoolean( "warmUpCableConnected" ) ))
                .removeField( "warmUpCableConnected" )
                .renameField( "warmUpCableConnected_tmp", "warmUpCableConnected" )
                .removeField( "genericIgnition" )
                .renameField( "genericIgnition_tmp", "genericIgnition" );
            ;
            oldVersion++;
        }

        // The last step. oldVersion is not incremented because no later block remains.
        if (oldVersion == 8 )
        {
            schema.create( "Alarm" )
                .addField( "id", String.class )
                .addPrimaryKey( "id" )
                .addField( "type", int.class )
                .addField( "timestamp", Date.class )
                .addField( "iconTag", String.class )
                .addField( "headline", String.class )
                .addField( "message", String.class )
                .addField( "read", boolean.class )
            ;

            // Each Device gains a list of Alarm objects, which is why Alarm must be created first.
            schema.get( "Device" ).addRealmListField( "alarms", schema.get( "Alarm" ) );
        }
    }
}

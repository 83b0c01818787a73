package com.tellaza.defa.storage.repository;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Realm left at schema version 4 is opened with the configuration the app builds (version 9 and
 * Migration), so every step from 4 on runs in turn. A plain Application hosts it: the app's own
 * opens the default Realm at version 9 as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {

    @Test
    public void realmOfSchemaVersion4IsMigratedToVersion9() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(4).build());
        Realm.getDefaultInstance().close();

        RealmObjectSchema[] alarm = new RealmObjectSchema[1];
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
            .schemaVersion(9)
            .migration((realm, oldVersion, newVersion) -> {
                // Device as version 4 stored it: the fields that the later steps rename, require or drop.
                realm.getSchema().create("Device").addField("id", String.class).addPrimaryKey("id")
                    .addField("transientOffline", Boolean.class).addField("type", Integer.class)
                    .addField("tested", Boolean.class).addField("hardwareVersion", Integer.class)
                    .addField("buildNumber", Integer.class).addField("apiVersion", Integer.class)
                    .addField("alwaysOn", Boolean.class).addField("warmUpCableConnected", Boolean.class)
                    .addField("genericIgnition", Boolean.class);
                new Migration().migrate(realm, oldVersion, newVersion);
                alarm[0] = realm.getSchema().get("Alarm");
            })
            .allowWritesOnUiThread(true)
            .compactOnLaunch()
            .build());
        Realm.getDefaultInstance().close();

        assertNotNull(alarm[0]);
    }
}

/*
 * Device repository that applies Bluetooth data to a stored Device. It writes the warm-up fields
 * inside a synchronous transaction.
 */
package com.tellaza.defa.storage.repository;

import androidx.annotation.Keep;

import com.tellaza.defa.api.bluetooth.model.BleData;
import com.tellaza.defa.model.Device;
import com.google.gson.Gson;

import io.realm.Realm;

@Keep
public class DeviceRepository extends BaseRepository
{
    public DeviceRepository(Realm realm, Gson gson)
    {
        super( realm, Device.class, gson);
    }


    public void onDataChange(String id, BleData data)
    {
        // Runs synchronously, so the write is committed when this returns.
        executeTransaction(realm -> applyDataChange(this, id, data, realm));
    }


    private void updateWarmUpState(String id, BleData data, Realm realm)
    {
        // Queries through the repository's own Realm. It is the instance running the transaction,
        // so the object is writable here.
        Device device = (Device) findFirstMatch( "id", id );
        if ( device != null )
        {
            device.setWarmUpMode( data.warmupMode );
            // Any positive count means active, so 2 gives true and 0 gives false.
            device.setWarmUpActive( data.isWarmupRelaysActive > 0 );
        }
    }


    private static void applyDataChange(DeviceRepository repository, String id, BleData data, Realm realm)
    {
        repository.updateWarmUpState( id, data, realm );
    }
}

/*
 * Repository whose model class is chosen by the caller at construction.
 */
package com.tellaza.defa.storage.repository;

import com.google.gson.Gson;

import io.realm.Realm;

public final class AlarmRepository extends BaseRepository
{
    public AlarmRepository(Realm realm, Class model, Gson gson)
    {
        super( realm, model, gson);
    }
}

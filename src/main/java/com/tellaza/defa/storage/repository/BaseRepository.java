/*
 * Generic Realm access for one model class: queries by a single string field, deletes, saves,
 * copies and JSON conversion, plus translation of Realm collection change events into ChangeSet
 * values. The Realm instance is shared state. Reads go through it synchronously on the caller's
 * thread, while delete, deleteAll and save run as async transactions, so their effects are not
 * visible right after the call returns. After close the field is null, and open must be called
 * before any other method or it throws NullPointerException.
 */
package com.tellaza.defa.storage.repository;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.rx.CollectionChange;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public abstract class BaseRepository
{
    @Getter
    private Realm realm;
    /**
     * Every query targets this class. The raw Class passed to the constructor is stored unchecked.
     */
    private Class<RealmObject> model;
    private Gson gson;


    public BaseRepository(Realm realm, Class model, Gson gson)
    {
        this.realm = realm;
        this.model = model;
        this.gson = gson;
    }


    /**
     * Removes only the first match, and does nothing if no object has that field value.
     */
    public void delete(String key, String value)
    {
        executeTransactionAsync((transaction) ->
        {
            RealmObject rm = transaction.where( model ).equalTo( key, value ).findFirst();
            if ( rm != null ) rm.deleteFromRealm();
        });
    }


    /**
     * Removes every object whose field equals the value.
     */
    public void deleteAll(String key, String value)
    {
        executeTransactionAsync((transaction) ->
        {
            RealmResults<RealmObject> copies = transaction.where( model ).equalTo( key, value ).findAll();
            if ( copies != null ) copies.deleteAllFromRealm();
        });
    }


    /**
     * Frees the Realm and drops the reference. Managed objects read through it become invalid.
     */
    public void close()
    {
        realm.close();
        realm = null;
    }


    public void executeTransaction(Realm.Transaction transaction)
    {
        realm.executeTransaction( transaction );
    }


    /**
     * Realm requires the calling thread to have a Looper for async transactions.
     */
    public void executeTransactionAsync(Realm.Transaction transaction)
    {
        realm.executeTransactionAsync( transaction );
    }


    /**
     * Returns live managed results, not copies, so they change as the Realm changes.
     */
    public List<RealmObject> fetchAll(String key, String value)
    {
        return where().equalTo(key, value).findAll();
    }


    public RealmQuery<RealmObject> where()
    {
        return realm.where( model );
    }


    /**
     * Uses the default Realm, not necessarily the instance given to the constructor.
     */
    public void open()
    {
        realm = Realm.getDefaultInstance();
    }


    public Object copyFromRealm(Object object)
    {
        return copyFromRealm( (RealmObject) object );
    }


    /**
     * Returns an unmanaged copy that stays usable after close but no longer tracks changes.
     */
    public RealmObject copyFromRealm(RealmObject collection)
    {
        return realm.copyFromRealm( collection );
    }


    public List<RealmObject> copyFromRealm(RealmResults<RealmObject> collection)
    {
        return realm.copyFromRealm( collection );
    }


    public Object query(String key, String value)
    {
        return findFirstMatch(key, value);
    }


    /**
     * Returns null when no object matches.
     */
    public RealmObject findFirstMatch(String key, String value)
    {
        return where().equalTo(key, value).findFirst();
    }


    public void save(Object object)
    {
        save( (RealmObject) object );
    }


    public void save(RealmObject object)
    {
        // copyToRealmOrUpdate replaces an existing row with the same primary key, so the model
        // needs one.
        executeTransactionAsync( transaction -> transaction.copyToRealmOrUpdate( object ) );
    }


    public String toJson(Object object)
    {
        return toJson( (RealmObject) object );
    }


    public String toJson(RealmObject object)
    {
        // Serializes with the model class as the declared type rather than the runtime subclass.
        return gson.toJson( object, model );
    }


    /**
     * Only one kind is reported per event, checked in order: insertions, then changes, then
     * deletions. An event with inserts at positions 0 and 3 plus a modification yields ADDED with
     * the objects at 0 and 3, and the modification is dropped.
     */
    public ChangeSet readRealmListChange(CollectionChange<RealmList<RealmObject>> listChange)
    {
        // A null changeset is Realm's first emission, which carries the full initial collection.
        if (listChange.getChangeset() == null)
        {
            return new ChangeSet(ChangeSet.NOTHING, listChange.getCollection());
        }
        else
        {
            if (listChange.getChangeset().getInsertions().length > 0)
            {
                ArrayList<RealmObject> added = new ArrayList<>();
                for (int position : listChange.getChangeset().getInsertions())
                {
                    added.add(listChange.getCollection().get(position));
                }
                return new ChangeSet(ChangeSet.ADDED, added);
            }
            else if (listChange.getChangeset().getChanges().length > 0)
            {
                ArrayList<RealmObject> updated = new ArrayList<>();
                for (int position : listChange.getChangeset().getChanges())
                {
                    updated.add(listChange.getCollection().get(position));
                }
                return new ChangeSet(ChangeSet.UPDATED, updated);
            }
            else if (listChange.getChangeset().getDeletions().length > 0)
            {
                // Deleted positions no longer exist in the collection, so the remaining collection
                // is returned instead.
                return new ChangeSet(ChangeSet.REMOVED, listChange.getCollection());
            }
            else
            {
                return new ChangeSet(ChangeSet.NOTHING, listChange.getCollection());
            }
        }
    }


    /**
     * Same mapping as readRealmListChange, but for query results instead of a RealmList.
     */
    public ChangeSet readChange(CollectionChange<RealmResults<RealmObject>> listChange)
    {
        if (listChange.getChangeset() == null)
        {
            return new ChangeSet( ChangeSet.NOTHING, listChange.getCollection());
        }
        else
        {
            if (listChange.getChangeset().getInsertions().length > 0)
            {
                ArrayList<RealmObject> added = new ArrayList<>();
                for (int position : listChange.getChangeset().getInsertions())
                {
                    added.add(listChange.getCollection().get(position));
                }
                return new ChangeSet(ChangeSet.ADDED, added);
            }
            else if (listChange.getChangeset().getChanges().length > 0)
            {
                ArrayList<RealmObject> updated = new ArrayList<>();
                for (int position : listChange.getChangeset().getChanges())
                {
                    updated.add(listChange.getCollection().get(position));
                }
                return new ChangeSet( ChangeSet.UPDATED, updated);
            }
            else if (listChange.getChangeset().getDeletions().length > 0)
            {
                return new ChangeSet( ChangeSet.REMOVED, listChange.getCollection());
            }
            else
            {
                return new ChangeSet( ChangeSet.NOTHING, listChange.getCollection());
            }
        }
    }
}

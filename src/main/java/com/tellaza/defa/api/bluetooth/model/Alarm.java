/*
 * Stores one alarm as a Realm record that data binding can observe. Lombok generates getters and
 * setters for the stored fields. Both constructors give the id a random UUID string and create a
 * fresh callback registry. The id has no setter, so it stays the key it was created with.
 * Callbacks are only added to or removed from the registry.
 */
package com.tellaza.defa.api.bluetooth.model;

import androidx.annotation.Keep;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@RealmClass
@Keep
public class Alarm extends RealmObject implements Observable {

    @Ignore
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private transient PropertyChangeRegistry registry;

    @PrimaryKey
    @Setter(AccessLevel.NONE)
    private String id;

    /**
     * Numeric type code, the value that Alarm$Type's value predicate compares against.
     */
    private int type;
    private String headline;
    private String message;
    private boolean read;
    private String iconTag;
    private Date timestamp;

    public Alarm() {
        this.id = UUID.randomUUID().toString();
        registry = new PropertyChangeRegistry();
    }

    public Alarm(int type, String headline, String message, boolean read, String iconTag, Date timestamp) {
        this.id = UUID.randomUUID().toString();
        registry = new PropertyChangeRegistry();
        this.type = type;
        this.headline = headline;
        this.message = message;
        this.read = read;
        this.iconTag = iconTag;
        this.timestamp = timestamp;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.remove(callback);
    }
}

/*
 * Realm-stored journal entry whose primary key is the creation time in milliseconds, set by
 * JournalTask.
 */
package com.tellaza.defa.bugshaker;

import androidx.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import lombok.Getter;
import lombok.Setter;

@RealmClass
@Getter
@Setter
@Keep
public class JournalRecord extends RealmObject {
    @PrimaryKey
    private long timestamp;

    private String message;
}

/*
 * Holds one alert as read-only values: id, read flag, headline, body, kind, emergency flag and
 * time, all set once by a constructor and exposed through getters.
 */
package com.zalsavo.link.model;

import androidx.annotation.NonNull;

import java.util.Date;

public class Alert
{
    protected int id;
    protected boolean read;
    protected String headline;
    protected String body;
    protected String kind;
    protected boolean isEmergency;
    protected @NonNull Date timestamp;

    public Alert (int Id, boolean Read, String Headline, String Body, String Kind, boolean IsEmergency, @NonNull Date Timestamp)
    {
        this.id = Id;
        this.read = Read;
        this.headline = Headline;
        this.body = Body;
        this.kind = Kind;
        this.isEmergency = IsEmergency;
        this.timestamp = Timestamp;
    }

    public @NonNull String getBody () { return this.body; }

    public @NonNull String getHeadline () { return this.headline; }

    public int getId () { return this.id; }

    public String getKind () { return this.kind; }

    public @NonNull Date getTimestamp () { return this.timestamp; }

    public boolean isEmergency () { return this.isEmergency; }

    public boolean isRead () { return this.read; }

    @NonNull @Override
    public String toString ()
    {
        // Only read state, headline and body appear, with id, kind, emergency flag and time left
        // out, e.g. [Alert (unread), "Hi" : "Text"].
        final String readdy = this.read ? "read" : "unread";
        final String head = this.headline;
        final String bod = this.body;
        return "[Alert (" + readdy + "), \"" + head + "\" : \"" + bod + "\"]";
    }

    public Alert (Alert other)
    {
        // The copy gets the same Date object as the source, so changing that Date through either
        // alert changes both.
        this(other.id, other.read, other.headline, other.body, other.kind, other.isEmergency, other.timestamp);
    }
}

/*
 * Represents one scheduled switch point, a date-time plus an on/off flag; equals, hashCode and
 * compareTo all use just these two fields, so they agree with each other.
 */
package com.zalsavo.link.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public class CalendarEntry implements Comparable<CalendarEntry>
{
    protected Date dateTime;

    protected boolean onOff;

    public CalendarEntry (@NonNull Date DateTime, boolean OnOff)
    {
        this.dateTime = DateTime;
        this.onOff = OnOff;
    }

    @Override
    public boolean equals (@Nullable Object other)
    {
        if (!(other instanceof CalendarEntry)) {
            return false;
        }

        CalendarEntry e = (CalendarEntry) other;
        return e.dateTime.equals(this.dateTime) && e.onOff == this.onOff;
    }

    @Override
    public int hashCode ()
    {
        // Both fields feed the hash, so an entry must not be changed through its setters while it
        // sits in a hash set or serves as a map key.
        return 31 * this.dateTime.hashCode() + (this.onOff ? 1 : 0);
    }

    public Date getDateTime ()
    {
        return this.dateTime;
    }

    public boolean isOnOff ()
    {
        return this.onOff;
    }

    public void setDateTime (@NonNull Date DateTime)
    {
        this.dateTime = DateTime;
    }

    public void setOnOff (boolean OnOff)
    {
        this.onOff = OnOff;
    }

    @NonNull @Override
    public String toString ()
    {
        return this.dateTime.toString() + " " + Boolean.toString(this.onOff);
    }

    @Override
    public int compareTo (CalendarEntry o)
    {
        int dateCompare = this.dateTime.compareTo(o.getDateTime());
        // Ties on the time are broken by the flag with false before true, so an off entry sorts
        // before an on entry at the same moment.
        return dateCompare == 0 ? ((Boolean) this.onOff).compareTo(o.isOnOff()) : dateCompare;
    }

    public CalendarEntry (CalendarEntry other)
    {
        // The copy shares the source's Date object rather than cloning it.
        this(other.dateTime, other.onOff);
    }
}

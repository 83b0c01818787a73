/*
 * Pairs one change kind with the objects it concerns, as built by BaseRepository's change readers.
 */
package com.tellaza.defa.storage.repository;

import java.util.List;

public final class ChangeSet
{
    public static final int ADDED = 1;
    public static final int UPDATED = 2;
    public static final int REMOVED = 3;
    public static final int NOTHING = 4;

    public final int change;
    /**
     * For ADDED and UPDATED this holds only the affected objects. For REMOVED and NOTHING it holds
     * the whole collection.
     */
    public final List set;


    public ChangeSet(int change, List set)
    {
        this.set = set;
        this.change = change;
    }
}

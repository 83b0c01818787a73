/*
 * Concrete helper that opens the shared devicetable.db with its parent's schema.
 */
package com.tellaza.defa.storage;

import android.content.Context;

public final class DeviceSummaryDBHelper extends DeviceDatabaseHelper
{
    public DeviceSummaryDBHelper(Context context)
    {
        super( context );
    }
}

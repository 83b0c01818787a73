/*
 * Concrete helper whose schema, file name and upgrade steps all come from its parent.
 */
package com.tellaza.defa.storage;

import android.content.Context;

public final class AlertsDBHelper extends DeviceDatabaseHelper
{
    public AlertsDBHelper(Context context)
    {
        super( context );
    }
}

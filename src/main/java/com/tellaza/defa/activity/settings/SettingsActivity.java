/*
 * Abstract base for settings screens that use a bare ListView as their whole content view, titled
 * Settings with an up arrow. Subclasses reach the list through the public field. The up arrow goes
 * to the dashboard, and because that handler is final, subclasses cannot change it.
 */
package com.tellaza.defa.activity.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.tellaza.defa.activity.BaseActivity;
import com.lexus.comfortplus.R;

public abstract class SettingsActivity extends BaseActivity {

    public ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent, so the ListView itself becomes the root set as
        // the content view on the next line.
        list = (ListView) getLayoutInflater().inflate(R.layout.list_view, null);
        setContentView(list);

        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        startDashboard();
        return true;
    }

    /**
     * Data for one settings row: icon and label resource ids plus a Class value, all fixed at
     * construction.
     */
    public static final class SettingItem {

        public final int imageResource;
        public final int textResource;
        public final Class intentClass;

        public SettingItem(int imageResource, int textResource, Class intentClass) {
            this.imageResource = imageResource;
            this.textResource = textResource;
            this.intentClass = intentClass;
        }

    }

}

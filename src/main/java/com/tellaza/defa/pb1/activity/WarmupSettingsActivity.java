/*
 * Shows the "always on" warm-up setting in a single list. Each time the screen resumes, it either
 * starts a GenericTask driven by WarmupSettingsCallback, which fills listView, or asks loadUnit to
 * bring the unit online first.
 */
package com.tellaza.defa.pb1.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.tellaza.defa.utility.Data$Builder;

import com.tellaza.defa.switchy.task.GenericTask;
import com.lexus.comfortplus.R;

public class WarmupSettingsActivity extends PB1Activity {
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        this.getSupportActionBar().setTitle(R.string.always_on);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.list_view);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This runs in onResume rather than onCreate, so the setting is read again every time the
        // screen returns to the foreground.
        if (isUnitOnline()) {
            WarmupSettingsCallback callback = new WarmupSettingsCallback(this);
            // One callback object serves as both the operation and the response callback.
            new GenericTask(callback, callback).execute();
        } else {
            loadUnit(new Data$Builder(this, 27));
        }
    }


    @Override
    public final void onBackPressed() {
        // Back and the home button both lead to backToSettings rather than a plain finish.
        this.backToSettings();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem pitem) {
        switch (pitem.getItemId()) {
            case android.R.id.home:
                this.backToSettings();
                return true;
            default:
                return super.onOptionsItemSelected(pitem);
        }
    }
}

/*
 * Shows the list of alert recipients and leads to a details screen for adding or editing one. The
 * list view gets an empty adapter when the screen is created. A list-fetch task starts on every
 * resume. Both the toolbar up button and the system back key go through the same backToSettings
 * call.
 */
package com.tellaza.defa.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellaza.defa.utility.Data$Builder;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.adapter.RecipientsListAdapter;
import com.tellaza.defa.task.AlertsGetListTask;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public class RecipientListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipient_list_screen);

        getSupportActionBar().setTitle(R.string.alert_recipients);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.recipients_ListView);
        listView.setOnItemClickListener(this);

        // The adapter starts on an empty ArrayList, so the list shows no rows right after
        // creation.
        listView.setAdapter(new RecipientsListAdapter(this, new ArrayList<>()));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_alert_recipients, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onBackPressed() {
        backToSettings();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                backToSettings();
                return true;
            }
            case R.id.add: {
                // The add action opens the details screen with no selected-recipient extra, unlike
                // a row click, which passes the tapped item.
                startActivity(RecipientDetailsActivity.class, false);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Because this is in onResume rather than onCreate, it also runs each time the user comes
        // back from the details screen, so a new fetch starts on every return.
        new AlertsGetListTask(getApp(), new Data$Builder(this, 20), 4).execute();
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RecipientDetailsActivity.class);
        // The row object is cast to Parcelable so it can go into the extra. The adapter's items
        // must implement Parcelable, or this line throws ClassCastException.
        intent.putExtra("extras_selected_recipient",
                (Parcelable) ((RecipientsListAdapter) listView.getAdapter()).getItem(position));
        startActivity(intent, false);
    }

}

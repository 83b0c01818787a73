/*
 * Shows a read-only list of details about the current unit and, for some units, lets the user
 * request a fresh GPS reading. onCreate fills the list once from the unit's info, through
 * DeviceInformationAdapter. The action-bar refresh item is hidden by default. It is shown only for
 * a unit of type DEFA_PB1 when both finder functionality and tracking are enabled. Choosing
 * refresh starts a ReadGpsTask. Home and back both return to the settings screen.
 */
package com.tellaza.defa.activity.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.Unit;
import com.tellaza.defa.AppModule;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.pb1.task.ReadGpsTask;
import com.lexus.comfortplus.R;

public class DeviceInformationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        getSupportActionBar().setTitle(R.string.information);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any exception while reading the unit or its info is swallowed. The list is then left
        // without an adapter and the screen shows no rows.
        try {
            final ListView listview = (ListView) findViewById(R.id.list);
            listview.setAdapter(new DeviceInformationAdapter(this, this, getUnit().getUnitService().getUnitInfo()));
        }  catch (Exception e){
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_device_information, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshItem = menu.findItem(R.id.refresh);
        if(refreshItem != null) {
            // The item starts hidden, so any failure in the checks below, including a failed cast,
            // keeps refresh out of the menu.
            refreshItem.setVisible(false);

            try {
                Unit unit = getUnit();
                if (unit.getUnitService().getUnitInfo().getApplicationType().equals(ApplicationType.DEFA_PB1)) {
                    // The cast is made only after the application type reported by the unit info
                    // is DEFA_PB1.
                    PB1Unit pb1Unit = (PB1Unit) unit;
                    IPB1Service pb1Service = pb1Unit.getPB1Service();
                    if (pb1Service.isFinderFunctionalityEnabled() == true &&
                            pb1Service.getTrackingEnabled() == true) {
                        refreshItem.setVisible(true);
                    }
                }
            } catch (Exception e){
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh: {
                // The unit is cast to PB1Unit without a type check. This relies on the refresh
                // item being visible only for DEFA_PB1 units, as set up in onPrepareOptionsMenu.
                ReadGpsTask task = new ReadGpsTask(getApp(), (PB1Unit) getUnit(), new AppModule(this, 24), 1);
                task.execute();
                return true;
            }

            case android.R.id.home:
                this.backToSettings();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the home arrow, so both exits go through backToSettings.
        backToSettings();
    }
}

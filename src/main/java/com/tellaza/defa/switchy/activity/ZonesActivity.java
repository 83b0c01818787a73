/*
 * Lists the unit's zones. onCreate only sets up the layout and finds the list view. onResume
 * fetches the zones from the unit's switchy service each time the screen comes to the front and
 * binds a new ZonesAdapter, so changes made in ZoneEditActivity, which returns here, are shown.
 * Home leads to the Switchy dashboard and Back calls startDashboard.
 */
package com.tellaza.defa.switchy.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.switchy.adapter.ZonesAdapter;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

public class ZonesActivity extends SwitchyActivity
{
    public ListView zonesList;
    public List<Zone> zones;

    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.zones );

        getSupportActionBar().setTitle( R.string.zones );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        zonesList = (ListView) findViewById( R.id.zones_list );
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item )
    {
        switch ( item.getItemId() )
        {
        case android.R.id.home:
            startActivity( SwitchyDashboardActivity.class, true );
            return true;
        default:
            return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onBackPressed ()
    {
        startDashboard();
    }

    @Override
    public void onResume ()
    {
        super.onResume();

        // With no unit, the list keeps whatever adapter it had, or none at all.
        if ( getUnit() == null )
        {
            return;
        }

        try
        {
            zones = getUnit().getSwitchyService().getZones();
        }
        catch ( Exception e )
        {
            // A failed fetch and a null result both end as an empty list, so the adapter always
            // gets a list.
            zones = new ArrayList<>();
        }

        if (zones == null)
        {
            zones = new ArrayList<>();
        }

        UnitInfo unitInfo = getUnit().getUnitService().getUnitInfo();

        // The adapter gets its own copy of the zones list.
        ZonesAdapter adapter = new ZonesAdapter( this, unitInfo, new ArrayList<>(zones));

        zonesList.setAdapter( adapter );
    }

}

/*
 * Shows and edits the properties of one zone. onCreate reads the zone number from the launching
 * intent, loads the zone and the unit info from the unit's services, and fills the list through an
 * EditZoneAdapter. The click listeners in this package open dialogs that end either in
 * setZoneProperties or in background tasks. This activity is the TaskCallback of those tasks, so a
 * success re-reads the zone and rebuilds the list, and a failure returns to ZonesActivity. The
 * public fields hold the state that the listeners read.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.switchy.adapter.EditZoneAdapter;
import com.tellaza.defa.switchy.task.SetZonePropertiesTask;
import com.tellaza.defa.switchy.utility.ZoneStrings;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

public class ZoneEditActivity extends SwitchyActivity implements TaskCallback
{
    public ListView editZonesList;
    public UnitInfo unitInfo;
    public Zone zone;
    public String zoneAlias;
    /**
     * True when the zone's info reports the zone as not enabled. setZoneProperties sends the
     * inverse of this value back as the enabled flag.
     */
    public boolean zoneLocked;
    public String temperatureAlias;

    /**
     * Hides the soft keyboard for the window that holds editText. If no view in the activity has
     * focus, the call is skipped.
     */
    public static void hideKeyboard ( ZoneEditActivity activity, EditText editText )
    {
        if ( activity.getCurrentFocus() != null )
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( editText.getApplicationWindowToken(), 0 );
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.edit_zone );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        Bundle bundle = getIntent().getExtras();

        if ( bundle != null )
        {
            // Bundle.getInt returns 0 when "zone_id" is missing, so a missing extra is looked up
            // as zone number 0.
            int zoneId = bundle.getInt( "zone_id" );
            SwitchyZone zone = SwitchyZone.getByZoneNumber( zoneId );
            // If the zone number is unknown, the screen is left with no title, list adapter or
            // click listener.
            if ( zone != null )
            {
                try
                {
                    unitInfo = getUnit().getUnitService().getUnitInfo();
                    this.zone = getUnit().getSwitchyService().getZone(zone);

                    zoneAlias = ZoneStrings.getFormattedZoneHeader(this, unitInfo, this.zone);

                    // The zone map and the temperature map are both keyed by zone number, the same
                    // key that onTaskSuccess uses.
                    UnitInfo.ZoneInfo zoneInfo = unitInfo.getZones().get( zone.getZoneNumber() );

                    zoneLocked = !zoneInfo.getEnabled();
                    temperatureAlias = unitInfo.getTemperatures().get( zone.getZoneNumber() );
                }
                catch ( Exception e )
                {
                    // Any failure while loading returns before the title, list and click listener
                    // are set, so the layout stays empty and editZonesList stays null.
                    return;
                }

                getSupportActionBar().setTitle( ZoneStrings.getFormattedZoneName( this, this.zone ) );

                editZonesList = (ListView) findViewById( R.id.list );

                EditZoneAdapter adapter = new EditZoneAdapter( this, this.zone, zoneAlias, zoneLocked, temperatureAlias );
                editZonesList.setAdapter( adapter );

                editZonesList.setOnItemClickListener( new ZoneEditItemClickListener( this ) );
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item )
    {
        switch ( item.getItemId() )
        {
        case android.R.id.home:
            startActivity( ZonesActivity.class, true );
            return true;
        default:
            return super.onOptionsItemSelected( item );
        }
    }

    /**
     * Back opens the zones list instead of just finishing this activity.
     */
    public void onBackPressed ()
    {
        startActivity( ZonesActivity.class, true );
    }

    /**
     * Builds a text-input dialog prefilled with currentValue. The listener receives the Save click
     * and must read the input back from the dialog through R.id.text_input_dialog_input, as the
     * listeners in this package do.
     */
    public void showEditDialog ( String currentValue, String title, String description, DialogInterface.OnClickListener listener )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );

        View dialogView = getLayoutInflater().inflate( R.layout.descriptive_text_dialog, null );
        final EditText editText = (EditText) dialogView.findViewById( R.id.text_input_dialog_input );
        final TextView descriptionTextView = (TextView) dialogView.findViewById( R.id.text_input_dialog_description );
        builder.setTitle( title );
        editText.setText( currentValue );
        descriptionTextView.setText( description );

        // Places the cursor after the prefilled text. For example, a value six characters long
        // gets the cursor at index 6.
        editText.setSelection( editText.getText().length() );

        builder.setView( dialogView );
        builder.setPositiveButton( R.string.save, listener );
        builder.setNegativeButton( R.string.cancel, new AddAccessoryClickListener( this, editText, 5 ) );

        builder.show();
    }

    /**
     * Alias and lock state are always sent together. A caller that changes only one of them must
     * pass the current value of the other, as ZoneEditDialogClickListener does with zoneLocked.
     */
    public void setZoneProperties ( String zoneAlias, boolean zoneLocked )
    {
        SetZonePropertiesTask task = new SetZonePropertiesTask( getApp(), this );
        task.zone = zone.getZoneId();
        task.alias = zoneAlias;
        // The task takes an enabled flag, which is the inverse of the locked state kept here.
        task.enabled = !zoneLocked;
        task.execute();
    }

    @Override
    public void onTaskStart ()
    {
        // Start and complete bracket each task run with a progress dialog.
        ExceptionsKt.showProgressDialog( this, getString( R.string.loading ) );
    }

    @Override
    public void onTaskComplete ()
    {
        ExceptionsKt.hideProgressDialog();
    }

    @Override
    public void onTaskSuccess ( Object result )
    {
        // Re-reads the zone from the service so the list shows what the unit now holds. The alias,
        // lock state and temperature alias are then derived as in onCreate, from the unitInfo
        // stored there.
        zone = getUnit().getSwitchyService().getZone( zone.getZoneId() );
        int zoneNumber = zone.getZoneId().getZoneNumber();

        zoneAlias = ZoneStrings.getFormattedZoneHeader( this, unitInfo, zone );

        UnitInfo.ZoneInfo zoneInfo = unitInfo.getZones().get( zoneNumber );

        zoneLocked = !zoneInfo.getEnabled();
        temperatureAlias = unitInfo.getTemperatures().get( zoneNumber );

        // A new adapter replaces the old one rather than updating it in place.
        EditZoneAdapter adapter = new EditZoneAdapter( this, this.zone, zoneAlias, zoneLocked, temperatureAlias );

        editZonesList.setAdapter( adapter );

    }

    @Override
    public void onTaskFail ( String errorMessage )
    {
        // On failure the activity leaves this screen for the zones list.
        startActivity( ZonesActivity.class, true );
    }
}

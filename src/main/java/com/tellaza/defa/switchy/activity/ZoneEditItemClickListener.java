/*
 * Routes taps on the zone edit list to the matching editor. The tapped row position is mapped to a
 * ZoneConstants$ZoneProperty through its map, and that property's ordinal picks the dialog: an
 * alias text dialog, a mode picker list, or a temperature-alias text dialog. Each dialog's Save
 * listener keeps the ZoneEditActivity and works on its zone.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsavo.link.enums.SwitchyZoneMode;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.switchy.adapter.ZoneModeAdapter;
import com.tellaza.defa.switchy.utility.ZoneConstants$ZoneProperty;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

public final class ZoneEditItemClickListener implements AdapterView.OnItemClickListener {
    public final ZoneEditActivity zoneEditActivity;

    public ZoneEditItemClickListener(ZoneEditActivity zoneEditActivity) {
        this.zoneEditActivity = zoneEditActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The list rows map to zone properties; only some of them are editable here
        int property = ((ZoneConstants$ZoneProperty) ZoneConstants$ZoneProperty.map.get( position )).ordinal();

        // Ordinal 2 and any ordinal above 3 match no case, so taps on those rows do nothing.
        switch ( property )
        {
            case 0:
                // Prefills the dialog with the stored alias. Saving runs
                // ZoneEditDialogClickListener, which sends the alias with the current lock state.
                zoneEditActivity.showEditDialog( zoneEditActivity.zoneAlias, zoneEditActivity.getResources().getString( R.string.zone_alias ), zoneEditActivity.getResources().getString( R.string.alias_message ), new ZoneEditDialogClickListener( zoneEditActivity ) );
                return;
            case 1:
                // The mode picker lists every SwitchyZoneMode value in declaration order.
                ListView modeList = (ListView) zoneEditActivity.getLayoutInflater().inflate( R.layout.mode_list, null );
                final SwitchyZoneMode mode = zoneEditActivity.zone.getMode();
                SwitchyZoneMode[] modeArray = SwitchyZoneMode.values();

                ZoneModeAdapter adapter = new ZoneModeAdapter( zoneEditActivity, R.layout.mode_list_row, modeArray );
                // The adapter receives the zone's mode as it was when the row was tapped.
                adapter.currentMode = mode;

                modeList.setAdapter( adapter );

                AlertDialog.Builder builder = new AlertDialog.Builder( zoneEditActivity );
                builder.setTitle( R.string.mode );
                builder.setView( modeList );

                // Cancel is a neutral button here, while the text dialogs use a negative button.
                builder.setNeutralButton( R.string.cancel, new CancelClickListener( 12 ) );
                builder.setPositiveButton( R.string.save, new AddAccessoryClickListener( zoneEditActivity, modeList, 4 ) );

                builder.show();
                return;
            case 3:
                // Uses the same text dialog as the alias row, prefilled with the stored
                // temperature alias and ending in TemperatureAliasDialogClickListener.
                zoneEditActivity.showEditDialog( zoneEditActivity.temperatureAlias, zoneEditActivity.getResources().getString( R.string.temperature_alias ), zoneEditActivity.getResources().getString( R.string.temperature_alias_message ), new TemperatureAliasDialogClickListener( zoneEditActivity ) );
                return;
        }
    }
}

/*
 * Opens one of two dialogs from the security panel's items: kind 0 builds a speed limit picker and
 * any other kind a trigger picker. Both start from the panel's current speedLimit or
 * activeTriggers. Saving is handed to AddAccessoryClickListener kind 0 for speed and to
 * ConfirmTriggersClickListener for triggers.
 */
package com.tellaza.defa.pb1.ui.buttonpanels;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tellaza.defa.adapter.DEFAListAdapter;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter$Speed;
import com.tellaza.defa.pb1.adapter.TriggerAdapter$Trigger;
import com.tellaza.defa.utility.CancelClickListener;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class SecurityPanelClickListener implements View.OnClickListener {
    /** 0 opens the speed limit dialog, any other value the trigger dialog. */
    public final int kind;
    public final SecurityPanel securityPanel;

    public SecurityPanelClickListener(SecurityPanel securityPanel, int kind) {
        this.kind = kind;
        this.securityPanel = securityPanel;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(securityPanel.getContext());
                builder.setTitle(R.string.speed_limit);
                LayoutInflater inflater = (LayoutInflater) securityPanel.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v = inflater.inflate(R.layout.speed_limit_dialog, null);
                final SpeedLimitAdapter adapter = new SpeedLimitAdapter(securityPanel.getContext(), R.layout.speed_limit_dialog_item);
                adapter.currentSpeedLimit = securityPanel.speedLimit;
                // Speeds 30 to 250 in steps of 5 give 45 rows, and a speed's row index is (speed -
                // 30) / 5.
                for (int i = 30; i <= 250; i += 5) {
                    adapter.add(new SpeedLimitAdapter$Speed(adapter, i));
                }
                final ListView listView = (ListView) v.findViewById(R.id.list);
                listView.setAdapter(adapter);
                final int currentSpeedLimit = adapter.currentSpeedLimit;
                // For 80, (80 - 30) / 5 = 10, the eleventh row. A value between steps such as 82
                // also gives 10 through integer division, and values outside 30..250 pass -1.
                listView.setSelection((currentSpeedLimit >= 30 && currentSpeedLimit <= 250) ? (currentSpeedLimit - 30) / 5 : -1);
                builder.setView(v);
                builder.setNegativeButton(R.string.cancel, new CancelClickListener(5));
                // On save, kind 0 copies the adapter's currentSpeedLimit to the panel and sends it
                // to the unit.
                builder.setPositiveButton(R.string.save, new AddAccessoryClickListener(securityPanel, adapter, 0));
                builder.show();
                return;
            }
            default: {
                final LayoutInflater inflater = (LayoutInflater) securityPanel.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.fences_dialog, null);
                ArrayList localActiveTriggers = securityPanel.activeTriggers;
                final DEFAListAdapter listAdapter = new DEFAListAdapter(securityPanel.getContext(), R.layout.trigger_list_item);
                // The adapter's inflater is assigned here from its own context before any row is
                // drawn.
                listAdapter.layoutInflater = (LayoutInflater) listAdapter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Enum constants are shared, so isActive is set on the constants themselves; each
                // opening resets every flag from the panel's list.
                for (final TriggerAdapter$Trigger trigger : TriggerAdapter$Trigger.values()) {
                    trigger.isActive = localActiveTriggers.contains(trigger);
                    listAdapter.add(trigger);
                }
                final ListView listView = (ListView) layout.findViewById(R.id.list);
                listView.setAdapter(listAdapter);
                final AlertDialog.Builder builder = new AlertDialog.Builder(securityPanel.getContext());
                builder.setTitle(R.string.trigger);
                builder.setView(layout);
                // A positive button must be declared so the dialog creates it and getButton can
                // find it later.
                builder.setPositiveButton(R.string.save, new CancelClickListener(6));
                builder.setNegativeButton(R.string.cancel, new CancelClickListener(7));
                final AlertDialog dialog = builder.create();
                // The handler swap below works only after show(), because the buttons exist only
                // then.
                dialog.show();
                // Replace the positive button handler so the dialog stays open when nothing is selected
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmTriggersClickListener(securityPanel, listAdapter, dialog));
                return;
            }
        }
    }
}

/*
 * Binds stored Alarm records to alert rows in a list. onCreateViewHolder inflates the alert_row
 * layout and binds its views into an AlarmViewHolder, and onBindViewHolder fills each row from the
 * alarm at that position. The stored type key is matched against Alarm$Type to pick a red or
 * yellow severity icon, the alert image is always the black car, and the kind view is hidden. The
 * context field must be assigned before rows are bound, because the timestamp is formatted with
 * it.
 */
package com.tellaza.defa.futura2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;
import com.tellaza.defa.utility.WorkManager;

import butterknife.ButterKnife;

import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.tellaza.defa.api.bluetooth.model.Alarm$Type;
import com.tellaza.defa.futura2.activity.alerts.Futura2AlertsActivity;
import com.tellaza.defa.futura2.ui.AlarmViewHolder;
import com.lexus.comfortplus.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public final class AlarmsAdapter extends RealmRecyclerViewAdapter<Alarm, AlarmViewHolder> {

    public Futura2AlertsActivity context;

    /**
     * Passes the collection and the auto-update flag to the Realm adapter, which supplies getItem
     * and getData.
     */
    public AlarmsAdapter(OrderedRealmCollection<Alarm> data, boolean autoUpdate) {

        super(data, autoUpdate);
    }

    //inflating row view
    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_row, parent, false);
        AlarmViewHolder holder = new AlarmViewHolder(view);

        //binding
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder alarmHolder, int position) {
        Alarm alarm = getItem(position);

        int alarmTypeKey = alarm.getType();
        // Stays null when the stored key matches no Alarm.Type; the severity image is then cleared
        // during this bind.
        Alarm$Type alarmType = null;

        // Linear search over every Alarm$Type; the first whose value equals the stored key wins,
        // so a key shared by two types resolves to the earlier one.
        for (Alarm$Type type : Alarm$Type.values()) {
            if (type.value == alarmTypeKey) {
                alarmType = type;
                break;
            }
        }

        final String alarmIcon = alarm.getIconTag();

        // look up the icon type of the tag; every type shows the car image
        for (int iconType : Fragment$$ExternalSyntheticOutline0.values(3)) {
            String iconTag;
            if (iconType == 1) {
                iconTag = "wup_futuraII";
            } else if (iconType == 2) {
                iconTag = "wup_std";
            } else if (iconType == 3) {
                iconTag = "sec_std";
            } else {
                throw null;
            }
            if (iconTag.equals(alarmIcon)) {
                break;
            }
        }
        alarmHolder.getAlertImage().setImageResource(R.drawable.icon_car_black);
        alarmHolder.getKind().setVisibility(View.INVISIBLE);
        if (alarmType != null) {
            // Emergency types get the red icon and all other matched types the yellow one.
            alarmHolder.getSeverity().setImageResource(alarmType.emergency ? R.drawable.alert_red_icon : R.drawable.alert_yellow_icon);
        } else {
            alarmHolder.getSeverity().setImageDrawable(null);
        }

        alarmHolder.getHeadline().setText(alarm.getHeadline());
        alarmHolder.getMessage().setText(alarm.getMessage());
        alarmHolder.getTimestamp().setText(WorkManager.formatTimeAndDate(context, alarm.getTimestamp()));

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

}

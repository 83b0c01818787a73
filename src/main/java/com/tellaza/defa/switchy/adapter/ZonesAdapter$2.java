/*
 * One click listener shared by two adapters, with classId_ choosing the action. With 0, the owner
 * is a ZonesAdapter and a click on a zone's settings button opens ZoneEditActivity for that zone's
 * number. With any other id, the owner is a SpeedLimitAdapter and value_ is its row holder. The
 * row position then maps to a speed limit, which becomes current, checks the row's radio button
 * and refreshes the list.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zalsavo.link.model.switchy.Zone;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter;
import com.tellaza.defa.pb1.adapter.SpeedLimitAdapter$ViewHolder;
import com.tellaza.defa.switchy.activity.ZoneEditActivity;

public final class ZonesAdapter$2 implements View.OnClickListener {
    public final int classId_;
    public final ArrayAdapter owner_;
    public final Object value_;
    public final int position_;

    public ZonesAdapter$2(ArrayAdapter owner, Object value, int position, int classId) {
        classId_ = classId;
        owner_ = owner;
        value_ = value;
        position_ = position;
    }

    @Override
    public void onClick(View view) {
        switch (classId_) {
            case 0:
                ZonesAdapter zonesAdapter = (ZonesAdapter) owner_;
                String tempShort = (String) zonesAdapter.unitInfo.getTemperatures().get(((Zone) value_).getZoneId().getZoneNumber());
                BaseActivity baseActivity = (BaseActivity) zonesAdapter.getContext();
                Intent intent = new Intent(zonesAdapter.getContext(), ZoneEditActivity.class);
                int position = position_;
                // Starts through BaseActivity's two-argument startActivity, passing false as
                // given, with the zone number under the zone_id extra.
                baseActivity.startActivity(intent.putExtra("zone_id", ((Zone) zonesAdapter.getItem(position)).getZoneId().getZoneNumber()).putExtra("zone_id", ((Zone) zonesAdapter.getItem(position)).getZoneId().getZoneNumber()), false);
                return;
            case 1:
                SpeedLimitAdapter speedLimitAdapter = (SpeedLimitAdapter) owner_;
                // The limit is 30 plus 5 per position, so position 0 gives 30 and position 4 gives
                // 50; clicking the row that is already current changes nothing.
                if (speedLimitAdapter.currentSpeedLimit != (position_ * 5) + 30) {
                    speedLimitAdapter.currentSpeedLimit = (position_ * 5) + 30;
                    ((SpeedLimitAdapter$ViewHolder) value_).radioButton.setChecked(true);
                    speedLimitAdapter.notifyDataSetChanged();
                }
                return;
        }
        // Ids other than 0 and 1 run the same speed limit update as case 1.
        SpeedLimitAdapter$ViewHolder viewHolder = (SpeedLimitAdapter$ViewHolder) value_;
        SpeedLimitAdapter speedLimitAdapter2 = (SpeedLimitAdapter) owner_;
        if (speedLimitAdapter2.currentSpeedLimit != (position_ * 5) + 30) {
            speedLimitAdapter2.currentSpeedLimit = (position_ * 5) + 30;
            viewHolder.radioButton.setChecked(true);
            speedLimitAdapter2.notifyDataSetChanged();
        }
    }
}

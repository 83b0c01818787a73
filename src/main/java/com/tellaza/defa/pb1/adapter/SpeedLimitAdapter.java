/*
 * A fixed list of 45 speed-limit rows, each with a radio button. Row position maps to the speed 30
 * + 5 × position, so positions 0 to 44 cover 30 to 250. A row's radio button is checked when that
 * value equals currentSpeedLimit. Clicks on the row and on the radio button go to ZonesAdapter$2
 * with modes 1 and 2, together with the holder and position.
 */
package com.tellaza.defa.pb1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellaza.defa.switchy.adapter.ZonesAdapter$2;
import com.lexus.comfortplus.R;

public final class SpeedLimitAdapter extends ArrayAdapter {
    /**
     * Only a value on the 30-to-250 grid in steps of 5 checks a row; any other value leaves every
     * row unchecked.
     */
    public int currentSpeedLimit;

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        SpeedLimitAdapter$ViewHolder viewHolder;
        View view2;
        if (view == null) {
            view2 = ((LayoutInflater) getContext().getSystemService("layout_inflater"))
                    .inflate(R.layout.speed_limit_dialog_item, null);
            viewHolder = new SpeedLimitAdapter$ViewHolder();
            viewHolder.radioButton = (RadioButton) view2.findViewById(R.id.radiobutton);
            viewHolder.title =
                    (TextView) view2.findViewById(R.id.title);
            view2.setTag(viewHolder);
        } else {
            viewHolder = (SpeedLimitAdapter$ViewHolder) view.getTag();
            view2 = view;
        }
        // Listeners are rebuilt on every bind so that they capture the row's current position.
        view2.setOnClickListener(new ZonesAdapter$2(this, viewHolder, position, 1));
        // Each item must be a SpeedLimitAdapter$Speed, and because getCount ignores the stored
        // list, at least 45 items must be present.
        viewHolder.title.setText(((SpeedLimitAdapter$Speed) getItem(position)).toString());
        // Rows start at 30 and go up in steps of 5.
        viewHolder.radioButton.setChecked(this.currentSpeedLimit == (position * 5) + 30);
        viewHolder.radioButton.setOnClickListener(new ZonesAdapter$2(this, viewHolder, position, 2));
        return view2;
    }

    @Override
    public final int getCount() {
        // With 45 rows, the last position 44 maps to 44 × 5 + 30 = 250.
        return 45;
    }

    public SpeedLimitAdapter(Context context, int i) {
        super(context, i);
    }
}

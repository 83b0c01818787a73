package com.tellaza.defa.utility;

import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.switchy.adapter.ControlViewPresetListAdapter;
import com.zalsavo.link.services.ISwitchyService;

/**
 * What the preset slider dialog needs to save its value: the preset list, which preset (1 saving,
 * 2 comfort, 3 comfort at night), the unit's service and, in loadCallback, the callback that shows
 * the progress and redraws the list.
 */
public final class AppCompatImageHelper {
    public final ControlViewPresetListAdapter adapter;
    public final int position;
    public final ISwitchyService switchyService;
    public final UnitLoadCallback loadCallback;

    public AppCompatImageHelper(ControlViewPresetListAdapter adapter, int position, ISwitchyService switchyService, UnitLoadCallback callback) {
        this.adapter = adapter;
        this.position = position;
        this.switchyService = switchyService;
        this.loadCallback = callback;
    }
}

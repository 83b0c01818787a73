package com.tellaza.defa.utility;

import com.tellaza.defa.futura2.activity.settings.Futura2SettingsPresenter;
import com.tellaza.defa.futura2.model.HeatingSetting;

import io.realm.Realm;

/**
 * Stores the warm-up mode chosen on the settings screen on the presenter's device, before it is
 * written to the hub. $r8$classId is 10, the settings screen's slot of the lambda group.
 */
public final class WarmUpModeTransaction implements Realm.Transaction {
    public final int $r8$classId;
    public final Futura2SettingsPresenter f$0;
    public final HeatingSetting f$1;

    public WarmUpModeTransaction(Futura2SettingsPresenter presenter, int i, HeatingSetting setting) {
        this.$r8$classId = i;
        this.f$0 = presenter;
        this.f$1 = setting;
    }

    @Override
    public final void execute(Realm realm) {
        this.f$0.device.setWarmUpMode(this.f$1.code);
    }
}

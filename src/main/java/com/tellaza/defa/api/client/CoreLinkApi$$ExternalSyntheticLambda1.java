package com.tellaza.defa.api.client;

import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.unit.Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.FetchUnitTask;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.utility.Session;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the UnitInfo of a unit once it is the application's unit. 0 fetches the unit with the id
 * of f$1 from the backend; 1 selects the unit f$1 describes, as it was saved.
 */
public final class CoreLinkApi$$ExternalSyntheticLambda1 implements ObservableOnSubscribe<UnitInfo> {
    public final int $r8$classId;
    public final CoreLinkApi f$0;
    public final UnitInfo f$1;

    public CoreLinkApi$$ExternalSyntheticLambda1(CoreLinkApi coreLinkApi, UnitInfo unitInfo, int i) {
        this.$r8$classId = i;
        this.f$0 = coreLinkApi;
        this.f$1 = unitInfo;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        DEFALinkApplication app = this.f$0.application;
        Session callback = new Session(this.f$0, emitter);
        switch (this.$r8$classId) {
            case 0: {
                // The fetch asks the application's unit, so a unit with another id is set up from
                // f$1 first.
                Unit unit = app.unit;
                if (unit == null || !this.f$1.getUnitId().equals(unit.getUnitService().getUnitInfo().getUnitId())) {
                    app.setUnit(app.getUnitFactory().createUnit(app.client, this.f$1, app.getCacheDir()));
                }
                new FetchUnitTask(app, callback, 0).execute();
                return;
            }
            default: {
                SelectDeviceTask task = new SelectDeviceTask(app, this.f$1, callback);
                // Selecting leaves no result of its own, so the selected unit's info is handed on.
                task.successResult = this.f$1;
                task.execute();
                return;
            }
        }
    }
}

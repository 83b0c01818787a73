package com.tellaza.defa.utility;

import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.task.TaskCallback;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Two roles. The splash screen's presenter: mGlyphChecker is the screen, mMetadataRepo the
 * CoreLinkApi, mSpanFactory the subscriptions of the unit load, mPreferences the stored unit. And
 * the callback of BaseActivity.loadUnit ($r8$classId 9), which makes the unit with the stored id the
 * application's unit once the user's units are loaded.
 */
public final class EmojiProcessor implements TaskCallback {
    public int $r8$classId;
    public Object mGlyphChecker;
    public Object mMetadataRepo;
    public Object mSpanFactory;
    public PreferenceRepository mPreferences;
    public int unitId;
    public BaseActivity.OnUnitLoadCallback callback;

    public EmojiProcessor(CoreLinkApi coreLinkApi, PreferenceRepository preferenceRepository) {
        this.mMetadataRepo = coreLinkApi;
        this.mPreferences = preferenceRepository;
        this.mSpanFactory = new CompositeDisposable();
    }

    public EmojiProcessor(BaseActivity activity, int unitId, BaseActivity.OnUnitLoadCallback callback, int i, boolean unused) {
        this.$r8$classId = i;
        this.mGlyphChecker = activity;
        this.unitId = unitId;
        this.callback = callback;
    }

    @Override
    public final void onTaskStart() {
        callback.onUnitLoadStart();
    }

    /**
     * A stored id that is no longer among the user's units fails the load.
     */
    @Override
    public final void onTaskSuccess(Object obj) {
        DEFALinkApplication app = ((BaseActivity) mGlyphChecker).getApp();
        for (Object item : (List) obj) {
            UnitInfo unitInfo = (UnitInfo) item;
            if (unitInfo.getUnitId() != null && unitInfo.getUnitId() == unitId) {
                app.setUnit(app.getUnitFactory().createUnit(app.client, unitInfo, app.getCacheDir()));
                ((BaseActivity) mGlyphChecker).repository.putCurrentUnit(unitInfo);
                callback.onUnitLoadSuccess();
                return;
            }
        }
        callback.onUnitLoadFail();
    }

    @Override
    public final void onTaskFail(String fail) {
        callback.onUnitLoadFail();
    }

    @Override
    public final void onAuthenticationFailed() {
        callback.onAuthFail();
    }

    @Override
    public final void onTaskComplete() {
        callback.onUnitLoadComplete();
    }
}

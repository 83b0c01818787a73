/*
 * Turns Android broadcasts into an RxJava stream. Each non-null Intent is pushed to the emitter,
 * and when the flag is set the sticky Intent replayed at registration is dropped. Once the emitter
 * is disposed, the receiver unregisters itself through the owning RxBroadcastReceiver's
 * application.
 */
package com.tellaza.defa.api.bluetooth.gatt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.ObservableEmitter;

public final class RxBroadcastReceiver$1 extends BroadcastReceiver {
    public final RxBroadcastReceiver receiver;
    public final ObservableEmitter<Intent> emitter;
    public final boolean skipInitialStickyBroadcast;

    public RxBroadcastReceiver$1(final RxBroadcastReceiver receiver, final ObservableEmitter<Intent> emitter, final boolean skipInitialStickyBroadcast) {
        super();
        this.receiver = receiver;
        this.emitter = emitter;
        this.skipInitialStickyBroadcast = skipInitialStickyBroadcast;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Unregistering happens lazily, on the first broadcast after disposal, so the application
        // field must already be set.
        if (this.emitter.isDisposed()) {
            this.receiver.application.unregisterReceiver(this);
            return;
        }
        if (!this.skipInitialStickyBroadcast || !this.isInitialStickyBroadcast()) {
            if (intent != null) {
                this.emitter.onNext(intent);
            }
        }
    }
}

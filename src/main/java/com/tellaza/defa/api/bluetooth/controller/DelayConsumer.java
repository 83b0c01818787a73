/*
 * Blocks the calling thread for a fixed number of milliseconds each time an item arrives, ignoring
 * the item itself.
 */
package com.tellaza.defa.api.bluetooth.controller;

import io.reactivex.functions.Consumer;

public final class DelayConsumer implements Consumer {
    public final long delayMillis;

    public DelayConsumer(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        long delay = this.delayMillis;
        // Zero or negative delays return at once.
        if (delay > 0) {
            Thread.sleep(delay);
        }
    }
}

package com.tellaza.defa.utility;

import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.webview.WebViewController;

/**
 * 9 (DevicesController, Device) stores the newly paired device; 10 (web view, script) runs the
 * script in the page.
 */
public final class Processor$$ExternalSyntheticLambda2 implements Runnable {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public Processor$$ExternalSyntheticLambda2(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 9:
                // The newly paired device is stored, and so listed.
                ((DevicesController) this.f$0).repository.save(this.f$1);
                return;
            default:
                ((WebViewController) this.f$0).evaluateJavascript((String) this.f$1, null);
                return;
        }
    }
}

package com.fenvevia.launcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AutoContainerManager;

/**
 * Wraps a context built in a bare process so that it also hands out the vehicle's
 * "AutoContainer" service, which the platform's own lookup does not know.
 */
public class CoreContext extends ContextWrapper {
    public CoreContext(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        return "AutoContainer".equals(name) ? AutoContainerManager.service : super.getSystemService(name);
    }
}

package com.obveria.jmyx.touch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** The service the app's fragments bind while shown; it hands itself out through its binder. */
public class FloatingService extends Service {
    private final SubFloatingService binder = new SubFloatingService();

    public class SubFloatingService extends Binder {
        public FloatingService getService() {
            return FloatingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

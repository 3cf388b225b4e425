// Stand-in for the Pushwoosh push SDK (a push notification service, not reached here): a local
// registration that makes its own id and announces it with the SDK's register broadcast.
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final String REGISTER_ACTION_SUFFIX = ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
    private static final String REGISTER_EVENT = "REGISTER_EVENT";

    private static PushManager sInstance;

    private final Context mContext;
    private String mRegistrationId;

    private PushManager(Context context) {
        mContext = context;
    }

    /**
     * One manager per process, holding the application context.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            Context applicationContext = context.getApplicationContext();
            sInstance = new PushManager(applicationContext != null ? applicationContext : context);
        }
        return sInstance;
    }

    public void onStartup(Context context) {
    }

    /**
     * No server is asked: the id is made here once and kept, and every call broadcasts it to the
     * app's own receivers.
     */
    public void registerForPushNotifications() {
        synchronized (this) {
            if (mRegistrationId == null) {
                mRegistrationId = UUID.randomUUID().toString();
            }
        }
        String packageName = mContext.getPackageName();
        Intent intent = new Intent(packageName + REGISTER_ACTION_SUFFIX);
        intent.putExtra(REGISTER_EVENT, mRegistrationId);
        intent.setPackage(packageName);
        mContext.sendBroadcast(intent);
    }
}

// Stand-in for the Fabric SDK (a crash-reporting service, not reached here): keeps the kits
// it was started with; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static Fabric sInstance;

    private final Context mContext;
    private final List<Kit> mKits;

    private Fabric(Context context, Kit[] kits) {
        mContext = context;
        mKits = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits)));
    }

    /**
     * Starts Fabric once per process; later calls return the instance already started.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            Context applicationContext = context.getApplicationContext();
            sInstance = new Fabric(applicationContext != null ? applicationContext : context, kits);
        }
        return sInstance;
    }
}

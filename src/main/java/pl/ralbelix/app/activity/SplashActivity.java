/*
 * Entry activity that sets up push notifications and then hands off at once. It registers two
 * broadcast receivers, starts the push manager, registers for pushes and consumes any push event
 * extra on the launch intent. A deep-link VIEW intent is forwarded to MainActivity with a
 * FRAGMENT_KEY, and any other launch opens StartActivity. Both paths call finish in onCreate. The
 * receivers are registered in onCreate and onResume and released in onPause and onDestroy.
 */
package pl.ralbelix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.fragment.FishClubFragment;
import pl.ralbelix.app.fragment.MenuFragment;
import pl.ralbelix.app.fragment.OffersFragment;
import pl.ralbelix.app.fragment.RestaurantsFragment;

public class SplashActivity extends ActionBarActivity {

    private Handler mHandler = new Handler();

    /**
     * Receives the push library's registration broadcasts and passes them to checkMessage like a
     * launch intent.
     */
    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {

        @Override
        public void onRegisterActionReceive(final Context context, final Intent intent) {
            checkMessage(intent);
        }

    };

    /**
     * Receives pushes and reads their JSON payload from the "pw_data_json_string" extra.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(final Intent intent) {
            showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    //Registration of the receivers
    public void registerReceivers() {
        // Both actions are prefixed with the package name, so only broadcasts for this app match.
        // The permission argument also requires the sender of push messages to hold the package's
        // C2D_MESSAGE permission.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);

        registerReceiver(mBroadcastReceiver,
                new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    /**
     * Each unregister sits in its own try, so a receiver that is not registered, which makes
     * unregisterReceiver throw, does not stop the other one from being released. This lets onPause
     * and onDestroy both call it.
     */
    public void unregisterReceivers() {
        //Unregister receivers on pause and destroy
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //Register receivers for push notifications
        registerReceivers();

        //Create and start push manager
        PushManager pushManager = PushManager.getInstance(this);

        //Start push manager
        try {
            // If startup fails, the exception is dropped and registration below is still
            // attempted.
            pushManager.onStartup(this);
        } catch (Exception e) {
        }

        //Register for push!
        pushManager.registerForPushNotifications();

        //Showing push message
        checkMessage(getIntent());

        //Checking intent data
        boolean hasOpenedNextActivity = checkIntent(getIntent());
        // Both branches finish, so back never returns to the splash screen.
        if (hasOpenedNextActivity) {
            finish();
        } else {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only the first matching extra is handled, in the order listed. A null intent is skipped
     * without resetting anything.
     */
    private void checkMessage(final Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }

            //Reset intent
            resetIntentValues();
        }
    }

    /**
     * Works on getIntent(), not on the intent given to checkMessage. It removes only the first
     * extra found, in the same order as checkMessage, so a handled event is not reported again.
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    private void showMessage(final String message) {

    }

    private boolean checkIntent(final Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();

        // Only ACTION_VIEW intents with data are deep links; any other intent falls through to
        // StartActivity.
        if (Intent.ACTION_VIEW.equalsIgnoreCase(action) && data != null) {
            // Returns false for an unknown host, so the caller then opens StartActivity.
            return openPage(data);
        }

        return false;
    }

    private boolean openPage(final Uri data) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        String fragmentName = null;

        // Host names are matched ignoring case, so a host of "Menu" maps to MenuFragment.NAME.
        // Each name must be a key that MainActivity's switch handles.
        if ("coupons".equalsIgnoreCase(data.getHost())) {
            fragmentName = "FishbonsFragment";
        } else if ("menu".equalsIgnoreCase(data.getHost())) {
            fragmentName = MenuFragment.NAME;
        } else if ("offers".equalsIgnoreCase(data.getHost())) {
            fragmentName = OffersFragment.NAME;
        } else if ("fishclub".equalsIgnoreCase(data.getHost())) {
            fragmentName = FishClubFragment.NAME;
        } else if ("map".equalsIgnoreCase(data.getHost())) {
            fragmentName = RestaurantsFragment.NAME;
        }

        // A null fragmentName means no host matched, and nothing is started.
        if (!TextUtils.isEmpty(fragmentName)) {
            intent.putExtra(NorthFishApplication.FRAGMENT_KEY, fragmentName);
            startActivity(intent);
            return true;
        }

        return false;
    }


    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Must precede checkMessage, since resetIntentValues strips extras from getIntent() and
        // would otherwise leave the new intent's event in place.
        setIntent(intent);

        checkMessage(intent);
    }

    @Override
    public void onResume() {
        // Pairs with unregisterReceivers in onPause, so the receivers are live only while the
        // activity is in the foreground.
        super.onResume();

        //Re-register receivers on resume
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();

        //Unregister receivers on pause
        unregisterReceivers();
    }

    @Override
    protected void onDestroy() {
        // onCreate always finishes, so onPause may never run and the receivers it registered
        // are released here.
        unregisterReceivers();
        super.onDestroy();
    }
}

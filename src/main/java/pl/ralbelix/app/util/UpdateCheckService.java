/*
 * Runs when Alarm's wakeful broadcast fires. When the app is not visible, it fetches the update
 * status synchronously, and if an update is reported it posts a notification that opens
 * StartActivity marked as coming from a notification. IntentService runs onHandleIntent on a
 * worker thread, so the blocking fetch stays off the UI thread. The wake lock taken by Alarm is
 * released at the end whatever the outcome.
 */
package pl.ralbelix.app.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.activity.BaseActivity;
import pl.ralbelix.app.activity.StartActivity;
import pl.ralbelix.app.model.Update;

public class UpdateCheckService extends IntentService
{
    /**
     * A fixed id means a later update notification replaces an earlier one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1233210099;

    public UpdateCheckService()
    {
        super( "UpdateCheckService" );
    }

    @Override
    protected void onHandleIntent( Intent intent )
    {
        // Any failure, including one from the update fetch, is caught so the wake lock release
        // below still runs.
        try
        {
            // No notification is built while the app is on screen.
            if ( !NorthFishApplication.sApplication.isApplicationVisible() )
            {
                // Blocks this worker thread for exactly one item. An error, or a stream with zero
                // or several items, throws and skips the notification.
                Update update = NorthFishApplication.sApplication.getUpdateObservable().toBlocking().single();
                if ( update != null && update.getStatus() )
                {
                    Intent startIntent = new Intent( this, StartActivity.class );
                    startIntent.putExtra( BaseActivity.FROM_NOTIFICATION_KEY, true );
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
                    // PendingIntent, so the from-notification flag is present.
                    PendingIntent contentIntent = PendingIntent.getActivity( this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT );

                    NotificationCompat.Builder builder = new NotificationCompat.Builder( this )
                            .setSmallIcon( R.drawable.ic_notification )
                            .setContentTitle( getString( R.string.update ) )
                            .setContentText( getString( R.string.content_update_available ) );
                    builder.setContentIntent( contentIntent );

                    Notification notification = builder.build();
                    // The notification is removed when the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    ( ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE ) ).notify( NOTIFICATION_ID, notification );
                }
            }
        }
        catch ( Exception e )
        {
        }
        // Releases the wake lock that Alarm took for this run.
        Alarm.completeWakefulIntent( intent );
    }
}

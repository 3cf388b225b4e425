/*
 * Schedules a repeating wakeup broadcast that this same receiver handles by starting
 * UpdateCheckService under a wake lock. setAlarm calls isAlarmSet first, so repeated calls keep
 * one schedule. Both methods build the same component intent with request code 0, which is what
 * lets the lookup find the scheduled alarm.
 */
package pl.ralbelix.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class Alarm extends WakefulBroadcastReceiver
{
    public static final String ALARM_ACTION = "pl.ralbelix.app.ALARM_ACTION";

    public static boolean isAlarmSet( Context context )
    {
        // must match the intent used in setAlarm, otherwise the pending intent is never found
        return PendingIntent.getBroadcast( context, 0, new Intent( context, Alarm.class ), PendingIntent.FLAG_NO_CREATE ) != null;
    }

    public static void setAlarm( Context context )
    {
        // Skipping when a matching PendingIntent already exists keeps setRepeating from replacing
        // the alarm and moving its first fire back to now on every call.
        if ( !isAlarmSet( context ) )
        {
            AlarmManager alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
            Intent startIntent = new Intent( context, Alarm.class );
            PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, startIntent, 0 );
            // First fires now, then every 12 hours.
            alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_DAY, pendingIntent );
        }
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // startWakefulService holds a wake lock until UpdateCheckService passes this intent to
        // completeWakefulIntent.
        startWakefulService( context, new Intent( context, UpdateCheckService.class ) );
    }
}

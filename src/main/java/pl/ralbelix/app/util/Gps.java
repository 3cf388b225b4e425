/*
 * Returns the last cached fix from whichever provider LocationManager ranks best for an empty
 * Criteria. The result is null when no provider is found or that provider has no cached fix, and a
 * new fix is never requested.
 */
package pl.ralbelix.app.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class Gps
{
    public static Location getLastKnownLocation( Context context )
    {
        LocationManager lm = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
        Location bestLocation = null;

        Criteria criteria = new Criteria();
        // Passing false lets disabled providers be chosen too, so the fix may be old.
        String provider = lm.getBestProvider( criteria, false );
        if ( provider != null )
        {
            bestLocation = lm.getLastKnownLocation( provider );
        }

        return bestLocation;
    }
}

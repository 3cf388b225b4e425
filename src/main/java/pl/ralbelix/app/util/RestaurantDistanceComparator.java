/*
 * Orders restaurants nearest first by their straight-line distance in meters to a location fixed
 * at construction.
 */
package pl.ralbelix.app.util;

import android.location.Location;

import java.util.Comparator;

import pl.ralbelix.app.model.Restaurant;

public class RestaurantDistanceComparator implements Comparator< Restaurant >
{
    private Location mLocation;

    public RestaurantDistanceComparator( Location location )
    {
        mLocation = location;
    }

    @Override
    public int compare( Restaurant lhs, Restaurant rhs )
    {
        // distanceTo returns a float that Double.compare widens, so a restaurant 120 m away sorts
        // before one 450 m away.
        return Double.compare( lhs.getLocation().distanceTo( mLocation ), rhs.getLocation().distanceTo( mLocation ) );
    }
}

/*
 * Converts between JSON strings and typed lists using the application-wide Gson instance. The Type
 * argument, usually from a TypeToken, carries the element type that erasure removes.
 */
package pl.ralbelix.app.util;

import java.lang.reflect.Type;
import java.util.List;

import pl.ralbelix.app.NorthFishApplication;

public class Parser
{
    public static < T > List< T > parse( String s, Type type )
    {
        List< T > ts = NorthFishApplication.sApplication.getGson().fromJson( s, type );
        // Gson returns null for null or empty input. This turns that case into an exception, which
        // Shareds delivers to subscribers as onError.
        if ( ts == null )
        {
            throw new NullPointerException();
        }
        return ts;
    }

    public static < T > String parse( List< T > ts, Type type )
    {
        String s = NorthFishApplication.sApplication.getGson().toJson( ts, type );
        if ( s == null )
        {
            throw new NullPointerException();
        }
        return s;
    }
}

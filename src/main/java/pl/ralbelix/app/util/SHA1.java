/*
 * Hashes text with SHA-1 and returns the digest as hex.
 */
package pl.ralbelix.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1
{
    /**
     * Lower-case hex SHA-1 of the text's UTF-8 bytes.
     */
    public static String get( String text )
    {
        try
        {
            // MessageDigest.getInstance returns a new digest each time, so get shares no state
            // between calls.
            byte[] digest = MessageDigest.getInstance( "SHA-1" ).digest( text.getBytes( "UTF-8" ) );
            StringBuilder builder = new StringBuilder();
            for ( byte b : digest )
            {
                // %02x keeps leading zeros and prints negative bytes unsigned. Each byte therefore
                // gives exactly two digits, and the result is always 40 characters.
                builder.append( String.format( "%02x", b ) );
            }
            return builder.toString();
        }
        catch ( NoSuchAlgorithmException | java.io.UnsupportedEncodingException e )
        {
            // Both exceptions mean SHA-1 or UTF-8 is missing, and every Java platform must provide
            // both, so they are rethrown unchecked.
            throw new IllegalStateException( e );
        }
    }
}

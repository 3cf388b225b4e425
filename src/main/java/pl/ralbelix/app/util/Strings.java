package pl.ralbelix.app.util;

public class Strings
{
    /**
     * Joins each one-letter word to the next word with a non-breaking space, so that a line never
     * ends on it ("i w domu" gives "i\u00A0w\u00A0domu"). Null stays null.
     */
    public static String implodeNonBreakingSpace( String text )
    {
        if ( text == null )
        {
            return null;
        }
        return text.replaceAll( "(?<=^\\p{L}|\\s\\p{L})\\s+", "\u00A0" );
    }
}

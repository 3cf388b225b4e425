package pl.ralbelix.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils
{
    /**
     * The longer side of the display in pixels.
     */
    public static int getDisplayMaxSize( Context context )
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max( metrics.widthPixels, metrics.heightPixels );
    }
}

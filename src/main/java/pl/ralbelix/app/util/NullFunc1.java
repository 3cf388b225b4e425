/*
 * Maps any Throwable to a null value, so a stream's error can be replaced by a null item.
 */
package pl.ralbelix.app.util;

import rx.functions.Func1;

public class NullFunc1< R1 > implements Func1< Throwable, R1 >
{
    @Override
    public R1 call( Throwable t )
    {
        return null;
    }
}

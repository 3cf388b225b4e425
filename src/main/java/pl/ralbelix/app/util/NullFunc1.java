package pl.ralbelix.app.util;

import rx.functions.Func1;

/**
 * Ignores its argument and always returns null.
 */
public class NullFunc1< T,R1 > implements Func1< T, R1 >
{
    @Override
    public R1 call( T t )
    {
        return null;
    }
}

/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_KEY, as the app's local store.
 * Plain setters and getters cover the login flag, user name, last update time and per-coupon use
 * times. Lists are stored as JSON strings through setString under the list keys and read back as
 * RxJava Observables. Each list observable feeds getStringObservable into a flatMap that parses
 * the string with Parser, so the read and the parse happen on each subscription and nothing is
 * cached. Every setter commits before returning.
 */
package pl.ralbelix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Offer;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.model.Restaurant;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class Shareds
{
    public static final String NAME = "name";
    public static final String LOGGED = "logged";
    public static final String COUPONS_KEY = "coupons";
    public static final String FISH_CLUB_COUPONS_KEY = "fish_club_coupons";
    public static final String LAST_UPDATE_KEY = "last_update";
    public static final String RESTAURANTS_KEY = "restaurants";
    public static final String OFFERS_KEY = "offers";
    public static final String PRODUCTS_KEY = "products";
    /**
     * Used as a prefix, not a whole key: setCouponTimeUsed appends the coupon id to it.
     */
    public static final String COUPON_KEY = "coupon";
    public static final String PREFERENCE_KEY = "northfish";
    /**
     * Opened once in the constructor. Every accessor reads and writes this one preferences file.
     */
    private SharedPreferences mSharedPreferences;

    public Shareds( Context context )
    {
        mSharedPreferences = context.getSharedPreferences( PREFERENCE_KEY, Context.MODE_PRIVATE );
    }

    /**
     * Exposes the underlying preferences so callers can use keys or listeners that are not wrapped
     * here.
     */
    public SharedPreferences getSharedPreferences()
    {
        return mSharedPreferences;
    }

    public void setLogged( boolean logged )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean( LOGGED, logged );
        // commit writes synchronously on the calling thread, so the value is persisted when this
        // returns.
        editor.commit();
    }

    public boolean isLogged()
    {
        // Defaults to false when the flag was never written.
        return mSharedPreferences.getBoolean( LOGGED, false );
    }

    public void setCouponTimeUsed( Coupon coupon )
    {
        // Wall-clock milliseconds since the epoch, the same unit as System.currentTimeMillis.
        long time = new Date().getTime();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Gives each coupon its own key, for example an id of 7 gives coupon7.
        editor.putLong( COUPON_KEY + coupon.getId(), time );
        editor.commit();
    }

    public long getCouponTimeUsed( Coupon coupon )
    {
        // Returns -1 when no use is recorded, which cannot clash with a stored time because stored
        // times are positive epoch milliseconds.
        return mSharedPreferences.getLong( COUPON_KEY + coupon.getId(), -1 );
    }

    public void removeCouponTimeUsed( Coupon coupon )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // After removal getCouponTimeUsed reports -1 again.
        editor.remove( COUPON_KEY + coupon.getId() );
        editor.commit();
    }

    public void setLastUpdateTime( long time )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong( LAST_UPDATE_KEY, time );
        editor.commit();
    }

    public long getLastUpdateTime()
    {
        // Returns 0 when no update time has been stored.
        return mSharedPreferences.getLong( LAST_UPDATE_KEY, 0 );
    }

    /**
     * The list observables read what is written here under COUPONS_KEY, FISH_CLUB_COUPONS_KEY,
     * RESTAURANTS_KEY, OFFERS_KEY and PRODUCTS_KEY, and expect JSON matching their list type.
     */
    public void setString( String key, String value )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString( key, value );
        editor.commit();
    }

    public Observable< String > getStringObservable( final String key )
    {
        // Observable.create defers the read until subscription, so each subscriber gets the value
        // stored at that moment, followed by completion. A missing key yields a null item, not an
        // error.
        return Observable.create(
                new Observable.OnSubscribe< String >()
                {
                    @Override
                    public void call( Subscriber< ? super String > subscriber )
                    {
                        // getString throws ClassCastException when the key holds a non-string
                        // value; the catch sends that to onError.
                        try
                        {
                            // to co leci w okienku onNext()
                            subscriber.onNext( mSharedPreferences.getString( key, null ) );
                            subscriber.onCompleted();
                        }
                        catch ( Exception e )
                        {
                            subscriber.onError( e );
                        }
                    }

                }
        );
    }

    /**
     * Emits the list stored under COUPONS_KEY. When nothing is stored, the null string reaches
     * Parser, which throws, so subscribers get onError instead of an empty list.
     */
    public Observable< List< Coupon > > getCouponsObservable()
    {
        return this.getStringObservable( COUPONS_KEY ).flatMap(
                new Func1< String, Observable< List< Coupon > > >()
                {
                    @Override
                    public Observable< List< Coupon > > call( final String s )
                    {
                        // The inner create runs the parse inside a try, so malformed JSON reaches
                        // the subscriber as onError.
                        return Observable.create(
                                new Observable.OnSubscribe< List< Coupon > >()
                                {
                                    @Override
                                    public void call( Subscriber< ? super List< Coupon > > subscriber )
                                    {
                                        // The empty anonymous TypeToken subclass keeps List of
                                        // Coupon at runtime, so Gson builds Coupon objects rather
                                        // than generic maps.
                                        try
                                        {
                                            // to co leci w okienku onNext()
                                            subscriber.onNext( Parser.parse( s, new TypeToken< List< Coupon > >()
                                            {
                                            }.getType() ) );
                                            subscriber.onCompleted();
                                        }
                                        catch ( Exception e )
                                        {
                                            subscriber.onError( e );
                                        }
                                    }

                                }
                        );
                    }
                }
        );
    }

    /**
     * Follows the same flow as getCouponsObservable but reads FISH_CLUB_COUPONS_KEY, so the two
     * coupon lists are stored and parsed separately.
     */
    public Observable< List< Coupon > > getFishClubCouponsObservable()
    {
        return this.getStringObservable( FISH_CLUB_COUPONS_KEY ).flatMap(
                new Func1< String, Observable< List< Coupon > > >()
                {
                    @Override
                    public Observable< List< Coupon > > call( final String s )
                    {
                        return Observable.create(
                                new Observable.OnSubscribe< List< Coupon > >()
                                {
                                    @Override
                                    public void call( Subscriber< ? super List< Coupon > > subscriber )
                                    {
                                        try
                                        {
                                            // to co leci w okienku onNext()
                                            subscriber.onNext( Parser.parse( s, new TypeToken< List< Coupon > >()
                                            {
                                            }.getType() ) );
                                            subscriber.onCompleted();
                                        }
                                        catch ( Exception e )
                                        {
                                            subscriber.onError( e );
                                        }
                                    }

                                }
                        );
                    }
                }
        );
    }

    /**
     * Parses the JSON stored under RESTAURANTS_KEY into Restaurant objects through the same
     * null-to-error path as the coupon lists.
     */
    public Observable< List< Restaurant > > getRestaurantsObservable()
    {
        return this.getStringObservable( RESTAURANTS_KEY ).flatMap(
                new Func1< String, Observable< List< Restaurant > > >()
                {
                    @Override
                    public Observable< List< Restaurant > > call( final String s )
                    {
                        return Observable.create(
                                new Observable.OnSubscribe< List< Restaurant > >()
                                {
                                    @Override
                                    public void call( Subscriber< ? super List< Restaurant > > subscriber )
                                    {
                                        try
                                        {
                                            // to co leci w okienku onNext()
                                            subscriber.onNext( Parser.parse( s, new TypeToken< List< Restaurant > >()
                                            {
                                            }.getType() ) );
                                            subscriber.onCompleted();
                                        }
                                        catch ( Exception e )
                                        {
                                            subscriber.onError( e );
                                        }
                                    }

                                }
                        );
                    }
                }
        );
    }

    /**
     * Parses the JSON stored under OFFERS_KEY. An absent or malformed value ends in onError.
     */
    public Observable< List< Offer > > getOffersObservable()
    {
        return this.getStringObservable( OFFERS_KEY ).flatMap(
                new Func1< String, Observable< List< Offer > > >()
                {
                    @Override
                    public Observable< List< Offer > > call( final String s )
                    {
                        return Observable.create(
                                new Observable.OnSubscribe< List< Offer > >()
                                {
                                    @Override
                                    public void call( Subscriber< ? super List< Offer > > subscriber )
                                    {
                                        try
                                        {
                                            // to co leci w okienku onNext()
                                            subscriber.onNext( Parser.parse( s, new TypeToken< List< Offer > >()
                                            {
                                            }.getType() ) );
                                            subscriber.onCompleted();
                                        }
                                        catch ( Exception e )
                                        {
                                            subscriber.onError( e );
                                        }
                                    }

                                }
                        );
                    }
                }
        );
    }

    /**
     * Parses the JSON stored under PRODUCTS_KEY. An absent or malformed value ends in onError.
     */
    public Observable< List< Product > > getProductsObservable()
    {
        return this.getStringObservable( PRODUCTS_KEY ).flatMap(
                new Func1< String, Observable< List< Product > > >()
                {
                    @Override
                    public Observable< List< Product > > call( final String s )
                    {
                        return Observable.create(
                                new Observable.OnSubscribe< List< Product > >()
                                {
                                    @Override
                                    public void call( Subscriber< ? super List< Product > > subscriber )
                                    {
                                        try
                                        {
                                            // to co leci w okienku onNext()
                                            subscriber.onNext( Parser.parse( s, new TypeToken< List< Product > >()
                                            {
                                            }.getType() ) );
                                            subscriber.onCompleted();
                                        }
                                        catch ( Exception e )
                                        {
                                            subscriber.onError( e );
                                        }
                                    }

                                }
                        );
                    }
                }
        );
    }

    public String getName()
    {
        // Returns null until setName has been called.
        return mSharedPreferences.getString( NAME, null );
    }

    public void setName( String name )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString( NAME, name );
        editor.commit();
    }
}

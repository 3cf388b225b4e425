/*
 * Retrofit interface for the backend's read endpoints. Each method returns an RxJava Observable
 * that sends a GET to the endpoint plus its path constant and decodes the JSON body into the model
 * type. NorthFishApplication builds the implementation and uses api.base.url as the endpoint if
 * that system property is set.
 */
package pl.ralbelix.app;

import java.util.List;

import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.model.Offer;
import pl.ralbelix.app.model.Product;
import pl.ralbelix.app.model.Restaurant;
import pl.ralbelix.app.model.Update;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface Api {

    String FISH_CLUB_WWW_URL = "http://restaurant.example/fishclub/";
    String BASE_URL = "http://api.example/aplikacjamobilna/api";
    String RESTAURANT_URL = "/restaurant/";
    String MENU_URL = "/menu/";
    String FISH_CLUB_URL = "/fishclub/";
    String OFFER_URL = "/offer/";
    String COUPON_URL = "/coupon/";
    String UPDATE_URL = "/updatecheck/";

    @GET(RESTAURANT_URL)
    Observable<List<Restaurant>> getRestaurants();

    @GET(MENU_URL)
    Observable<List<Product>> getProducts();

    @GET(FISH_CLUB_URL)
    Observable<List<Coupon>> getFishClubCoupons();

    @GET(COUPON_URL)
    Observable<List<Coupon>> getCoupons();

    @GET(OFFER_URL)
    Observable<List<Offer>> getOffers();

    /**
     * The timestamp fills the {timestamp} segment, so a value of 1500 requests
     * /updatecheck/timestamp/1500 under the endpoint.
     */
    @GET(UPDATE_URL + "timestamp/{timestamp}")
    Observable<Update> getUpdate(@Path("timestamp") long timestamp);
}

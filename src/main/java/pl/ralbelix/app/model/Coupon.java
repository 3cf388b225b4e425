/*
 * Coupon data parsed with Gson, with price_text mapped to priceText, and passed between screens
 * through Parceler. Name and description come back with one-letter words tied to the next word.
 */
package pl.ralbelix.app.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.util.ScreenUtils;
import pl.ralbelix.app.util.Strings;

@Parcel
public class Coupon {
    long   id;
    String name;
    @SerializedName("price_text")
    String priceText;
    String description;
    String photo;

    public long getId() {
        return id;
    }

    public String getName() {
        return Strings.implodeNonBreakingSpace(name);
    }

    public String getPriceText() {
        return priceText;
    }

    public String getDescription() {
        return Strings.implodeNonBreakingSpace(description);
    }

    public String getPhoto() {
        // The URL is built on each call. A photo of ".../c/1" on a 1080×1920 display gives
        // ".../c/1/size/1920".
        return photo + "/size/" + ScreenUtils.getDisplayMaxSize(NorthFishApplication.sApplication);
    }
}

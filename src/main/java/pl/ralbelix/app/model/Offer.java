/*
 * Offer data parsed with Gson, where price_text and detail_photo map to the camel-case fields, and
 * passed between screens through Parceler. Name and description tie one-letter words to the next
 * word.
 */
package pl.ralbelix.app.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.util.ScreenUtils;
import pl.ralbelix.app.util.Strings;

@Parcel
public class Offer {
    long   id;
    String name;
    @SerializedName("price_text")
    String priceText;
    String description;
    String photo;
    @SerializedName("detail_photo")
    String detailPhoto;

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
        // On a 1080×1920 display, a photo of ".../o/7" gives ".../o/7/size/1920"; getDetailPhoto
        // builds its URL the same way.
        return photo + "/size/" + ScreenUtils.getDisplayMaxSize(NorthFishApplication.sApplication);
    }

    public String getDetailPhoto() {
        return detailPhoto + "/size/" + ScreenUtils.getDisplayMaxSize(NorthFishApplication.sApplication);
    }
}

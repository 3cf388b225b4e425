/*
 * Holds one product. Gson and the Parcelable wrapper fill the fields directly, while some getters
 * reshape the stored text on the way out.
 */
package pl.ralbelix.app.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.util.ScreenUtils;
import pl.ralbelix.app.util.Strings;

@Parcel
public class Product {
    long   id;
    String category;
    String name;
    @SerializedName("price_text")
    String priceText;
    String description;
    String photo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the name passed through Strings.implodeNonBreakingSpace, so it may differ from what
     * setName stored.
     */
    public String getName() {
        return Strings.implodeNonBreakingSpace(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceText() {
        return priceText;
    }

    public double getPrice() {
        // Example: "12,50 zł" becomes "12.50 zł", then "12.50", then 12.5. Text that is still not
        // a number after this makes Double.valueOf throw NumberFormatException.
        return Double.valueOf(priceText.replace(",", ".").replaceAll(" zł", ""));
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getDescription() {
        return Strings.implodeNonBreakingSpace(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        // If ScreenUtils.getDisplayMaxSize returned 1080, a stored photo "p" would be returned as
        // "p/size/1080".
        return photo + "/size/" + ScreenUtils.getDisplayMaxSize(NorthFishApplication.sApplication);
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}

/*
 * Holds an update record read by Gson: a timestamp, a status flag, and two Change groups taken
 * from the JSON keys "new" and "all". Each group carries one string per section: coupon,
 * restaurant, offer, menu and fish club. The accessors only store and return values.
 */
package pl.ralbelix.app.model;

import com.google.gson.annotations.SerializedName;

public class Update {
    long   timestamp;
    /**
     * "new" is a Java keyword, so the JSON key is mapped onto the field neww and exposed as getNew
     * and setNew.
     */
    @SerializedName("new")
    Change neww;
    boolean status;
    Change all;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Change getNew() {
        return neww;
    }

    public void setNew(Change neww) {
        this.neww = neww;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Change getAll() {
        return all;
    }

    public void setAll(Change all) {
        this.all = all;
    }

    public static class Change {
        String coupon;
        String restaurant;
        String offer;
        String menu;
        /**
         * The JSON key is the lower-case "fishclub".
         */
        @SerializedName("fishclub")
        String fishClub;

        public String getFishClub() {
            return fishClub;
        }

        public void setFishClub(String fishClub) {
            this.fishClub = fishClub;
        }

        public String getMenu() {
            return menu;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        public String getOffer() {
            return offer;
        }

        public void setOffer(String offer) {
            this.offer = offer;
        }

        public String getRestaurant() {
            return restaurant;
        }

        public void setRestaurant(String restaurant) {
            this.restaurant = restaurant;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }
    }
}

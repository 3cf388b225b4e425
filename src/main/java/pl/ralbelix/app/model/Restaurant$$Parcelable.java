/*
 * Carries a Restaurant through a Parcel for Parceler. Parcels.wrap builds this wrapper around an
 * existing restaurant, and CREATOR rebuilds one by creating a new Restaurant and filling in its
 * fields. The field order must agree between the Parcel constructor and writeToParcel.
 */
package pl.ralbelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Restaurant$$Parcelable implements Parcelable, ParcelWrapper<Restaurant> {

  private Restaurant restaurant;

  public Restaurant$$Parcelable(Restaurant restaurant) {
    this.restaurant = restaurant;
  }

  public static final Parcelable.Creator<Restaurant$$Parcelable> CREATOR = new Creator<Restaurant$$Parcelable>() {
      @SuppressWarnings({
          "unchecked"
        })
      @Override public Restaurant$$Parcelable createFromParcel(
        Parcel parcel
      ) {
        return new Restaurant$$Parcelable(parcel);
      }

      @Override public Restaurant$$Parcelable[] newArray(
        int size
      ) {
        return new Restaurant$$Parcelable[size];
      }
    };

  /**
   * Reads name, address, id, latitude and longitude in the order writeToParcel writes them.
   * Coordinates travel as doubles, so no precision is lost.
   */
  public Restaurant$$Parcelable(Parcel parcel) {
    restaurant = new Restaurant();
    restaurant.name = parcel.readString();
    restaurant.address = parcel.readString();
    restaurant.id = parcel.readLong();
    restaurant.latitude = parcel.readDouble();
    restaurant.longitude = parcel.readDouble();
  }

  @Override public void writeToParcel(
    Parcel parcel, int flags
  ) {
    parcel.writeString(restaurant.name);
    parcel.writeString(restaurant.address);
    parcel.writeLong(restaurant.id);
    parcel.writeDouble(restaurant.latitude);
    parcel.writeDouble(restaurant.longitude);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Returns the wrapped restaurant, which is what Parcels.unwrap hands back.
   */
  @Override public Restaurant getParcel() {
    return restaurant;
  }

}

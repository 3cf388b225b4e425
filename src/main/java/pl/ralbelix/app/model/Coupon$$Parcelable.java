/*
 * Carries a Coupon through a Parcel for Parceler. Parcels.wrap builds this wrapper around an
 * existing coupon, and CREATOR rebuilds one from a Parcel by creating a new Coupon and filling in
 * its fields. The read order in the Parcel constructor must match the write order in
 * writeToParcel, field for field.
 */
package pl.ralbelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Coupon$$Parcelable implements Parcelable, ParcelWrapper<Coupon> {

  private Coupon coupon;

  public Coupon$$Parcelable(Coupon coupon) {
    this.coupon = coupon;
  }

  public static final Parcelable.Creator<Coupon$$Parcelable> CREATOR = new Creator<Coupon$$Parcelable>() {
      @SuppressWarnings({
          "unchecked"
        })
      @Override public Coupon$$Parcelable createFromParcel(
        Parcel parcel
      ) {
        return new Coupon$$Parcelable(parcel);
      }

      @Override public Coupon$$Parcelable[] newArray(
        int size
      ) {
        return new Coupon$$Parcelable[size];
      }
    };

  /**
   * Reads name, description, photo, id and priceText in exactly the order writeToParcel writes
   * them. Swapping any two would put values into the wrong fields.
   */
  public Coupon$$Parcelable(Parcel parcel) {
    coupon = new Coupon();
    coupon.name = parcel.readString();
    coupon.description = parcel.readString();
    coupon.photo = parcel.readString();
    coupon.id = parcel.readLong();
    coupon.priceText = parcel.readString();
  }

  @Override public void writeToParcel(
    Parcel parcel, int flags
  ) {
    parcel.writeString(coupon.name);
    parcel.writeString(coupon.description);
    parcel.writeString(coupon.photo);
    parcel.writeLong(coupon.id);
    parcel.writeString(coupon.priceText);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Returns the wrapped coupon, which is what Parcels.unwrap hands back.
   */
  @Override public Coupon getParcel() {
    return coupon;
  }

}

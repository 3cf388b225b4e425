/*
 * Carries an Offer through a Parcel for Parceler. Parcels.wrap builds this wrapper around an
 * existing offer, and CREATOR rebuilds one by creating a new Offer and filling in its fields.
 * Reading in the Parcel constructor and writing in writeToParcel must keep the same field order.
 */
package pl.ralbelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Offer$$Parcelable implements Parcelable, ParcelWrapper<Offer> {

  private Offer offer;

  public Offer$$Parcelable(Offer offer) {
    this.offer = offer;
  }

  public static final Parcelable.Creator<Offer$$Parcelable> CREATOR = new Creator<Offer$$Parcelable>() {
      @SuppressWarnings({
          "unchecked"
        })
      @Override public Offer$$Parcelable createFromParcel(
        Parcel parcel
      ) {
        return new Offer$$Parcelable(parcel);
      }

      @Override public Offer$$Parcelable[] newArray(
        int size
      ) {
        return new Offer$$Parcelable[size];
      }
    };

  /**
   * Reads name, description, photo, detailPhoto, id and priceText, matching writeToParcel. A field
   * added on one side only would shift every value after it.
   */
  public Offer$$Parcelable(Parcel parcel) {
    offer = new Offer();
    offer.name = parcel.readString();
    offer.description = parcel.readString();
    offer.photo = parcel.readString();
    offer.detailPhoto = parcel.readString();
    offer.id = parcel.readLong();
    offer.priceText = parcel.readString();
  }

  @Override public void writeToParcel(
    Parcel parcel, int flags
  ) {
    parcel.writeString(offer.name);
    parcel.writeString(offer.description);
    parcel.writeString(offer.photo);
    parcel.writeString(offer.detailPhoto);
    parcel.writeLong(offer.id);
    parcel.writeString(offer.priceText);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Returns the wrapped offer, which is what Parcels.unwrap hands back.
   */
  @Override public Offer getParcel() {
    return offer;
  }

}

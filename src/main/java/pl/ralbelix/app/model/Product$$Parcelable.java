/*
 * Lets a Product travel through an Android Parcel. writeToParcel writes the six raw fields; the
 * Parcel constructor reads them back into a new Product, which getParcel returns.
 */
package pl.ralbelix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Product$$Parcelable implements Parcelable, ParcelWrapper<Product> {

  private Product product;

  public Product$$Parcelable(Product product) {
    this.product = product;
  }

  public static final Parcelable.Creator<Product$$Parcelable> CREATOR = new Creator<Product$$Parcelable>() {
      @SuppressWarnings({
          "unchecked"
        })
      @Override public Product$$Parcelable createFromParcel(
        Parcel parcel
      ) {
        return new Product$$Parcelable(parcel);
      }

      @Override public Product$$Parcelable[] newArray(
        int size
      ) {
        return new Product$$Parcelable[size];
      }
    };

  public Product$$Parcelable(Parcel parcel) {
    // Reads must follow the write order in writeToParcel exactly: name, description, photo, id,
    // category, priceText. Changing one side alone shifts every later value.
    product = new Product();
    product.name = parcel.readString();
    product.description = parcel.readString();
    product.photo = parcel.readString();
    product.id = parcel.readLong();
    product.category = parcel.readString();
    product.priceText = parcel.readString();
  }

  @Override public void writeToParcel(
    Parcel parcel, int flags
  ) {
    // Raw fields are written, not getters, so the photo size suffix and the name and description
    // processing are not stored.
    parcel.writeString(product.name);
    parcel.writeString(product.description);
    parcel.writeString(product.photo);
    parcel.writeLong(product.id);
    parcel.writeString(product.category);
    parcel.writeString(product.priceText);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public Product getParcel() {
    return product;
  }

}

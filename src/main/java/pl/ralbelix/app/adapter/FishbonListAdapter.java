/*
 * Feeds a list of coupons to a list widget, one row per coupon showing its name, price text and
 * photo. getView inflates a row only when no recycled view is offered, and stores a
 * FishbonViewHolder as that view's tag so reused rows skip the view lookups. The holder binds its
 * fields through ButterKnife and applies the application's shared typefaces once per inflated row.
 * The coupon photo is loaded asynchronously through the global ImageLoader.
 */
package pl.ralbelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Coupon;

public class FishbonListAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<Coupon> mCoupons;
    protected LayoutInflater mLayoutInflater;

    public FishbonListAdapter(Context context, List<Coupon> coupons) {
        mContext = context;
        mCoupons = coupons;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the coupon's own id rather than the position, so an id follows its
        // coupon if the list is reordered.
        return mCoupons.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FishbonViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_fishbon, parent, false);
            holder = new FishbonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries a holder, because the tag is set in the branch above
            // whenever a row is first inflated.
            holder = (FishbonViewHolder) convertView.getTag();
        }

        Coupon coupon = getItem(position);
        holder.fishbonName.setText(coupon.getName());
        holder.fishbonPrice.setText(coupon.getPriceText());

        // Clearing the bitmap first keeps a recycled row from briefly showing the previous
        // coupon's photo while the new one loads.
        holder.fishbonImage.setImageBitmap(null);
        ImageViewAware imageViewAware = new ImageViewAware(holder.fishbonImage, false);
        ImageLoader.getInstance().displayImage(coupon.getPhoto(), imageViewAware);

        return convertView;
    }

    public static class FishbonViewHolder {
        @InjectView(R.id.coupon_name)
        TextView fishbonName;

        @InjectView(R.id.coupon_price)
        TextView fishbonPrice;

        @InjectView(R.id.coupon_image)
        ImageView fishbonImage;

        public FishbonViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Typefaces are set here, once per inflated row, rather than on every bind in getView.
            fishbonName.setTypeface(NorthFishApplication.sAllerRegular);
            fishbonPrice.setTypeface(NorthFishApplication.sAllerBold);
        }
    }
}

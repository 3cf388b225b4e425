/*
 * Shows one offer's name, price, description and image. newInstance wraps the offer with Parceler
 * into the fragment arguments, and onCreate unwraps it and derives the screen name from it.
 * onViewCreated sets the fonts and texts and loads the detail photo through the shared
 * ImageLoader.
 */
package pl.ralbelix.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.parceler.Parcels;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Offer;

public class OfferFragment extends BaseFragment {

    private static final String ARG_OFFER = "offer";

    public static final String TAG = OfferFragment.class.getName();

    @InjectView(R.id.offer_name) protected TextView mOfferName;
    @InjectView(R.id.offer_price) protected TextView mOfferPrice;
    @InjectView(R.id.offer_description) protected TextView mOfferDescription;
    @InjectView(R.id.offer_image) protected ImageView mOfferImage;

    private Offer mOffer;

    /**
     * Passing the offer through arguments lets the framework recreate the fragment with the same
     * offer.
     */
    public static OfferFragment newInstance(Offer offer) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_OFFER, Parcels.wrap(offer));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only when the fragment was built without newInstance, and mOffer then
        // stays null.
        if (getArguments() != null) {
            mOffer = Parcels.unwrap(getArguments().getParcelable(ARG_OFFER));
        }

        if (mOffer != null) {
            // For example, an offer named X gives the screen name OFERTY: X.
            mScreenName = String.format("OFERTY: %s", mOffer.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOfferName.setTypeface(NorthFishApplication.sAllerBold);
        mOfferPrice.setTypeface(NorthFishApplication.sAllerBold);
        mOfferDescription.setTypeface(NorthFishApplication.sAllerRegular);
        // mOffer is read here without a null check, so the fragment has to come from newInstance
        // with a non-null offer.
        mOfferName.setText(mOffer.getName());
        mOfferPrice.setText(mOffer.getPriceText());
        mOfferDescription.setText(mOffer.getDescription());
        // ImageLoader must be configured before getInstance is used here; the photo loads
        // asynchronously into mOfferImage.
        ImageLoader.getInstance().displayImage(mOffer.getDetailPhoto(), mOfferImage);
    }
}

/*
 * Renders one offer as a pager page. newInstance wraps the Offer with Parceler into the arguments,
 * and onCreate unwraps it into mOffer. onCreateView sets the name in the bold typeface, loads the
 * photo through ImageLoader and makes the whole page clickable. A click passes mOffer on only when
 * the host activity implements OnFragmentInteractionListener.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.parceler.Parcels;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Offer;

/**
 * One page of the offers pager: the offer's photo and name; a tap reports the offer to the host.
 */
public class OfferSlideFragment extends BaseFragment {
    private static final String ARG_OFFER = "offer";

    private Offer mOffer;
    private OnFragmentInteractionListener mListener;

    public static OfferSlideFragment newInstance(Offer offer) {
        OfferSlideFragment fragment = new OfferSlideFragment();
        Bundle args = new Bundle();
        // Parcels.wrap turns the plain Offer into an Offer$$Parcelable, which the fragment
        // arguments keep across fragment recreation.
        args.putParcelable(ARG_OFFER, Parcels.wrap(offer));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments from newInstance are needed here, because onCreateView reads mOffer
            // without checking it.
            mOffer = Parcels.unwrap(getArguments().getParcelable(ARG_OFFER));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_slide, container, false);
        TextView name = ButterKnife.findById(view, R.id.offer_name);
        name.setTypeface(NorthFishApplication.sAllerBold);
        name.setText(mOffer.getName());
        // getPhoto appends the display's longer side to the URL, so the image is requested at
        // screen size.
        ImageLoader.getInstance().displayImage(mOffer.getPhoto(), (ImageView) ButterKnife.findById(view, R.id.offer_image));
        // The listener sits on the root view, so a tap anywhere on the page reports the offer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onOfferSelected(mOffer);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onOfferSelected(Offer offer);
    }
}

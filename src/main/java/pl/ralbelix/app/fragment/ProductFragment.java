/*
 * Shows one product in full. newInstance stores the Product in the arguments through Parceler.
 * onCreate unwraps it and, when one is present, derives the screen name from it. onCreateView
 * inflates the layout and binds the four annotated views with ButterKnife.inject. onViewCreated,
 * which runs after it, then applies typefaces, texts and the photo.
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
import pl.ralbelix.app.model.Product;

/**
 * Detail page for a single product passed in through the arguments.
 */
public class ProductFragment extends BaseFragment {

    private static final String ARG_PRODUCT = "product";

    public static final String TAG = ProductFragment.class.getName();

    /**
     * These fields are protected rather than private so that ProductFragment$$ViewInjector, in the
     * same package, can assign them.
     */
    @InjectView(R.id.product_name) protected TextView mProductName;
    @InjectView(R.id.product_price) protected TextView mProductPrice;
    @InjectView(R.id.product_description) protected TextView mProductDescription;
    @InjectView(R.id.product_image) protected ImageView mProductImage;

    private Product mProduct;

    public static ProductFragment newInstance(Product product) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, Parcels.wrap(product));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mProduct = Parcels.unwrap(getArguments().getParcelable(ARG_PRODUCT));
        }

        if (mProduct != null) {
            // For a product named Salmon this gives "MENU: Salmon".
            mScreenName = String.format("MENU: %s", mProduct.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Binding must happen here, because onViewCreated runs next and uses the bound fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProductName.setTypeface(NorthFishApplication.sAllerBold);
        mProductPrice.setTypeface(NorthFishApplication.sAllerBold);
        mProductDescription.setTypeface(NorthFishApplication.sAllerRegular);
        // These calls read mProduct from the arguments, so the fragment has to be created through
        // newInstance.
        mProductName.setText(mProduct.getName());
        mProductPrice.setText(mProduct.getPriceText());
        mProductDescription.setText(mProduct.getDescription());
        // ImageLoader loads the photo asynchronously into the bound image view.
        ImageLoader.getInstance().displayImage(mProduct.getPhoto(), mProductImage);
    }
}

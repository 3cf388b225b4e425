/*
 * Lists one category's products and reports the tapped one to the host activity. newInstance wraps
 * the product list with Parceler into the arguments, and onCreate unwraps it into mProducts. Both
 * the adapter and onItemClick read from mProducts. The adapter is an ArrayAdapter subclass whose
 * getView inflates row_product only when no row is recycled, then fills in name, price and photo.
 * onAttach and onDetach set and clear the listener.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.parceler.Parcels;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Product;

/**
 * One menu tab: the products of one category; a tap reports the product to the host.
 */
public class ProductsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PRODUCTS = "products";

    private List<Product> mProducts;
    private OnFragmentInteractionListener mListener;

    public static ProductsFragment newInstance(List<Product> products) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCTS, Parcels.wrap(products));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProducts = Parcels.unwrap(getArguments().getParcelable(ARG_PRODUCTS));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);
        ListView listView = ButterKnife.findById(view, R.id.list);
        // The resource id 0 goes unused, because getView inflates its own row layout. ArrayAdapter
        // keeps the list it is given, so the rows follow mProducts itself.
        listView.setAdapter(new ArrayAdapter<Product>(getActivity(), 0, mProducts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row already holds the inflated layout, so only its data is rebound.
                // Every field is set on each call, so nothing from the previous item stays on
                // screen.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_product, parent, false);
                }
                Product product = getItem(position);
                TextView name = ButterKnife.findById(convertView, R.id.product_name);
                TextView price = ButterKnife.findById(convertView, R.id.product_price);
                name.setTypeface(NorthFishApplication.sAllerRegular);
                price.setTypeface(NorthFishApplication.sAllerBold);
                name.setText(product.getName());
                price.setText(product.getPriceText());
                // The image loads asynchronously, and the row is returned before it arrives.
                ImageLoader.getInstance().displayImage(product.getPhoto(),
                        (ImageView) ButterKnife.findById(convertView, R.id.product_image));
                return convertView;
            }
        });
        listView.setOnItemClickListener(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // position indexes mProducts directly. This lines up with the rows because the adapter
            // was built on the same list and no header views are added here.
            mListener.onProductSelected(mProducts.get(position));
        }
    }

    public interface OnFragmentInteractionListener {
        void onProductSelected(Product product);
    }
}

/*
 * Switches one container between a login form and a logged-in view that lists coupons.
 * onViewCreated shows the form, or calls onLogged when Shareds reports a stored login. doLogin
 * checks the email through SalesManagoApi; on success it stores the login and name in Shareds and
 * calls onLogged, which loads coupons and swaps in the logged-in view. Both network chains run on
 * a new thread, deliver on the main thread, and are held in one CompositeSubscription that
 * onDestroy unsubscribes. Coupon taps and the register button are forwarded to the hosting
 * activity when it implements OnFragmentInteractionListener.
 */
package pl.ralbelix.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.SalesManagoApi;
import pl.ralbelix.app.adapter.FishbonListAdapter;
import pl.ralbelix.app.dialog.ProgressDialog;
import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.util.Shareds;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows the fish club login form or, once logged in, the coupons offered to the user.
 * Activities that implement {@link FishClubFragment.OnFragmentInteractionListener}
 * are notified of interaction events.
 * Use the {@link FishClubFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FishClubFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String NAME = "FishClub";

    /**
     * Collects the login and coupon subscriptions so onDestroy can cancel both together; once
     * unsubscribed, it also unsubscribes anything added later.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Read in the constructor, so NorthFishApplication.sApplication has to be set before this
     * fragment is created.
     */
    private final Shareds mShareds;

    @InjectView(R.id.layout)
    protected ViewGroup mLayoutViewGroup;

    /**
     * Looked up in mLoggedView by showLoggedLayout and replaced on each call.
     */
    private ViewGroup mCouponsLayout;
    private TextView  mOffers;
    private TextView  mEmptyView;
    private Button    mLogout;

    /**
     * Looked up in mRegisterView by showRegisterLayout, again each time the form is shown.
     */
    private View      mRegisterView;
    private TextView  mLoginText;
    private TextView  mRegisterText;
    private EditText  mEmail;
    private Button    mLogin;
    private Button    mRegister;

    /**
     * Inflated in onCreateView alongside mRegisterView; the two are swapped in and out of
     * mLayoutViewGroup rather than inflated again.
     */
    private View      mLoggedView;

    /**
     * The last list emitted by the coupon observable, read by onLogged's onCompleted.
     */
    private List<Coupon> mCoupons;

    /**
     * Set by showProgressDialog and cleared only when hideProgressDialog dismisses a visible
     * dialog.
     */
    private ProgressDialog mProgressDialogFragment;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FishClubFragment.
     */
    public static FishClubFragment newInstance() {
        return new FishClubFragment();
    }

    public FishClubFragment() {
        mShareds = NorthFishApplication.sApplication.getShareds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BaseFragment sends this as the screen name on every resume.
        mScreenName = "FISHCLUB";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fish_club, container, false);
        ButterKnife.inject(this, view);

        // Passing container supplies layout params without attaching; the show methods add these
        // views to mLayoutViewGroup later.
        mRegisterView = inflater.inflate(R.layout.layout_register, container, false);
        mLoggedView = inflater.inflate(R.layout.layout_logged, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored login flag decides the first layout. A logged-in user skips the form and goes
        // straight to loading coupons, whose layout appears only when loading completes.
        if (mShareds.isLogged()) {
            onLogged(mShareds.getName());
        } else {
            showRegisterLayout();
        }
    }

    protected void showRegisterLayout() {
        // addView rejects a view that already has a parent, which is why onLogout removes the
        // logged view before calling this.
        mLayoutViewGroup.addView(mRegisterView);
        mLoginText = ButterKnife.findById(mRegisterView, R.id.login_text);
        mRegisterText = ButterKnife.findById(mRegisterView, R.id.register_text);
        mEmail = ButterKnife.findById(mRegisterView, R.id.email);
        mLogin = ButterKnife.findById(mRegisterView, R.id.login);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        });
        mRegister = ButterKnife.findById(mRegisterView, R.id.register);
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBecomeFishFanSelected();
            }
        });

        mLoginText.setTypeface(NorthFishApplication.sAmaticBold);
        mRegisterText.setTypeface(NorthFishApplication.sAmaticBold);
        mLogin.setTypeface(NorthFishApplication.sAmaticBold);
        mRegister.setTypeface(NorthFishApplication.sAmaticBold);
    }

    protected void hideRegisterLayout() {
        // Removing a view that is not a child has no effect, as when the user was already logged
        // in and the form was never added.
        mLayoutViewGroup.removeView(mRegisterView);
    }

    protected void showLoggedLayout() {
        mLayoutViewGroup.addView(mLoggedView);
        mOffers = ButterKnife.findById(mLoggedView, R.id.offers);
        mLogout = ButterKnife.findById(mLoggedView, R.id.logout);
        mCouponsLayout = ButterKnife.findById(mLoggedView, R.id.coupons);
        mEmptyView = ButterKnife.findById(mLoggedView, android.R.id.empty);
        // The empty view stays hidden; onLogged shows the no-coupons message in mOffers instead.
        mEmptyView.setVisibility(View.GONE);

        mOffers.setTypeface(NorthFishApplication.sAmaticBold);
        mLogout.setTypeface(NorthFishApplication.sAmaticBold);
        mEmptyView.setTypeface(NorthFishApplication.sAmaticBold);

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogout();
            }
        });
    }

    protected void hideLoggedLayout() {
        mLayoutViewGroup.removeView(mLoggedView);
    }

    protected void doLogin() {
        final String email = mEmail.getText().toString();

        // Example: an empty field shows the empty-email toast, and "abc" fails
        // Patterns.EMAIL_ADDRESS and shows the format toast; only a matching address reaches the
        // network.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.email_cant_be_empty, Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), R.string.email_format_incorrect, Toast.LENGTH_SHORT).show();
        } else {
            final SalesManagoApi salesManagoApi = NorthFishApplication.sApplication.getSalesManagoApi();
            // The dialog stays up until onCompleted or onError hides it.
            showProgressDialog();
            // The flatMap with a result selector calls basic for each hasContact response and
            // pairs the two responses, so onNext sees both. The work runs on a new thread and
            // results arrive on the main thread.
            mCompositeSubscription.add(
                    salesManagoApi.hasContact(new SalesManagoApi.HasContactRequestBody(email))
                    .flatMap(new Func1<SalesManagoApi.HasContactResponseBody, Observable<SalesManagoApi.BasicResponseBody>>() {
                        @Override
                        public Observable<SalesManagoApi.BasicResponseBody> call(SalesManagoApi.HasContactResponseBody hasContactResponseBody) {
                            return salesManagoApi.basic(new SalesManagoApi.BasicRequestBody(email));
                        }
                    }, new Func2<SalesManagoApi.HasContactResponseBody, SalesManagoApi.BasicResponseBody, Pair<SalesManagoApi.HasContactResponseBody, SalesManagoApi.BasicResponseBody>>() {
                        @Override
                        public Pair<SalesManagoApi.HasContactResponseBody, SalesManagoApi.BasicResponseBody> call(SalesManagoApi.HasContactResponseBody hasContactResponseBody, SalesManagoApi.BasicResponseBody basicResponseBody) {
                            return new Pair<>(hasContactResponseBody, basicResponseBody);
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Pair<SalesManagoApi.HasContactResponseBody, SalesManagoApi.BasicResponseBody>>() {
                        @Override
                        public void onCompleted() {
                            hideProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // getActivity is null once the fragment is detached, so in that case
                            // the error is dropped rather than shown.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(Pair<SalesManagoApi.HasContactResponseBody, SalesManagoApi.BasicResponseBody> hasContactResponseBodyBasicResponseBodyPair) {
                            // The email is the fallback name. It is kept when no contact matches
                            // case-insensitively with a non-empty name, or when reading the
                            // contacts throws, for example on a null list.
                            String name = email;
                            SalesManagoApi.HasContactResponseBody hasContactResponseBody = hasContactResponseBodyBasicResponseBodyPair.first;
                            SalesManagoApi.BasicResponseBody basicResponseBody = hasContactResponseBodyBasicResponseBodyPair.second;

                            // Set a name
                            try {
                                for (SalesManagoApi.ContactResponse contactResponse : basicResponseBody.getContacts()) {
                                    String tempName = contactResponse.getName();
                                    if (email.equalsIgnoreCase(contactResponse.getEmail()) && !TextUtils.isEmpty(tempName)) {
                                        name = contactResponse.getName();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only a true hasContact result logs the user in; the basic response
                            // affects only the stored name. Otherwise the not-found toast shows,
                            // and onCompleted still hides the dialog.
                            if (hasContactResponseBody != null && hasContactResponseBody.isResult()) {
                                // User is logged
                                mShareds.setLogged(true);
                                mShareds.setName(name);
                                onLogged(name);
                            } else {
                                // The user is not registered in SalesManago
                                Toast.makeText(getActivity(), R.string.no_email_in_database, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
            );
        }
    }

    /**
     * Subscribes to the application's coupon observable: onNext keeps the latest list, and
     * onCompleted swaps the layouts and builds the rows, so nothing changes until the stream
     * completes. name is used only in the no-coupons message.
     */
    protected void onLogged(final String name) {
        mCompositeSubscription.add(
                getFishClubFishbonsObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Coupon>>() {
                    @Override
                    public void onCompleted() {
                        hideRegisterLayout();
                        showLoggedLayout();

                        // Clears rows from any earlier build before adding new ones.
                        mCouponsLayout.removeAllViews();
                        // mCoupons holds the list from onNext, so the stream has to emit before it
                        // completes.
                        if (mCoupons.size() > 0) {
                            mOffers.setText(R.string.special_coupons_for_you);

                            ListAdapter fishbonListAdapter = new FishbonListAdapter(getActivity(), mCoupons);

                            // Example: a divider height of 15 px gives margin 15 and halfMargin 7
                            // by integer division, so each row gets 15 px side padding, 7 px top
                            // and bottom padding, and 15 px outer margins.
                            final int margin = getResources().getDimensionPixelSize(R.dimen.coupon_divider_height);
                            final int halfMargin = getResources().getDimensionPixelSize(R.dimen.coupon_divider_height) / 2;

                            // Rows are taken from the adapter and added directly to
                            // mCouponsLayout; passing null as the recycled view makes the adapter
                            // build each row new.
                            for (int i = 0; i < fishbonListAdapter.getCount(); i ++) {
                                final Coupon coupon = mCoupons.get(i);
                                View view = fishbonListAdapter.getView(i, null, mCouponsLayout);
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                view.setPadding(margin, halfMargin, margin, halfMargin);
                                // The cast assumes the adapter gives each row
                                // LinearLayout.LayoutParams.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                layoutParams.setMargins(margin, margin, margin, margin);
                                view.setLayoutParams(layoutParams);
                                // The listener captures this iteration's coupon, so each row
                                // reports its own coupon.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onCouponSelected(coupon);
                                    }
                                });
                                mCouponsLayout.addView(view);
                            }
                        } else {
                            mOffers.setText(String.format(getString(R.string.no_special_coupons_for_you), name != null ? name : ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the Rx contract onCompleted does not follow onError, so the
                        // layouts are not swapped and the current one stays.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<Coupon> coupons) {
                        mCoupons = coupons;
                    }
                })
        );
    }

    /**
     * Only the logged flag is cleared and the stored name is left in Shareds; the form reappears
     * with its views looked up again.
     */
    protected void onLogout() {
        hideLoggedLayout();
        showRegisterLayout();
        mShareds.setLogged(false);
    }

    protected void onBecomeFishFanSelected() {
        if (mListener != null) {
            mListener.onBecomeFishFanSelected();
        }
    }

    protected void showProgressDialog() {
        mProgressDialogFragment = new ProgressDialog();
        mProgressDialogFragment.show(getFragmentManager(), ProgressDialog.TAG);
        // Running pending transactions adds the dialog at once, so a quick hideProgressDialog
        // finds it visible and dismisses it.
        getFragmentManager().executePendingTransactions();
    }

    protected void hideProgressDialog() {
        // A dialog that is not yet visible is not dismissed, and its reference is kept.
        if (mProgressDialogFragment != null && mProgressDialogFragment.isVisible()) {
            mProgressDialogFragment.dismiss();
            mProgressDialogFragment = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity without the interface leaves mListener null, and each forwarding method then
        // does nothing.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment never calls an activity it has left.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops pending network callbacks from touching views or the
        // dialog after destruction.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private Observable<List<Coupon>> getFishClubFishbonsObservable() {
        // The cast requires the hosting application to be a NorthFishApplication.
        return ((NorthFishApplication)getActivity().getApplication()).getFishClubFishbonsObservable();
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Copies only width and height from the view's current params into AbsListView params; the
     * view must already have layout params.
     */
    private AbsListView.LayoutParams createListViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return new AbsListView.LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The item at position in the clicked adapter is cast to Coupon before it is
            // forwarded.
            mListener.onCouponSelected((Coupon) parent.getAdapter().getItem(position));
        }
    }

    protected void onCouponSelected(Coupon coupon) {
        if (mListener != null) {
            mListener.onCouponSelected(coupon);
        }
    }

    /**
     * Callbacks through which this fragment passes interaction events
     * to the hosting activity.
     */
    public interface OnFragmentInteractionListener {
        public void onBecomeFishFanSelected();
        /**
         * Receives the coupon of a tapped row or list item.
         */
        public void onCouponSelected(Coupon coupon);
    }

}

/*
 * Shows one coupon passed in through newInstance and lets the user activate it for a fixed period.
 * Activating records the time through Shareds, shows the activated overlay and starts a
 * CountDownTimer. While the timer runs, State is Waiting and taps are ignored; when it ends, the
 * overlay fades out and the record is removed. Because the time is stored, reopening the fragment
 * within the period resumes the countdown.
 */
package pl.ralbelix.app.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

import org.parceler.Parcels;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.R;
import pl.ralbelix.app.model.Coupon;
import pl.ralbelix.app.util.Shareds;
import pl.ralbelix.app.util.SimpleAnimatorListener;

public class CouponFragment extends BaseFragment {
    private static final String ARG_COUPON = "coupon";

    public static final String TAG = CouponFragment.class.getName();

    /**
     * In milliseconds, since it is compared with Date.getTime differences and passed to
     * CountDownTimer: 300000 ms is five minutes.
     */
    public static final long COUPON_TIME = 300000L;

    @InjectView(R.id.coupon_name)
    protected TextView mCouponName;
    @InjectView(R.id.coupon_price)
    protected TextView mCouponPrice;
    @InjectView(R.id.coupon_description)
    protected TextView mCouponDescription;
    @InjectView(R.id.coupon_image)
    protected ImageView mCouponImage;
    @InjectView(R.id.coupon_use)
    protected TextView mCouponUse;
    @InjectView(R.id.coupon_show)
    protected TextView mCouponShow;

    private Shareds mShareds;
    /**
     * Loaded in onViewCreated; the checks there treat -1 as no recorded activation.
     */
    private long    mCouponTimeUsed = -1;

    private Coupon mCoupon;

    private CountDownTimer mCountDownTimer;
    /**
     * Waiting from runCountDownTimer until showCouponUse; onCouponUseSelected acts only when not
     * Waiting.
     */
    private State mState = State.Idle;

    enum State {
        Waiting,
        Idle;
    }

    public static CouponFragment newInstance(Coupon coupon) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        // The coupon travels as a Parceler wrapper so the fragment can be rebuilt from its
        // arguments.
        args.putParcelable(ARG_COUPON, Parcels.wrap(coupon));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCoupon = Parcels.unwrap(getArguments().getParcelable(ARG_COUPON));
        }

        // mCoupon is read here without a check, so the fragment has to come from newInstance;
        // BaseFragment later passes this name to the tracker.
        mScreenName = String.format("FISHBONY: %s", mCoupon.getName());
        mShareds = ((NorthFishApplication)getActivity().getApplication()).getShareds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCouponName.setTypeface(NorthFishApplication.sAllerBold);
        mCouponPrice.setTypeface(NorthFishApplication.sAllerBold);
        mCouponDescription.setTypeface(NorthFishApplication.sAllerRegular);
        mCouponUse.setTypeface(NorthFishApplication.sAllerRegular);
        mCouponShow.setTypeface(NorthFishApplication.sAllerRegular);

        mCouponName.setText(mCoupon.getName());
        mCouponPrice.setText(mCoupon.getPriceText());
        mCouponDescription.setText(mCoupon.getDescription());
        ImageLoader.getInstance().displayImage(mCoupon.getPhoto(), mCouponImage);

        // Example: activated 120000 ms ago gives timeSinceUsed 120000, which is within 300000, so
        // the overlay shows without animation and the timer runs for the remaining 180000 ms.
        // Exactly 300000 also takes the first branch, with a zero-length timer. Anything older
        // only clears the record. A stored time at or after now matches neither branch and is
        // kept.
        mCouponTimeUsed = mShareds.getCouponTimeUsed(mCoupon);
        long now = new Date().getTime();
        long timeSinceUsed = now - mCouponTimeUsed;
        if (mCouponTimeUsed != -1 && timeSinceUsed > 0 && timeSinceUsed <= COUPON_TIME) {
            hideCouponUse(false);
            mCouponShow.setVisibility(View.VISIBLE);
            runCountDownTimer(COUPON_TIME - timeSinceUsed);
        } else if (mCouponTimeUsed != -1 && timeSinceUsed >= COUPON_TIME) {
            mShareds.removeCouponTimeUsed(mCoupon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling keeps onFinish from touching views and Shareds after the fragment is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @OnClick(R.id.coupon_use)
    protected void onCouponUseSelected() {
        if (mState != State.Waiting) {
            // The activation time is stored so a recreated fragment can resume the countdown; the
            // application is then told about the use.
            hideCouponUse(true);
            mShareds.setCouponTimeUsed(mCoupon);
            runCountDownTimer(COUPON_TIME);
            ((NorthFishApplication)getActivity().getApplication()).triggerCouponUseEvent(mCoupon);
        }
    }

    private void hideCouponUse(boolean withAnimation) {
        if (withAnimation) {
            mCouponShow.setAlpha(0f);
            mCouponShow.setVisibility(View.VISIBLE);
            mCouponShow.animate().alpha(1.0f).setDuration(400);
        } else {
            mCouponShow.setVisibility(View.VISIBLE);
        }
        // The label changes in both paths, so it reads as activated whether the countdown is new
        // or resumed.
        mCouponUse.setText(getString(R.string.coupon_was_activated));
    }

    private void runCountDownTimer(long time) {
        // Any earlier timer is cancelled first so only one countdown can reach showCouponUse.
        mState = State.Waiting;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showCouponUse();
            }
        };
        mCountDownTimer.start();
    }

    private void showCouponUse() {
        // Returns to Idle before the fade so the coupon can be used again at once. The overlay
        // becomes invisible only when the fade ends, and removing the record stops onViewCreated
        // from resuming an expired countdown.
        mState = State.Idle;
        mCouponShow.setAlpha(1f);
        mCouponShow.animate().alpha(0f).setDuration(400).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCouponShow.setVisibility(View.INVISIBLE);
            }
        });
        mCouponUse.setText(getString(R.string.use_coupon));
        mShareds.removeCouponTimeUsed(mCoupon);
    }
}

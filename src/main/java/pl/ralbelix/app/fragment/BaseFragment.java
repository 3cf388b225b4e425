/*
 * Gives fragments shared screen-view tracking. onCreate fetches the application's tracker. A
 * subclass that assigns mScreenName in its own onCreate gets that name set on the tracker in
 * onActivityCreated and a screen-view hit sent on every onResume. Fragments that leave mScreenName
 * null send nothing.
 */
package pl.ralbelix.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.ralbelix.app.NorthFishApplication;

public class BaseFragment extends Fragment {
    protected Tracker mTracker;
    protected String mScreenName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the hosting application to be a NorthFishApplication.
        mTracker = ((NorthFishApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mScreenName != null) {
            mTracker.setScreenName(mScreenName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mScreenName != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mScreenName != null) {
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}

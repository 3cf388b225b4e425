/*
 * Shared base for activities that shows update dialogs. An intent carrying FROM_NOTIFICATION_KEY
 * opens the new-update dialog at once. Any other launch subscribes to the application-wide update
 * Observable, which runs on a new thread and delivers on the main thread. An Update with a true
 * status then shows UpdateDialog. mIsAfterSaveInstanceState is set in onSaveInstanceState and
 * cleared in onResume, so no dialog is started while state is saved. All subscriptions go into one
 * CompositeSubscription, which onDestroy releases.
 */
package pl.ralbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import pl.ralbelix.app.NorthFishApplication;
import pl.ralbelix.app.dialog.NewUpdateDialog;
import pl.ralbelix.app.dialog.UpdateDialog;
import pl.ralbelix.app.model.Update;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends ActionBarActivity implements NewUpdateDialog.OnFragmentInteractionListener {

    public static final String FROM_NOTIFICATION_KEY = "from_notification";

    /**
     * Static, so it is shared by every instance for the life of the process: the new-update dialog
     * appears once per process unless it is requested from a notification.
     */
    private static boolean sWasDialogShown = false;
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private boolean mIsAfterSaveInstanceState = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification launch takes only this branch, so that instance never subscribes to the
        // update stream.
        if (getIntent() != null && getIntent().hasExtra(FROM_NOTIFICATION_KEY)) {
            showNewUpdateDialog(true);
        } else {
            mCompositeSubscription.add(getUpdateObservable()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Update>() {
                        @Override
                        public void onCompleted() {
                            // do nothing
                        }

                        @Override
                        public void onError(final Throwable throwable) {
                            // do nothing
                        }

                        @Override
                        public void onNext(final Update update) {
                            // An update that arrives while state is saved is dropped, not queued,
                            // so it is not shown when the activity resumes.
                            if (update.getStatus() && !mIsAfterSaveInstanceState) {
                                onUpdate();
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsAfterSaveInstanceState = false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsAfterSaveInstanceState = true;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super so no onNext can reach an activity that is being destroyed.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private Observable<Update> getUpdateObservable() {
        return ((NorthFishApplication) getApplication()).getUpdateObservable();
    }

    @Override
    public void onUpdate() {
        UpdateDialog.show(getSupportFragmentManager());
    }

    private void showNewUpdateDialog(final boolean fromNotification) {
        final Fragment updateDialog = getSupportFragmentManager().findFragmentByTag(NewUpdateDialog.TAG);
        // The tag lookup stops a second copy when the fragment manager already holds the dialog,
        // for example one restored after rotation. The fromNotification flag bypasses the
        // once-per-process flag.
        if (updateDialog == null && (!sWasDialogShown || fromNotification)) {
            NewUpdateDialog.show(getSupportFragmentManager());
            sWasDialogShown = true;
        }
    }
}

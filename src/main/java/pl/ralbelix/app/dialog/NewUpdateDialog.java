/*
 * Puts a title-less dialog on screen and passes the user's choice to the host activity. show adds
 * a fresh instance under TAG. onAttach takes the activity as listener when it implements
 * OnFragmentInteractionListener, and onDetach drops it again. onCreateView wires both buttons: one
 * dismisses and then calls onUpdate, the other only dismisses.
 */
package pl.ralbelix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import pl.ralbelix.app.R;

/**
 * Tells that new data is available: "update" hands over to the activity's onUpdate, "later"
 * closes the dialog.
 */
public class NewUpdateDialog extends DialogFragment {
    public static final String TAG = NewUpdateDialog.class.getName();

    private OnFragmentInteractionListener mListener;

    /**
     * Each call adds a new instance under TAG.
     */
    public static void show(FragmentManager fm) {
        new NewUpdateDialog().show(fm, TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity lacks the interface, mListener stays null and the update button then
        // only closes the dialog.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_update, container, false);
        ButterKnife.findById(view, R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read into a local before dismiss(). That way onUpdate still
                // reaches the activity even if dismissing detaches the fragment and onDetach
                // clears mListener first.
                OnFragmentInteractionListener listener = mListener;
                dismiss();
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
        ButterKnife.findById(view, R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This has to run before the dialog gets its content, which DialogFragment sets after this
        // method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface OnFragmentInteractionListener {
        void onUpdate();
    }
}

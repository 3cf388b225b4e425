/*
 * Reuses the update dialog's layout and lifecycle but replaces doUpdate with a no-op.
 */
package pl.ralbelix.app.dialog;

public class ProgressDialog extends UpdateDialog {
    public static final String TAG = ProgressDialog.class.getName();

    @Override
    protected void doUpdate() {
        // really do nothing
    }
}

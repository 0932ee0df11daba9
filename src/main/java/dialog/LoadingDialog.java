/*
 * Shows an indeterminate spinner in a dialog fragment. The user cannot dismiss it by back press or
 * outside touch, so only code can close it.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/** A spinner shown while a request is out. */
public class LoadingDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        return new ProgressBar(getContext());
    }
}

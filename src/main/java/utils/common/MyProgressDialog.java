package utils.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog of AppHelper.showLoading: a spinner with a message.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }
}

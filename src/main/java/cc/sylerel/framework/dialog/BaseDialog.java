/*
 * A Dialog base that keeps the context it was built with in mContext for subclasses.
 */
package cc.sylerel.framework.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }
}

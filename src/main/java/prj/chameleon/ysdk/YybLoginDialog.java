/*
 * Builds the login choice dialog through its Builder: the listeners and the cancelable flag are
 * collected first, then create makes an AlertDialog with the title and two buttons. The Builder
 * keeps no dialog, so each create returns a new one.
 */
package prj.chameleon.ysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog where the player picks QQ or WX to log in with.
 */
public class YybLoginDialog extends AlertDialog {

    protected YybLoginDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener qqLoginListener;
        private DialogInterface.OnClickListener wxLoginListener;
        /**
         * Cancelable unless setCancelable(false) is called before create.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQqLoginListener(DialogInterface.OnClickListener listener) {
            qqLoginListener = listener;
            return this;
        }

        public Builder setWxLoginListener(DialogInterface.OnClickListener listener) {
            wxLoginListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * QQ is the positive button, WX the negative one.
         */
        public YybLoginDialog create() {
            // The fields are read here, so setters called after create don't change a dialog
            // already made.
            YybLoginDialog dialog = new YybLoginDialog(context);
            dialog.setTitle("登录");
            // ExampleGameRun clicks this positive button to log in with QQ.
            dialog.setButton(BUTTON_POSITIVE, "QQ登录", qqLoginListener);
            dialog.setButton(BUTTON_NEGATIVE, "微信登录", wxLoginListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}

/*
 * A bottom-anchored Dialog using the CustomDialogStyle theme and window animation, sized to the
 * shorter screen side and canceled by an outside tap; an optional OnBackPressedListener is told
 * about each back press after the default handling. The nested Builder inflates a confirm/cancel
 * layout, wires both buttons to a Callback and installs the view as content. The cancel button, a
 * back press and an outside tap each end in Callback.onCancel, while confirm only reports and
 * leaves the dialog open.
 */
package dialog;

import com.drarinex.musciextract.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import screen.ScreenUtils;

public class CustomDialog extends Dialog {
    private View contentView;
    /**
     * Optional; while null, a back press gets only the default Dialog handling.
     */
    private OnBackPressedListener listener;


    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public void setListener(OnBackPressedListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Super runs first, so for a cancelable dialog the dialog is already canceled, and its
        // cancel listener has run, before this listener is called.
        super.onBackPressed();
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    /**
     * 功能描述：适合触屏设备，点击外部取消
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor padding lets the content reach the window edges, so the whole width
        // chosen below is usable.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        int windowWidth = ScreenUtils.getScreenWidth(getContext());
        int windowHeight = ScreenUtils.getScreenHeight(getContext());
        // Takes the shorter side: a 1080x2340 portrait screen gives 1080, and the same device
        // rotated to 2340x1080 also gives 1080, so the dialog keeps one width in both
        // orientations.
        if (windowWidth < windowHeight) {
            lp.width = windowWidth;
        } else {
            lp.width = windowHeight;// 这样就能同时按屏幕宽度缩放
        }

        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.CustomDialogStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the root's XML layout attributes are not applied; the
        // Builder passes explicit params instead.
        contentView = inflater.inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(@NonNull View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    public static class Builder {
        private Context context;
        /**
         * Set by build before createView runs; the cancel button dismisses whatever this field
         * holds when it is clicked.
         */
        private CustomDialog dialog;
        private Button confirmButton;
        private Button cancelButton;
        /**
         * Read when a button is clicked, not when it is wired, so setCallback still takes effect
         * if called after build.
         */
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        private View createView() {
            // The layout must contain Buttons with ids btn_exit and btn_cancel, or findViewById
            // returns null and wiring the listener throws.
            View layout = View.inflate(context, getLayoutId(), null);
            confirmButton = (Button) layout.findViewById(R.id.btn_exit);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Confirm does not dismiss the dialog; the callback has to close it.
                        callback.onConfirm();
                    }
                }
            });

            cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss does not fire the OnCancelListener set in build, so this path
                    // reports onCancel exactly once.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            return layout;
        }

        public CustomDialog build() {
            dialog = new CustomDialog(context);
            View contentView = createView();
            // MATCH_PARENT fills the window width set in onCreate; the height wraps the content.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Covers a back press and an outside tap, which both go through cancel rather than the
            // cancel button.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            return dialog;
        }

        /**
         * Protected so a Builder subclass can supply another layout, which still needs the same
         * two button ids.
         */
        protected int getLayoutId() {
            return R.layout.dialog_custom_confirm;
        }


        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public interface Callback {
            void onConfirm();

            void onCancel();
        }


    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}

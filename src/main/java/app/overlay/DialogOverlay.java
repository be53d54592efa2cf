/*
 * Shows a view in its own WindowManager window over an activity and removes it again. showOverlay
 * defers the work until the activity's decor view is attached. addOverlayView then wraps the view
 * in a new FrameLayout and adds that wrapper as a full-screen translucent window, a system overlay
 * when DialogX.globalHoverWindow is set. dismissOverlay finds the wrapper as the view's parent, so
 * it needs the view's tag to hold its BaseDialog.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.NoTouchInterface;

import com.kongzue.dialogx.DialogX;
import util.LayoutParamsUtil;

public class DialogOverlay {



    /**
     * Removes the FrameLayout wrapper that addOverlayView put round v. Does nothing when v's tag
     * is not a BaseDialog with a non-null getOwnActivity().
     */
    public static void dismissOverlay(View v) {
        BaseDialog dialog = (BaseDialog) v.getTag();
        if (dialog != null && dialog.getOwnActivity() != null) {
            WindowManager windowManager = (WindowManager) dialog.getOwnActivity().getSystemService(Context.WINDOW_SERVICE);
            // The parent is the wrapper FrameLayout that was handed to WindowManager.addView, so v
            // must still sit inside it; removal happens synchronously.
            windowManager.removeViewImmediate((View) v.getParent());
        }
    }

    public static void showOverlay(Activity activity, View v, boolean cancelable) {
        try {
            // Adding a window before the decor view is attached can fail for lack of a window
            // token, so the add is posted to run once the view is attached.
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                addOverlayView(activity, v, cancelable);
            } else {
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        addOverlayView(activity, v, cancelable);
                    }
                });
            }
        } catch (Exception e) {
            // If anything above throws, the view is still added directly, but only while the
            // activity is not destroyed.
            if (activity != null && !activity.isDestroyed()) {
                addOverlayView(activity, v, cancelable);
            }
        }
    }

    private static void addOverlayView(Activity activity, View v, boolean cancelable) {
        // Without overlay permission in hover mode, a toast is shown, the system permission screen
        // opens and nothing is displayed; showOverlay has to be called again afterwards.
        if (DialogX.globalHoverWindow && !Settings.canDrawOverlays(activity)) {
            Toast.makeText(activity, "使用 DialogX.globalHoverWindow 必须开启悬浮窗权限", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivity(intent);
            return;
        }

        FrameLayout layout = new FrameLayout(activity);
        // A view can have only one parent, so detaching it first lets the same view be shown again
        // after an earlier overlay.
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.addView(v, frameLayoutParams);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // No width or height is set, so the default MATCH_PARENT size of
        // WindowManager.LayoutParams applies.
        windowParams.gravity = Gravity.CENTER_VERTICAL;
        windowParams.format = PixelFormat.TRANSPARENT;
        // Hover mode uses TYPE_APPLICATION_OVERLAY on API 26+ and TYPE_PHONE below; otherwise the
        // window is an attached dialog tied to the activity's own window.
        windowParams.type = (DialogX.globalHoverWindow ? ((Build.VERSION.SDK_INT >= 26) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE) : WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // The window resizes when the soft keyboard opens.
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        if (!cancelable) {
            // Forward touches to the activity of the topmost dialog that belongs to this activity
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Activity curActivity = activity;
                    // Searches newest dialogs first and skips NoTouchInterface dialogs. If the first match's getDialogView() is
                    // null, the touch is left unhandled.
                    for (int i = BaseDialog.getRunningDialogList().size() - 1; i >= 0; i--) {
                        BaseDialog dialog = BaseDialog.getRunningDialogList().get(i);
                        if (dialog instanceof NoTouchInterface) continue;
                        if (dialog.getOwnActivity() == activity) {
                            if (dialog.getDialogView() == null) {
                                return false;
                            }
                            curActivity = dialog.getOwnActivity();
                            break;
                        }
                    }
                    // A matching dialog's owner equals activity, so the target is always the
                    // original activity; the loop only decides whether to return false early.
                    return curActivity.dispatchTouchEvent(motionEvent);
                }
            });
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28+ the content may extend into display cutouts on the short edges.
            LayoutParamsUtil.setCutoutMode(windowParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        windowManager.addView(layout, windowParams);

    }

}

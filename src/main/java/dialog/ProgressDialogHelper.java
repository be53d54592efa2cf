/*
 * Shows a non-cancelable QMUI dialog with a percent progress bar and a status line, and drives
 * both from ProgressEvents received over EventBus. The constructor builds the views, showDialog
 * resets the bar and subscribes, and dismissDialog unsubscribes and closes the dialog. Events
 * carry a state that picks the status text and a progress value; -1 means unknown and steps the
 * bar forward instead.
 */
package dialog;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ProgressEvent;

public class ProgressDialogHelper {
    private QMUIDialog dialog;
    private QMUIProgressBar progressBar;
    private TextView textView;
    private Activity activity;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(activity);
        builder.setLayout(R.layout.dialog_progress);
        dialog = builder.setTitle(R.string.progress_title).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        progressBar = (QMUIProgressBar) dialog.findViewById(R.id.progress_bar);
        progressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
            @Override
            public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                // Integer percent of the maximum: with the maximum of 100 set below, a value of 37
                // reads "37%".
                return value * 100 / maxValue + "%";
            }
        });
        progressBar.setMaxValue(100);
        progressBar.setProgress(0);
        textView = (TextView) dialog.findViewById(R.id.status_text);
        textView.setText(R.string.progress_start);
    }

    public void dismissDialog() {
        // Unsubscribes before the checks, so events stop even when the dismiss itself is skipped.
        EventBus.getDefault().unregister(this);
        try {
            if (dialog == null || activity == null || activity.isFinishing()) {
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            // After any failure the reference is dropped, so later calls return at the null check.
            dialog = null;
        }
    }

    public void resetProgress() {
        progressBar.setProgress(0);
        progressCount = 0;
    }

    /**
     * Counts unknown-progress events since the last show or reset.
     */
    private int progressCount = 0;

    public void showDialog() {
        progressBar.setProgress(0);
        // EventBus rejects registering the same subscriber twice, so unregistering first lets
        // showDialog be called again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        dialog.show();
        progressCount = 0;
    }

    @Subscribe
    public void onEvent(ProgressEvent progressEvent) {
        if (progressEvent != null) {
            // States outside 1 to 4 leave the text unchanged; the progress value is still applied.
            switch (progressEvent.state) {
                case 1:
                    textView.setText(R.string.progress_start);
                    break;
                case 2:
                    textView.setText(R.string.progress_ing);
                    break;
                case 3:
                    textView.setText(R.string.progress_succ);
                    break;
                case 4:
                    textView.setText(R.string.progress_fail);
                    break;
            }
            int process = progressEvent.progress;
            if (process == -1) {
                // unknown progress: advance 2% per event, never reaching 100
                int currentProcess = progressCount * 2;
                progressCount += 1;
                // With the 2-per-event step, the 51st unknown event would give 100; it is held at
                // 99, as is every later one.
                if (currentProcess >= 100) {
                    currentProcess = 99;
                }
                progressBar.setProgress(currentProcess);
            } else {
                // Known values go to the bar unchanged.
                progressBar.setProgress(progressEvent.progress);
            }
        }
    }
}

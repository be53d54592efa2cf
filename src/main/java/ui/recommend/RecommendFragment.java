/*
 * Shows one action button whose label and click behaviour depend on whether ads are allowed, and
 * refreshes it when a payment event arrives. The view is found and set up on attach, and PayEvent
 * notifications from EventBus rerun the same setup on the main thread.
 */
package ui.recommend;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.drarinex.apprecommend.R;

import app.media3.AppConfig;
import app.part.PartBase;
import app.settings.AdPolicy;
import app.threads.ThreadManager;
import event.PayEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends PartBase {

    private Button actionButton;

    /**
     * Calling this again replaces the click listener, so repeated refreshes do not stack handlers.
     */
    private void setupButton() {
        if (AdPolicy.isAdAllowed()) {
            actionButton.setText(getActivity().getString(R.string.recommend_action_vip));
        } else {
            actionButton.setText(getActivity().getString(R.string.recommend_action_save));
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy is read again at click time, so a change made after the label was set
                // still picks the current branch.
                if (!AdPolicy.isAdAllowed()) {
                    sendEvent("ACTION_EXCUTE_FINAL", null);
                } else {
                    AppConfig.reportEvent(getActivity(), "NAME_FORMAT");
                }
            }
        });
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
        // Registration with EventBus here is undone in onActivityDestroyed; keep the two paired.
        EventBus.getDefault().register(this);
        actionButton = view.findViewById(R.id.recommend_action_button);

        setupButton();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PayEvent ev) {
        // A plain Subscribe delivers on the posting thread, so the button update is posted to the
        // main handler.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setupButton();
            }
        });
    }
}

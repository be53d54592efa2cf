/*
 * Drives the lifecycle of its banner view and tears the view down when told to. The view follows
 * onResume, onPause and release. It is destroyed on context event 2305843009213693954 or when a
 * PayEvent reports a paid order. EventBus registration lasts from onCreate to release.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import event.PayEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.threads.ThreadManager;
import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.PartBannerAdView;

/**
 * Vip presenter
 */

public class VipPresenter extends BaseEditPresenter<PartBannerAdView> {

    public VipPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void release() {
        // Unregistered before the base release and the view teardown, so no new PayEvent is
        // delivered from this point on.
        EventBus.getDefault().unregister(this);
        super.release();
        if (view != null) {
            view.destroy();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long what, Object... args) {

        // Only this key is handled, and super.onEvent is never called here, unlike in the other
        // presenters.
        if (what == 2305843009213693954L) {
            if (view != null) {
                view.destroy();
            }
        }
    }

    @Subscribe
    public void onEvent(final PayEvent event){
        // Delivery happens on the posting thread, so the check and destroy are moved to the main
        // handler.
        ThreadManager.getMainHandler().post(new Runnable() {

            public void run() {
                // The view is destroyed only for a non-null order whose isPayed returns true, and
                // only if the view still exists when the runnable runs.
                if (event != null && event.order != null && event.order.isPayed() && view != null){
                    view.destroy();
                }
            }
        });
    }
}

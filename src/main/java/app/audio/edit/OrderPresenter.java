/*
 * Presenter for the order view that refreshes it once a payment completes. It registers on
 * EventBus in onCreate and unregisters in release, and forwards resume and pause to the view. When
 * a PayEvent arrives, it moves to the main handler and refreshes the view only if the order is
 * paid. clearOrder asks the host to clear the order.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.pay.model.UserOrderModel;

import app.detail.PresenterContext;
import app.detail.part.OrderView;
import app.editor.base.BaseEditPresenter;
import event.PayEvent;
import app.threads.ThreadManager;

public class OrderPresenter extends BaseEditPresenter<OrderView> {

    public OrderPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    @Override
    public <T> T invoke(long action, Object...args) {
        // Every action code falls to default, so invoke always returns null.
        switch ((int) action) {
            default:
                return null;
        }
    }

    @Override
    public void onEvent(long action, Object...args) {
        super.onEvent(action, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in release. Without it, onEvent(PayEvent) is
        // never delivered.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void release() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.release();
        // The view is refreshed after the base release runs.
        view.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        view.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        view.pause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(PayEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    UserOrderModel order = event.order;
                    // Only a non-null order that reports paid causes a refresh.
                    if (order != null && order.isPayed()) {
                        if (view != null) {
                            view.refresh();
                        }
                    }
                }
            }
        });
    }

    public void clearOrder() {
        // Sends the action code with no payload.
        callback.send(2305843009213693954L);
    }
}

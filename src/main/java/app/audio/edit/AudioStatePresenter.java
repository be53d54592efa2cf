/*
 * Serves the output-name panel's state to the other presenters and keeps the panel in step with
 * bus events. invoke answers three api codes from the view: the validity flag, the first output
 * name and the output items. The presenter registers with EventBus in onCreate and unregisters in
 * release. A NameFormatHolder event refreshes the names, and a PayEvent passes its order to the
 * view on the main thread. onEvent(long, ...) merges items into the view for code 1048592L.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.nameformat.NameFormatHolder;
import app.detail.part.OutputNamePanel;
import event.PayEvent;
import app.threads.ThreadManager;

public class AudioStatePresenter extends BaseEditPresenter<OutputNamePanel> {

    public AudioStatePresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    /**
     * Codes 1048584L, 1048578L and 1048580L are answered from the view without a null check, so
     * the view must be attached; any other code returns null. The casts are unchecked, so callers
     * must expect a Boolean, the view's name type and the view's item type.
     */
    @Override
    public <T> T invoke(long api, Object... parms) {
        if (api == 1048584L) {
            return (T)Boolean.valueOf(view.isOutputValid());
        } else if (api == 1048578L) {
            return (T)view.getFirstOutputName();
        } else if (api == 1048580L) {
            return (T)view.getOutputItems();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(NameFormatHolder holder) {
        // Name refreshes happen only for a holder that carries formatInfo; a null holder or null
        // formatInfo is ignored.
        if (view != null && holder != null && holder.formatInfo != null) {
            view.refreshOutputNames();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(final PayEvent event) {
        // EventBus calls this on the posting thread by default, so the order is handed to the view
        // on the main handler.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null && event != null) {
                    view.onOrderPaid(event.order);
                }
            }
        });
    }

    /**
     * parms[0] must be an ArrayList. The merge happens before super.onEvent sees the call.
     */
    @Override
    public void onEvent(long api, Object... parms) {
        if (api == 1048592L && view != null) {
            view.mergeOutputItems((ArrayList)parms[0]);
        }
        super.onEvent(api, parms);
    }
}

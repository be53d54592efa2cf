/*
 * Assigns LoginActivity's two bound view fields from a root view and clears them again on unbind.
 */
package com.drarinex.musciextract.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.zalvetra.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mWXLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mWXLoginBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
      LoginActivity target = this.target;
      // unbind works only once: target is cleared, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTopBar = null;
      target.mWXLoginBtn = null;
    }
}

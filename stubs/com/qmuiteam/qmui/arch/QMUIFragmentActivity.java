// Stand-in for the not-served QMUI arch module (com.qmuiteam:arch): QMUIFragmentActivity, an
// activity whose content is one fragment container.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIFragmentActivity extends AppCompatActivity {

    /**
     * Id of the FrameLayout that holds the fragments.
     */
    public abstract int getFragmentContainerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getFragmentContainerId());
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

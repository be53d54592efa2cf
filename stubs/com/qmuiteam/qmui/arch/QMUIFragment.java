// Stand-in for the not-served QMUI arch module (com.qmuiteam:arch): QMUIFragment, a fragment
// whose view comes from onCreateView() and which can be told about back presses.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragment extends Fragment {

    /**
     * Builds this fragment's view.
     */
    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    /**
     * Whether a default top bar should be put above the view. The stand-in adds none.
     */
    protected boolean shouldUseDefaultTopBar() {
        return false;
    }

    /**
     * How far (px) the previous page sits offset during swipe-back. The stand-in has no
     * swipe-back, so nothing reads it.
     */
    protected int backViewInitOffset() {
        return 0;
    }

    /**
     * A hook the decompiled subclasses override under this (minified) name; the arch module's
     * own name for it is not known. The stand-in never calls it.
     */
    public void T() {
    }

    /**
     * Back pressed while this fragment is shown: leaves this fragment, and the activity when it
     * is the last one on the back stack.
     */
    public void onBackPressed2() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}

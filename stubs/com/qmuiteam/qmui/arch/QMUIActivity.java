// Stand-in for the not-served QMUI arch module (com.qmuiteam:arch): QMUIActivity as a plain
// AppCompatActivity; the swipe-back gesture of the real one is not provided.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    /**
     * How far (px) the previous page sits offset while this one is swiped back. The stand-in has
     * no swipe-back, so nothing reads it.
     */
    protected int backViewInitOffset() {
        return 0;
    }

    /**
     * What back does on this page; subclasses override it to go back inside the page first.
     */
    protected void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }
}

/*
 * A plain Button subclass for the VIP dialog's WeChat pay button whose constructors only pass
 * their arguments on, so it can be built in code or inflated from layout XML.
 */
package com.drarinex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "pay with WeChat" button of the VIP dialog.
 */
public class WechatPayBtn extends Button {
    public WechatPayBtn(Context context) {
        super(context);
    }

    public WechatPayBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WechatPayBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

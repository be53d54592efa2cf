/*
 * Base class for the operation buttons: it inflates an icon-plus-label layout into this
 * LinearLayout, holds an OperationConfig that subclasses fill in, and reports clicks as an
 * analytics event. Each subclass writes its config and calls setText and setBg from its own init.
 * It overrides bind to keep the item, and calls super.onClick first so the event is sent before
 * its own action runs. adjustWidth sizes the container to one fifth of the usable screen width,
 * and that width is cached in AppConstants after the first call.
 */
package com.drarinex.musciextract.module.operation.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.R;

import java.util.HashMap;

import app.core.AppConstants;
import screen.ScreenUtils;

public class OperationButton extends LinearLayout implements View.OnClickListener, OperationBinder{
    private LinearLayout container;
    private ImageView icon;
    private TextView label;
    /**
     * Created inline so it already exists when a subclass init writes icon, text and type into it;
     * onClick reads opType and position from it.
     */
    protected OperationConfig config = new OperationConfig();
    /**
     * Only the (Context, Activity) constructor assigns this; the AttributeSet constructors leave
     * it null, so getTopActivity returns null for buttons built that way.
     */
    protected Activity activity;

    public OperationButton(Context context,Activity activity) {
        super(context);
        initViews(context);
        this.activity = activity;
    }


    private void initViews(Context context) {
        // Inflating with this as root attaches the layout as children, which is why the
        // findViewById calls below find the three views.
        LayoutInflater.from(context).inflate(R.layout.layout_op_button, this);
        container = findViewById(R.id.container);
        icon = findViewById(R.id.operation_icon);
        label = findViewById(R.id.operation_text);
        // The listener sits on the whole button, so a tap anywhere on it, not only on the icon,
        // reaches onClick.
        this.setOnClickListener(this);

    }

    @Override
    public void bind(Object o,int position) {
        // Only the position is kept here; each subclass stores the item itself in its own
        // override.
        config.position = position;
    }

    public void adjustWidth(Context context){
        if (container != null) {
            // Nothing is resized when the container or its layout params are missing.
            if(container.getLayoutParams() != null){
                // Width is computed once: screen width minus margins, split into five columns
                if(AppConstants.kindNone <=0) {
                    AppConstants.kindNone = ScreenUtils.getScreenWidth(context);
                    // For example, with a 1080px screen and 28dp converting to 84px, kindDefault
                    // is (1080 - 84) / 5 = 199 by integer division. Later calls skip this block
                    // because kindNone is already positive.
                    AppConstants.kindDefault = (AppConstants.kindNone - ScreenUtils.dp2px(context, 28.0F)) / 5;
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = AppConstants.kindDefault;
                container.setLayoutParams(params);
            }
        }
    }

    public OperationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OperationButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Returns null here; subclasses return whatever their bind stored.
     */
    public Object getData() {
        return null;
    }



    protected Activity getTopActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        if (config != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The value joins type and position, e.g. opType 2 at position 5 gives "2_5".
            map.put("optype", config.opType + "_" + config.position);
            EventReportUtil.reportEvent("operation", map);
        }
    }


    /**
     * The parameter hides the icon field, hence this.icon.
     */
    public void setBg(int icon) {
        this.icon.setBackgroundResource(icon);
    }

    public void setText(String text) {
        this.label.setText(text);
    }
}

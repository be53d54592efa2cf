/*
 * A focusable, clickable banner that inflates the tips_bar layout into itself and looks up its
 * icon, text and close-button views. Callers attach a click handler to the close button through
 * setCloseListener.
 */
package com.drarinex.musciextract.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.zalvetra.R;

public class TipsBar extends RelativeLayout {
  private ImageView icon;
  protected ImageView closeButton;
  protected TextView text;

  /**
   * Called from the constructor, so the child views exist as soon as construction returns.
   */
  private void init(Context context) {
    View.inflate(context, R.layout.tips_bar, this);
    setFocusable(true);
    setClickable(true);
    getResources();
    this.icon = ((ImageView) findViewById(R.id.icon));
    this.text = ((TextView) findViewById(R.id.text));
    this.closeButton = ((ImageView) findViewById(R.id.close_button));
  }

  public TipsBar(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  /**
   * A null listener or a missing close button is ignored, so any listener already set stays in
   * place.
   */
  public void setCloseListener(View.OnClickListener paramOnClickListener) {
    if ((paramOnClickListener != null) && (this.closeButton != null))
      this.closeButton.setOnClickListener(paramOnClickListener);
  }
}

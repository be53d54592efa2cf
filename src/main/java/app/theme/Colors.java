/*
 * Shared theme colors, parsed once from hex strings into mutable static ints.
 */
package app.theme;

import android.graphics.Color;

/**
 * APP 颜色定义
 */
public class Colors {
  public static int primaryColor = Color.parseColor("#b6453b");//不透明的
  public static int primaryColorTranslucent = Color.parseColor("#77b6453b");//半透明
}

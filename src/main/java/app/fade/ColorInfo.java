/*
 * Holds one colour as a packed ARGB int, its alpha fraction and a lowercase hex string, all
 * derived together by the int constructor.
 */
package app.fade;

import color.ColorUtils2;

public class ColorInfo {
    public float alpha = 1f;
    public int colorInt = 0xff000000;
    public String colorStr = "";

    public ColorInfo() {
    }

    public ColorInfo(int colorInt) {
        this.colorInt = colorInt;
        alpha = ColorUtils2.alphaFraction(colorInt);
        // substring(1) drops the first character of the helper's output before lowercasing, so
        // colorStr never includes it; the no-argument constructor leaves colorStr empty.
        colorStr = ColorUtils2.toHexString(colorInt, false).substring(1).toLowerCase();
    }

    @Override
    public String toString() {
        return "ColorInfo{" +
                "alpha=" + alpha +
                ", colorInt=" + colorInt +
                ", colorStr='" + colorStr + '\'' +
                '}';
    }
}

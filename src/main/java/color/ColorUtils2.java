/*
 * Static helpers for int ARGB colors: they set or read the alpha byte, read or replace HSV
 * brightness through android.graphics.Color, and format colors as hex strings.
 */
package color;

import android.graphics.Color;

public class ColorUtils2 {

    public static int colorWithAlpha(float alpha, int color) {
        int alphaByte = alphaToByte(alpha);
        // Only the top byte is replaced, so alpha 0.5 rounds to 128 and turns 0x00FF00 into
        // 0x8000FF00.
        return (alphaByte << 24) | (color & 0x00FFFFFF);
    }

    public static int alphaToByte(float alpha) {
        return Math.round(alpha * 255.0F);
    }

    public static int withBrightness(int color, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }

    public static float alphaFraction(int color) {
        return Color.alpha(color) / 255.0F;
    }

    public static String toHexString(int color, boolean alpha) {
        return String.format(alpha ? "#%08X" : "#%06X", color & (alpha ? 0xFFFFFFFF : 0x00FFFFFF)).toUpperCase();
    }

    public static float getBrightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }
}

/*
 * Wraps one NameFormatInfo, passed to the constructor, in a public field that callers can
 * reassign.
 */
package app.nameformat;

import com.drarinex.apprecommend.name.NameFormatInfo;

public class NameFormatHolder {
    public NameFormatInfo formatInfo;
    public NameFormatHolder(NameFormatInfo formatInfo) {
        this.formatInfo = formatInfo;
    }
}

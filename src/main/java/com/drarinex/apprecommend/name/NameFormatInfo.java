package com.drarinex.apprecommend.name;

/**
 * Settings of the output file name: prefix, time pattern, separator, unique tag and counter.
 * Stored as JSON by NameFormatManager. uniqeTag "1" ends the time at seconds, "2" adds the
 * counter, "3" adds milliseconds.
 */
public class NameFormatInfo {

    public String prefix = "";
    public boolean isCustomPrefix = false;
    public String timeFormat = "";
    public int timeFormatIndex = 0;
    public String split = "_";
    public String uniqeTag = "3";
    public int countNum = 3;
    public int currentNum = 1;
    public int stepNum = 1;
    public boolean isShowEditType = true;

    public boolean isShowSSS() {
        return "3".equals(uniqeTag);
    }

    public boolean isShowNum() {
        return "2".equals(uniqeTag);
    }

    @Override
    public String toString() {
        return "NameFormatInfo{prefix='" + prefix + "', isCustomPrefix=" + isCustomPrefix
                + ", timeFormat='" + timeFormat + "', timeFormatIndex=" + timeFormatIndex
                + ", split='" + split + "', uniqeTag='" + uniqeTag + "', countNum=" + countNum
                + ", currentNum=" + currentNum + ", stepNum=" + stepNum
                + ", isShowEditType=" + isShowEditType + "}";
    }
}

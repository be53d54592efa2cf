// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): media file facts, read with the ffprobe command.
package com.lansosdk.videoeditor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public class MediaInfo {
    public final String filePath;
    public String fileName;
    /** Extension without the dot, e.g. "mp4". */
    public String fileSuffix;

    /** Stored (not rotated) picture size. */
    public int vWidth;
    public int vHeight;
    public int vCodecWidth;
    public int vCodecHeight;
    public int vBitRate;
    public int vTotalFrames;
    /** Seconds. */
    public float vDuration;
    public float vFrameRate;
    /** Clockwise degrees the picture is shown turned by: 0, 90, 180 or 270. */
    public float vRotateAngle;
    public boolean vHasBFrame;
    public String vCodecName;
    public String vPixelFmt;

    public int aSampleRate;
    public int aChannels;
    public int aTotalFrames;
    /** kbit/s. */
    public int aBitRate;
    /** Seconds. */
    public float aDuration;
    public String aCodecName;

    public MediaInfo(String path) {
        filePath = path;
    }

    /** Probes the file; false when it is missing or has neither a video nor an audio stream. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        fileName = new File(filePath).getName();
        String suffix = Ffmpeg.suffixOf(filePath);
        fileSuffix = suffix.length() > 0 ? suffix.substring(1) : "";
        String json = Ffmpeg.probe(filePath);
        if (json == null) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject format = root.optJSONObject("format");
            float formatDuration = format != null ? (float) format.optDouble("duration", 0) : 0;
            JSONArray streams = root.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String type = s.optString("codec_type");
                JSONObject disposition = s.optJSONObject("disposition");
                boolean coverArt = disposition != null && disposition.optInt("attached_pic") == 1;
                if ("video".equals(type) && !coverArt && vCodecName == null) {
                    vCodecName = s.optString("codec_name", null);
                    vWidth = s.optInt("width");
                    vHeight = s.optInt("height");
                    vCodecWidth = s.optInt("coded_width", vWidth);
                    vCodecHeight = s.optInt("coded_height", vHeight);
                    vBitRate = parseInt(s.optString("bit_rate"));
                    vTotalFrames = parseInt(s.optString("nb_frames"));
                    vDuration = (float) s.optDouble("duration", formatDuration);
                    vFrameRate = parseRate(s.optString("avg_frame_rate"));
                    if (vFrameRate <= 0) {
                        vFrameRate = parseRate(s.optString("r_frame_rate"));
                    }
                    vHasBFrame = s.optInt("has_b_frames") > 0;
                    vPixelFmt = s.optString("pix_fmt", null);
                    vRotateAngle = rotation(s);
                    if (vTotalFrames == 0 && vFrameRate > 0) {
                        vTotalFrames = Math.round(vDuration * vFrameRate);
                    }
                } else if ("audio".equals(type) && aCodecName == null) {
                    aCodecName = s.optString("codec_name", null);
                    aSampleRate = parseInt(s.optString("sample_rate"));
                    aChannels = s.optInt("channels");
                    aTotalFrames = parseInt(s.optString("nb_frames"));
                    int bitRate = parseInt(s.optString("bit_rate"));
                    if (bitRate == 0 && format != null) {
                        bitRate = parseInt(format.optString("bit_rate"));
                    }
                    aBitRate = bitRate / 1000;
                    aDuration = (float) s.optDouble("duration", formatDuration);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return isHaveVideo() || isHaveAudio();
    }

    public boolean isHaveAudio() {
        return aCodecName != null;
    }

    public boolean isHaveVideo() {
        return vCodecName != null;
    }

    /** Width as displayed, i.e. after the rotation. */
    public int getWidth() {
        return (vRotateAngle == 90 || vRotateAngle == 270) ? vHeight : vWidth;
    }

    /** Height as displayed, i.e. after the rotation. */
    public int getHeight() {
        return (vRotateAngle == 90 || vRotateAngle == 270) ? vWidth : vHeight;
    }

    private static float rotation(JSONObject stream) {
        float angle = 0;
        JSONObject tags = stream.optJSONObject("tags");
        if (tags != null && tags.has("rotate")) {
            angle = parseInt(tags.optString("rotate"));
        } else {
            JSONArray sideData = stream.optJSONArray("side_data_list");
            for (int i = 0; sideData != null && i < sideData.length(); i++) {
                JSONObject d = sideData.optJSONObject(i);
                if (d != null && d.has("rotation")) {
                    // the display matrix counts counter-clockwise
                    angle = -(float) d.optDouble("rotation", 0);
                }
            }
        }
        return ((Math.round(angle) % 360) + 360) % 360;
    }

    private static float parseRate(String rate) {
        try {
            int slash = rate.indexOf('/');
            if (slash < 0) {
                return Float.parseFloat(rate);
            }
            float den = Float.parseFloat(rate.substring(slash + 1));
            return den == 0 ? 0 : Float.parseFloat(rate.substring(0, slash)) / den;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int parseInt(String s) {
        try {
            return (int) Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "MediaInfo{filePath='" + filePath + "', fileSuffix='" + fileSuffix
                + "', vWidth=" + vWidth + ", vHeight=" + vHeight + ", vCodecName='" + vCodecName
                + "', vBitRate=" + vBitRate + ", vDuration=" + vDuration + ", vFrameRate=" + vFrameRate
                + ", vRotateAngle=" + vRotateAngle + ", vTotalFrames=" + vTotalFrames
                + ", vPixelFmt='" + vPixelFmt + "', aCodecName='" + aCodecName
                + "', aSampleRate=" + aSampleRate + ", aChannels=" + aChannels
                + ", aBitRate=" + aBitRate + ", aDuration=" + aDuration + "}";
    }
}

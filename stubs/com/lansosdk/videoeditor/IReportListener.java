// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): told about each failed ffmpeg command.
package com.lansosdk.videoeditor;

import java.util.HashMap;

public interface IReportListener {
    void report(HashMap<String, String> value);
}

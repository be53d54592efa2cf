// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): progress callback of VideoEditor.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}

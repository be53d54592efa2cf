/*
 * Describes one video file, built from a file-picker VideoFile or a plain File, with a
 * FileProvider content Uri, the pick time and a selection flag. Each factory ends with
 * syncWithAudioData so a nested AudioData mirrors the inherited fields. When only a path and an
 * unnamed audioData are present, syncing probes the file with MediaInfo and takes the video
 * track's duration. Parcelling appends this class's fields after the superclass's, and two nested
 * helpers convert a Uri or an AudioData to strings and back.
 */
package com.drarinex.musciextract.module.data;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import app.media.FileUtil;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;

public class AudioExtractData extends AudioData {
    public long pickTime;

    public Uri uri;

    public boolean isSelected;

    public AudioData audioData;

    public AudioExtractData() {
    }

    public static AudioExtractData fromVideoFile(VideoFile file) {
        AudioExtractData audioExtractData = new AudioExtractData();
        audioExtractData.id = file.getId();
        audioExtractData.path = file.getPath();
        audioExtractData.name = FileUtil.getFileNameWithoutExtension(audioExtractData.path);
        audioExtractData.type = FileUtil.getFileExtension(audioExtractData.path);
        try {
            // The authority must match a provider the app declares; if getUriForFile throws, for
            // example for a path outside its roots, uri stays null.
            audioExtractData.uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getApplicationContext().getPackageName() + ".my.package.name.provider", new File(file.getPath()));
        } catch (Exception e) {

        }
        audioExtractData.size = file.getSize();
        audioExtractData.bucketId = file.getBucketId();
        audioExtractData.bucketName = file.getBucketName();
        audioExtractData.date = file.getDate();
        audioExtractData.duration = file.getDuration();
        audioExtractData.pickTime = System.currentTimeMillis();
        // With name already set, this builds audioData from the fields just filled.
        audioExtractData.syncWithAudioData();
        return audioExtractData;
    }

    public static AudioExtractData fromFile(File file, String sourcePath) {
        AudioExtractData audioExtractData = new AudioExtractData();
        // Random id in 0..999999, e.g. Math.random() returning 0.25 gives 250000; uniqueness is
        // not checked.
        audioExtractData.id = (long) (1e6 * Math.random());
        audioExtractData.path = file.getPath();
        audioExtractData.name = FileUtil.getFileNameWithoutExtension(audioExtractData.path);
        audioExtractData.type = FileUtil.getFileExtension(audioExtractData.path);
        try {
            audioExtractData.uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getApplicationContext().getPackageName() + ".my.package.name.provider", new File(file.getPath()));
        } catch (Exception e) {

        }
        audioExtractData.size = file.length();
        audioExtractData.bucketId = file.getParent();
        // Needs a parent directory, since getParentFile() is null otherwise; duration comes from
        // sourcePath and date stays unset.
        audioExtractData.bucketName = file.getParentFile().getName();
        audioExtractData.duration = FileUtil.getVideoDuration(sourcePath);
        audioExtractData.pickTime = System.currentTimeMillis();
        audioExtractData.syncWithAudioData();
        return audioExtractData;
    }

    // Builds audioData from the file at path when it holds a video track
    private void extractMediaInfo() {
        // Same guards as the audio edit type: path set, own name empty, audioData absent or
        // unnamed.
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(name)) {
            if (audioData == null || (audioData != null && TextUtils.isEmpty(audioData.name))) {
                MediaInfo mediaInfo = new MediaInfo(path);
                if (mediaInfo.prepare()) {
                    // Requires a video track rather than audio; otherwise audioData stays as it
                    // was.
                    if (mediaInfo.isHaveVideo()) {
                        audioData = new AudioData();
                        audioData.id = (long) (1e6 * Math.random());
                        audioData.path = path;
                        audioData.name = FileUtil.getFileNameWithoutExtension(audioData.path);
                        audioData.type = FileUtil.getFileExtension(path);
                        audioData.size = FileUtil.getFileSize(path);
                        // vDuration times 1000, truncated to int: 5.5f gives 5500.
                        audioData.duration = (int) (mediaInfo.vDuration * 1000f);
                    }
                }
            }
        }
    }

    public AudioData getAudioData() {
        return audioData;
    }

    /**
     * Returns the inherited duration widened to long.
     */
    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getPath() {
        return path;
    }

    public long getPickTime() {
        return pickTime;
    }

    public Uri getUri() {
        return uri;
    }

    // Copies the fields from audioData into this object, or creates audioData from this object's fields
    public void syncWithAudioData() {
        // With no name here, audioData is the source: after a possible MediaInfo rebuild, every
        // field, path included, is overwritten from it. Named on both sides or on neither, the
        // call does nothing.
        if (audioData != null && TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(this.audioData.name)) {
                extractMediaInfo();
            }
            this.id = audioData.id;
            this.path = audioData.path;
            this.name = audioData.name;
            this.type = audioData.type;
            this.size = audioData.size;
            this.bucketId = audioData.bucketId;
            this.bucketName = audioData.bucketName;
            this.date = audioData.date;
            this.duration = audioData.duration;
        } else if (audioData == null && !TextUtils.isEmpty(name)) {
            // This object is the source: a new AudioData is filled from its fields, leaving out
            // uri, pickTime and isSelected.
            this.audioData = new AudioData();
            this.audioData.id = this.id;
            this.audioData.path = this.path;
            this.audioData.name = this.name;
            this.audioData.type = this.type;
            this.audioData.size = this.size;
            this.audioData.bucketId = this.bucketId;
            this.audioData.bucketName = this.bucketName;
            this.audioData.date = this.date;
            this.audioData.duration = this.duration;
        }
    }

    /**
     * name is left empty, so a syncWithAudioData afterwards copies from audioData.
     */
    public AudioExtractData(long pickTime, Uri uri, boolean isSelected, String path, AudioData audioData) {
        this.pickTime = pickTime;
        this.uri = uri;
        this.isSelected = isSelected;
        this.path = path;
        this.audioData = audioData;
    }

    /**
     * Field order mirrors writeToParcel: superclass, pickTime, uri, isSelected as one byte, path,
     * audioData.
     */
    protected AudioExtractData(Parcel in) {
        super(in);
        pickTime = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isSelected = in.readByte() != 0;
        path = in.readString();
        audioData = in.readParcelable(AudioData.class.getClassLoader());
    }

    public static final Creator<AudioExtractData> CREATOR = new Creator<AudioExtractData>() {
        @Override
        public AudioExtractData createFromParcel(Parcel in) {
            return new AudioExtractData(in);
        }

        @Override
        public AudioExtractData[] newArray(int size) {
            return new AudioExtractData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(pickTime);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(path);
        dest.writeParcelable(audioData, flags);
    }

    /**
     * Converts a Uri to its string and back, keeping null as null.
     */
    public static class ExtractUriConverter {
        public String serialize(final Uri uri) {
            if (uri == null) {
                return null;
            } else {
                return uri.toString();
            }
        }

        public Uri deserialize(final String uriStr) {
            if (uriStr == null) {
                return null;
            } else {
                return Uri.parse(uriStr);
            }
        }
    }

    /**
     * Gson round trip of an AudioData; fromJson yields the base type, and null maps to null both
     * ways.
     */
    public static class AudioJsonConverter {
        public String toJson(AudioData audioFile) {
            if (audioFile == null) {
                return null;
            } else {
                Gson jsonParser = new Gson();
                return jsonParser.toJson(audioFile);
            }
        }

        public AudioData fromJson(String audioFileStr) {
            if (audioFileStr == null) {
                return null;
            } else {
                Gson jsonParser = new Gson();
                return jsonParser.fromJson(audioFileStr, AudioData.class);
            }
        }
    }
}

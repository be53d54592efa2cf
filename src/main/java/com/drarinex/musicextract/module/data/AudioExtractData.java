/*
 * Wraps a video file record with inherited metadata, a nested AudioData copy, a FileProvider Uri,
 * a timestamp and a videoFlag. fromVideoFile and fromFile fill the flat fields and call syncAudio
 * to mirror them into the nested record. Both leave videoFlag false, so only the full constructor
 * or a Parcel sets it. When the nested record has no title, probeMedia rebuilds it from the file's
 * video stream.
 */
package com.drarinex.musicextract.module.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musicextract.util.FileUtil;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;

public class AudioExtractData extends AudioData implements Parcelable {
    public long timestamp;

    public Uri uri;

    public boolean videoFlag;

    public String filePath;

    public AudioData audio;

    public AudioExtractData() {

    }

    public AudioExtractData(
            long timestamp,
            Uri uri,
            boolean videoFlag,
            String filePath,
            AudioData audioData) {
        this.timestamp = timestamp;
        this.uri = uri;
        this.videoFlag = videoFlag;
        this.filePath = filePath;
        this.audio = audioData;
    }

    /**
     * Read order must match writeToParcel: parent fields, timestamp, uri, videoFlag as one byte
     * (non-zero is true), filePath, then the nested record.
     */
    protected AudioExtractData(Parcel in) {
        super(in);
        this.timestamp = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.videoFlag = in.readByte() != 0;
        this.filePath = in.readString();
        this.audio = in.readParcelable(AudioData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.uri, flags);
        dest.writeByte(this.videoFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.filePath);
        dest.writeParcelable(this.audio, flags);
    }

    public static final Creator<AudioExtractData> CREATOR = new Creator<AudioExtractData>() {
        @Override
        public AudioExtractData createFromParcel(Parcel source) {
            return new AudioExtractData(source);
        }

        @Override
        public AudioExtractData[] newArray(int size) {
            return new AudioExtractData[size];
        }
    };

    public static AudioExtractData fromVideoFile(VideoFile imageFile) {
        AudioExtractData tempData = new AudioExtractData();
        tempData.id = imageFile.n();
        tempData.filePath = imageFile.p();
        tempData.title = FileUtil.getFileTitle(tempData.filePath);
        tempData.extension = FileUtil.getFileExtension(tempData.filePath);
        try {
            // An exception from FileProvider, for example for a path outside its configured roots,
            // is caught and leaves uri null, so getUri() can return null.
            tempData.uri = FileProvider.getUriForFile(
                    BaseApplication.getAppContext(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName() + ".my.package.name.provider",
                    new File(imageFile.p()));
        } catch (Exception e) {
        }
        tempData.size = imageFile.q();
        tempData.folderPath = imageFile.k();
        tempData.folderName = imageFile.l();
        tempData.dateAdded = imageFile.m();
        tempData.duration = imageFile.H();
        tempData.timestamp = System.currentTimeMillis();
        // audio is still null here, so syncAudio either creates the nested record from the flat
        // fields or does nothing; probeMedia is not reached from the factories.
        tempData.syncAudio();
        return tempData;
    }

    public static AudioExtractData fromFile(File file, String filePath) {
        AudioExtractData tempData = new AudioExtractData();
        // The random id in 0..999999 does not depend on the file, so calling fromFile twice on one
        // file gives records with different ids that equals treats as different.
        tempData.id = (long) (Math.random() * 1000000);
        tempData.filePath = file.getPath();
        tempData.title = FileUtil.getFileTitle(tempData.filePath);
        tempData.extension = FileUtil.getFileExtension(tempData.filePath);
        try {
            tempData.uri = FileProvider.getUriForFile(
                    BaseApplication.getAppContext(),
                    BaseApplication.getAppContext().getApplicationContext().getPackageName() + ".my.package.name.provider",
                    new File(file.getPath()));
        } catch (Exception e) {
        }
        tempData.size = file.length();
        tempData.folderPath = file.getParent();
        // Throws NullPointerException when the path has no parent directory.
        tempData.folderName = file.getParentFile().getName();
        // Duration uses the filePath argument rather than file, so if the two name different
        // media, one file's metadata is paired with another's duration.
        tempData.duration = FileUtil.getMediaDuration(filePath);
        tempData.timestamp = System.currentTimeMillis();
        tempData.syncAudio();
        return tempData;
    }

    private void probeMedia() {
        // A path, an empty flat title and a missing or untitled nested record are all required
        // before the file is opened.
        if (!TextUtils.isEmpty(filePath) && TextUtils.isEmpty(title) && (audio == null || (audio != null && TextUtils.isEmpty(audio.title)))) {
            MediaInfo mi = new MediaInfo(filePath);
            // A rebuilt record requires a video stream, not an audio one. It takes vDuration times
            // 1000, narrowed to int (2.25 becomes 2250), and a fresh random id replaces the old
            // one.
            if (mi.prepare() && mi.isHaveVideo()) {
                audio = new AudioData();
                audio.id = (long) (Math.random() * 1000000);
                audio.path = filePath;
                audio.title = FileUtil.getFileTitle(audio.path);
                audio.extension = FileUtil.getFileExtension(filePath);
                audio.size = FileUtil.getFileSize(filePath);
                audio.duration = (int) (mi.vDuration * 1000);
            }
        }
    }

    public AudioData getAudio() {
        return audio;
    }

    /**
     * Returns the inherited duration, which syncAudio may have overwritten with the nested
     * record's value.
     */
    public long getDuration() {
        return duration;
    }

    public boolean getVideoFlag() {
        return videoFlag;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public Uri getUri() {
        return uri;
    }

    public void syncAudio() {
        // When the flat title is empty but a nested record exists, its fields overwrite the flat
        // ones, including id and filePath. If the probe fails, whatever the untitled record holds
        // is still copied.
        if (audio != null && TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(audio.title)) {
                probeMedia();
            }
            this.id = audio.id;
            this.filePath = audio.path;
            this.title = audio.title;
            this.extension = audio.extension;
            this.size = audio.size;
            this.folderPath = audio.folderPath;
            this.folderName = audio.folderName;
            this.dateAdded = audio.dateAdded;
            this.duration = audio.duration;
        } else if (audio == null && !TextUtils.isEmpty(title)) {
            // When there is no nested record but the flat title is set, one is created from the
            // flat fields. If both are set or both are empty, nothing changes.
            audio = new AudioData();
            audio.id = this.id;
            audio.path = this.filePath;
            audio.title = this.title;
            audio.extension = this.extension;
            audio.size = this.size;
            audio.folderPath = this.folderPath;
            audio.folderName = this.folderName;
            audio.dateAdded = this.dateAdded;
            audio.duration = this.duration;
        }
    }

    public static class UriConverter {
        public String uriToString(Uri uri) {
            return uri == null ? null : uri.toString();
        }

        public Uri stringToUri(String string) {
            return string == null ? null : Uri.parse(string);
        }
    }

    public static class AudioDataConverter {
        /**
         * A plain Gson round trip of AudioData, with null passed through in both directions.
         */
        public String toJson(AudioData audio) {
            return audio == null ? null : new Gson().toJson(audio);
        }

        public AudioData fromJson(String json) {
            return json == null ? null : new Gson().fromJson(json, AudioData.class);
        }
    }

}

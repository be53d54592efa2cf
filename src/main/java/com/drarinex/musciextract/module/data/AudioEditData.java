/*
 * Describes one audio file for editing, built from a file-picker AudioFile or a plain File, with a
 * FileProvider content Uri and its creation time in extractTime. Each factory fills the inherited
 * fields and then calls syncWithAudioData, which mirrors them into a nested AudioData so both
 * sides agree. When the object holds only a path and an unnamed audioData, syncing probes the file
 * with MediaInfo to rebuild that AudioData. Parcelling appends this class's fields after the
 * superclass's, and the nested converters turn a Uri or an AudioData into a string and back.
 */
package com.drarinex.musciextract.module.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import app.media.FileUtil;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;

public class AudioEditData extends AudioData {

    public long extractTime;

    public Uri uri;

    /**
     * Nested copy of the file's core fields; syncWithAudioData decides which side is the source.
     */
    public AudioData audioData;

    public AudioEditData() {
    }

    public static AudioEditData fromAudioFile(AudioFile file) {
        AudioEditData audioEditData = new AudioEditData();
        audioEditData.id = file.getId();
        audioEditData.path = file.getPath();
        audioEditData.name = FileUtil.getFileNameWithoutExtension(audioEditData.path);
        audioEditData.type = FileUtil.getFileExtension(audioEditData.path);
        try {
            // The authority is the app's package name plus a fixed suffix, so it must match a
            // provider the app declares. getUriForFile throws for a path outside that provider's
            // roots; the exception is swallowed and uri stays null.
            audioEditData.uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getApplicationContext().getPackageName() + ".my.package.name.provider", new File(file.getPath()));
        } catch (Exception e) {

        }
        audioEditData.size = file.getSize();
        audioEditData.bucketId = file.getBucketId();
        audioEditData.bucketName = file.getBucketName();
        audioEditData.date = file.getDate();
        audioEditData.duration = file.getDuration();
        audioEditData.extractTime = System.currentTimeMillis();
        // name was just set, so for any non-empty file name this takes the branch that builds
        // audioData from the fields above.
        audioEditData.syncWithAudioData();
        return audioEditData;
    }

    public static AudioEditData fromFile(File file, String sourcePath) {
        AudioEditData audioEditData = new AudioEditData();
        // Random id from 0 to 999999: Math.random() returning 0.4567891 gives 456789. Clashes with
        // other ids are not checked.
        audioEditData.id = (long) (1e6 * Math.random());
        audioEditData.path = file.getPath();
        audioEditData.name = FileUtil.getFileNameWithoutExtension(audioEditData.path);
        audioEditData.type = FileUtil.getFileExtension(audioEditData.path);
        try {
            audioEditData.uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getApplicationContext().getPackageName() + ".my.package.name.provider", new File(file.getPath()));
        } catch (Exception e) {

        }
        audioEditData.size = file.length();
        audioEditData.bucketId = file.getParent();
        // getParentFile() is null for a path with no parent directory, which makes getName throw
        // NullPointerException; date is never set on this path.
        audioEditData.bucketName = file.getParentFile().getName();
        // Duration is read from sourcePath, not from the file being wrapped.
        audioEditData.duration = FileUtil.getVideoDuration(sourcePath);
        audioEditData.extractTime = System.currentTimeMillis();
        audioEditData.syncWithAudioData();
        return audioEditData;
    }

    // Builds audioData from the file at path when it holds an audio track
    private void extractMediaInfo() {
        // Runs only when this object has a path but no name, and audioData is absent or unnamed;
        // any other state leaves audioData untouched.
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(name)) {
            if (audioData == null || (audioData != null && TextUtils.isEmpty(audioData.name))) {
                MediaInfo mediaInfo = new MediaInfo(path);
                // If prepare fails or there is no audio track, audioData is not replaced.
                if (mediaInfo.prepare()) {
                    if (mediaInfo.isHaveAudio()) {
                        audioData = new AudioData();
                        audioData.id = (long) (1e6 * Math.random());
                        audioData.path = path;
                        audioData.name = FileUtil.getFileNameWithoutExtension(audioData.path);
                        audioData.type = FileUtil.getFileExtension(path);
                        audioData.size = FileUtil.getFileSize(path);
                        // aDuration is multiplied by 1000 and truncated to int, so 12.3456f
                        // becomes 12345.
                        audioData.duration = (int) (mediaInfo.aDuration * 1000f);
                    }
                }
            }
        }
    }

    public AudioData getAudioData() {
        return audioData;
    }

    public long getExtractTime() {
        return extractTime;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    // Copies the fields from audioData into this object, or creates audioData from this object's fields
    public void syncWithAudioData() {
        // audioData is the source here; if it is unnamed too, extractMediaInfo may replace it
        // first, and then all nine fields, path included, overwrite this object's. When both sides
        // are named, or neither is, the call changes nothing.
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
            // This object is the source: a fresh AudioData receives its nine fields; uri and
            // extractTime are not part of the copy.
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
     * Leaves name empty, so a later syncWithAudioData fills the inherited fields from the given
     * audioData.
     */
    public AudioEditData(long extractTime, Uri uri, String path, AudioData audioData) {
        this.extractTime = extractTime;
        this.uri = uri;
        this.path = path;
        this.audioData = audioData;
    }

    /**
     * Must read in the order writeToParcel writes: superclass fields, extractTime, uri, path,
     * audioData.
     */
    protected AudioEditData(Parcel in) {
        super(in);
        extractTime = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        audioData = in.readParcelable(AudioData.class.getClassLoader());
    }

    public static final Creator<AudioEditData> CREATOR = new Creator<AudioEditData>() {
        @Override
        public AudioEditData createFromParcel(Parcel in) {
            return new AudioEditData(in);
        }

        @Override
        public AudioEditData[] newArray(int size) {
            return new AudioEditData[size];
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
        dest.writeLong(extractTime);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeParcelable(audioData, flags);
    }

    /**
     * Turns a Uri into its string form and back with Uri.parse; null passes through both ways.
     */
    public static class UriConverter {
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
     * Stores an AudioData as a Gson JSON string and back; fromJson always returns a plain
     * AudioData, never a subclass. Its Parcelable side writes and reads nothing.
     */
    public static class AudioDataConverter implements Parcelable {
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

        public AudioDataConverter() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected AudioDataConverter(Parcel in) {
        }

        public static final Creator<AudioDataConverter> CREATOR = new Creator<AudioDataConverter>() {
            @Override
            public AudioDataConverter createFromParcel(Parcel in) {
                return new AudioDataConverter(in);
            }

            @Override
            public AudioDataConverter[] newArray(int size) {
                return new AudioDataConverter[size];
            }
        };
    }
}

/*
 * Describes one image file for editing, built from a file-picker ImageFile or a plain File, with a
 * FileProvider content Uri, its creation time in extractTime and an orientation. Both factories
 * set duration to 0. Like the audio types, each factory finishes with syncWithAudioData so the
 * nested AudioData mirrors the inherited fields. Rebuilding that AudioData from a bare path needs
 * no media probing here, only file-name and size lookups. The type is Parcelable and carries
 * nested Uri and JSON converters.
 */
package com.drarinex.musciextract.module.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import app.media.FileUtil;

import com.drarinex.base.app.BaseApplication;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;

public class ImageEditData extends AudioData {

    public long extractTime;

    public Uri uri;

    public int orientation = 0;

    public AudioData audioData;

    public ImageEditData() {
    }

    public static ImageEditData fromImageFile(ImageFile file) {
        ImageEditData audioEditData = new ImageEditData();
        audioEditData.id = file.getId();
        audioEditData.path = file.getPath();
        audioEditData.name = FileUtil.getFileNameWithoutExtension(audioEditData.path);
        audioEditData.type = FileUtil.getFileExtension(audioEditData.path);
        try {
            // If getUriForFile throws, the exception is dropped and uri stays null.
            audioEditData.uri = FileProvider.getUriForFile(BaseApplication.getContext(), BaseApplication.getContext().getApplicationContext().getPackageName() + ".my.package.name.provider", new File(file.getPath()));
        } catch (Exception e) {

        }
        audioEditData.size = file.getSize();
        audioEditData.bucketId = file.getBucketId();
        audioEditData.bucketName = file.getBucketName();
        audioEditData.date = file.getDate();
        audioEditData.duration = 0;
        // Orientation comes from the picker entry; fromFile leaves it at 0.
        audioEditData.orientation = file.getOrientation();
        audioEditData.extractTime = System.currentTimeMillis();
        // name is non-empty for a normal file name, so this builds audioData from the fields just
        // set.
        audioEditData.syncWithAudioData();
        return audioEditData;
    }

    public static ImageEditData fromFile(File file, String sourcePath) {
        ImageEditData audioEditData = new ImageEditData();
        // Random id from 0 to 999999; Math.random() returning 0.9 gives 900000.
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
        // Throws NullPointerException if the file has no parent directory; date is not set on this
        // path.
        audioEditData.bucketName = file.getParentFile().getName();
        audioEditData.duration = 0;
        audioEditData.extractTime = System.currentTimeMillis();
        audioEditData.syncWithAudioData();
        return audioEditData;
    }

    // Builds audioData from the file at path; images have no duration
    private void extractMediaInfo() {
        // Unlike the audio types, no MediaInfo check gates the rebuild: once these guards pass, a
        // new AudioData is always made.
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(name)) {
            if (audioData == null || (audioData != null && TextUtils.isEmpty(audioData.name))) {
                audioData = new AudioData();
                audioData.id = (long) (1e6 * Math.random());
                audioData.path = path;
                audioData.name = FileUtil.getFileNameWithoutExtension(audioData.path);
                audioData.type = FileUtil.getFileExtension(path);
                audioData.size = FileUtil.getFileSize(path);
                audioData.duration = 0;
            }
        }
    }

    public AudioData getAudioData() {
        return audioData;
    }

    public long getExtractTime() {
        return extractTime;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    // Copies the fields from audioData into this object, or creates audioData from this object's fields
    public void syncWithAudioData() {
        // audioData is the source when this object is unnamed, after extractMediaInfo rebuilds an
        // unnamed audioData; when audioData is missing and name is set, a copy is made from this
        // object instead. Other combinations are left alone.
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
            // orientation, uri and extractTime are not part of the copy.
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
     * name stays empty, so a following syncWithAudioData fills the inherited fields from
     * audioData.
     */
    public ImageEditData(long extractTime, Uri uri, String path, int orientation, AudioData audioData) {
        this.extractTime = extractTime;
        this.uri = uri;
        this.path = path;
        this.orientation = orientation;
        this.audioData = audioData;
    }

    /**
     * Reads superclass fields, extractTime, uri, path, orientation and audioData, matching
     * writeToParcel's order; adding a field means changing both in step.
     */
    protected ImageEditData(Parcel in) {
        super(in);
        extractTime = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        orientation = in.readInt();
        audioData = in.readParcelable(AudioData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(extractTime);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeInt(orientation);
        dest.writeParcelable(audioData, flags);
    }

    public static final Creator<ImageEditData> CREATOR = new Creator<ImageEditData>() {
        @Override
        public ImageEditData createFromParcel(Parcel in) {
            return new ImageEditData(in);
        }

        @Override
        public ImageEditData[] newArray(int size) {
            return new ImageEditData[size];
        }
    };

    /**
     * Converts a Uri to its string via toString and back via Uri.parse, keeping null as null.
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
     * Gson JSON round trip for AudioData, always returning the base type; its Parcelable part has
     * no state to write.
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

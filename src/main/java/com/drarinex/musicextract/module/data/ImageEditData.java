/*
 * Describes an image file using the same record shape as the audio classes: inherited metadata, a
 * nested AudioData copy, a FileProvider Uri, a timestamp and an orientation value. The factories
 * force duration to 0, fill the rest from a picker entry or a File and call syncAudio, which
 * copies between the flat and nested fields. When the nested record lacks a title, createAudio
 * rebuilds it from the path alone without opening the file.
 */
package com.drarinex.musicextract.module.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musicextract.util.FileUtil;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;

public class ImageEditData extends AudioData implements Parcelable {
    public long timestamp;

    public Uri uri;

    public String filePath;

    /**
     * Defaults to 0; only fromImageFile, the full constructor and the Parcel reader set it, so
     * fromFile records keep 0.
     */
    public int orientation = 0;

    public AudioData audio;

    public ImageEditData() {

    }

    public ImageEditData(
            long timestamp,
            Uri uri,
            String filePath,
            int orientation,
            AudioData audioData) {
        this.timestamp = timestamp;
        this.uri = uri;
        this.filePath = filePath;
        this.orientation = orientation;
        this.audio = audioData;
    }

    /**
     * Must match writeToParcel field for field, with orientation read as an int between filePath
     * and the nested record.
     */
    protected ImageEditData(Parcel in) {
        super(in);
        this.timestamp = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.filePath = in.readString();
        this.orientation = in.readInt();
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
        dest.writeString(this.filePath);
        dest.writeInt(this.orientation);
        dest.writeParcelable(this.audio, flags);
    }

    public static final Creator<ImageEditData> CREATOR = new Creator<ImageEditData>() {
        @Override
        public ImageEditData createFromParcel(Parcel source) {
            return new ImageEditData(source);
        }

        @Override
        public ImageEditData[] newArray(int size) {
            return new ImageEditData[size];
        }
    };

    public static ImageEditData fromImageFile(ImageFile imageFile) {
        ImageEditData tempData = new ImageEditData();
        tempData.id = imageFile.n();
        tempData.filePath = imageFile.p();
        tempData.title = FileUtil.getFileTitle(tempData.filePath);
        tempData.extension = FileUtil.getFileExtension(tempData.filePath);
        try {
            // Building the Uri may fail; any exception is caught and leaves uri null.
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
        // Images have no duration, so it is fixed at 0, and the nested record built by syncAudio
        // copies that 0.
        tempData.duration = 0;
        tempData.orientation = imageFile.H();
        tempData.timestamp = System.currentTimeMillis();
        tempData.syncAudio();
        return tempData;
    }

    public static ImageEditData fromFile(File file, String filePath) {
        ImageEditData tempData = new ImageEditData();
        // A plain File carries no store id, so a random one in 0..999999 is used, and it takes
        // part in equals like any other id.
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
        // A path with no parent directory makes getParentFile return null, and this line then
        // throws.
        tempData.folderName = file.getParentFile().getName();
        tempData.duration = 0;
        tempData.timestamp = System.currentTimeMillis();
        // syncAudio sees a null nested record and, when the title is non-empty, copies these
        // fields into a new one.
        tempData.syncAudio();
        return tempData;
    }

    private void createAudio() {
        // Uses the same guard as the media probes, but reads nothing from the file's content:
        // title, extension and size come from the path, and duration is 0.
        if (!TextUtils.isEmpty(filePath) && TextUtils.isEmpty(title) && (audio == null || (audio != null && TextUtils.isEmpty(audio.title)))) {
            audio = new AudioData();
            // The rebuilt record gets a new random id, which syncAudio then copies over the flat
            // id.
            audio.id = (long) (Math.random() * 1000000);
            audio.path = filePath;
            audio.title = FileUtil.getFileTitle(audio.path);
            audio.extension = FileUtil.getFileExtension(filePath);
            audio.size = FileUtil.getFileSize(filePath);
            audio.duration = 0;
        }
    }

    public AudioData getAudio() {
        return audio;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getUri() {
        return uri;
    }

    public void syncAudio() {
        // If the nested record exists and the flat title is empty, the nested fields win. This
        // happens after createAudio may have replaced an untitled nested record.
        if (audio != null && TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(audio.title)) {
                createAudio();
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
            // If only the flat side has a title, a new nested record is filled from it; when both
            // or neither are set, syncAudio does nothing.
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
            // Null is passed through in both directions, and any other string goes to Uri.parse
            // unchanged.
            return string == null ? null : Uri.parse(string);
        }
    }

    public static class AudioDataConverter implements Parcelable {
        public String toJson(AudioData audio) {
            return audio == null ? null : new Gson().toJson(audio);
        }

        public AudioData fromJson(String json) {
            return json == null ? null : new Gson().fromJson(json, AudioData.class);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, and the Parcel constructor reads nothing, which is consistent because
         * the converter has no fields.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }

        public static final Creator<AudioDataConverter> CREATOR = new Creator<AudioDataConverter>() {
            @Override
            public AudioDataConverter createFromParcel(Parcel source) {
                return new AudioDataConverter(source);
            }

            @Override
            public AudioDataConverter[] newArray(int size) {
                return new AudioDataConverter[size];
            }
        };

        public AudioDataConverter() {

        }

        protected AudioDataConverter(Parcel in) {

        }
    }

}

/*
 * Wraps an audio file record: the inherited metadata fields plus a nested AudioData copy, a
 * content Uri and a creation timestamp. Both factories fill the flat fields from a picker entry or
 * a File, try to build a FileProvider Uri, stamp the current time and call syncAudio. syncAudio
 * copies between the flat fields and the nested record in whichever direction has a title. The
 * nested converters turn a Uri or an AudioData into a String and back.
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
import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;

public class AudioEditData extends AudioData implements Parcelable {
    public long timestamp;

    public Uri uri;

    public String filePath;

    public AudioData audio;

    public AudioEditData() {

    }

    public AudioEditData(
            long timestamp,
            Uri uri,
            String filePath,
            AudioData audioData) {
        this.timestamp = timestamp;
        this.uri = uri;
        this.filePath = filePath;
        this.audio = audioData;
    }

    /**
     * Must read in the order writeToParcel writes: the parent's fields first, then timestamp, uri,
     * filePath and the nested record.
     */
    protected AudioEditData(Parcel in) {
        super(in);
        this.timestamp = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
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
        dest.writeString(this.filePath);
        dest.writeParcelable(this.audio, flags);
    }

    public static final Creator<AudioEditData> CREATOR = new Creator<AudioEditData>() {
        @Override
        public AudioEditData createFromParcel(Parcel source) {
            return new AudioEditData(source);
        }

        @Override
        public AudioEditData[] newArray(int size) {
            return new AudioEditData[size];
        }
    };

    public static AudioEditData fromAudioFile(AudioFile imageFile) {
        AudioEditData tempData = new AudioEditData();
        // The picker entry's accessor values are copied as given, while title and extension are
        // derived from the path.
        tempData.id = imageFile.n();
        tempData.filePath = imageFile.p();
        tempData.title = FileUtil.getFileTitle(tempData.filePath);
        tempData.extension = FileUtil.getFileExtension(tempData.filePath);
        try {
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // declared for the app. Any exception, such as one for a file outside the provider's
            // configured roots, is swallowed and leaves uri null.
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
        // title was just set from the path, so syncAudio normally takes its second branch and
        // builds the nested AudioData from these fields. If the title came out empty while audio
        // is still null, neither branch runs.
        tempData.syncAudio();
        return tempData;
    }

    public static AudioEditData fromFile(File file, String filePath) {
        AudioEditData tempData = new AudioEditData();
        // Ids drawn here lie in 0 to 999999, and equals compares only class and id, so two records
        // that draw the same number compare equal.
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
        // getParentFile returns null for a path with no parent directory, and then this line
        // throws NullPointerException.
        tempData.folderName = file.getParentFile().getName();
        // Duration is read from the separate filePath argument, while every other field comes from
        // file.
        tempData.duration = FileUtil.getMediaDuration(filePath);
        tempData.timestamp = System.currentTimeMillis();
        tempData.syncAudio();
        return tempData;
    }

    private void probeMedia() {
        // Runs only when there is a path, the flat title is empty and the nested record is missing
        // or untitled. When called from syncAudio, this means a nested record exists with no
        // title.
        if (!TextUtils.isEmpty(filePath) && TextUtils.isEmpty(title) && (audio == null || (audio != null && TextUtils.isEmpty(audio.title)))) {
            MediaInfo mi = new MediaInfo(filePath);
            if (mi.prepare() && mi.isHaveAudio()) {
                audio = new AudioData();
                audio.id = (long) (Math.random() * 1000000);
                audio.path = filePath;
                audio.title = FileUtil.getFileTitle(audio.path);
                audio.extension = FileUtil.getFileExtension(filePath);
                audio.size = FileUtil.getFileSize(filePath);
                // aDuration is multiplied by 1000 and narrowed to int, so 3.5 becomes 3500. If
                // preparation fails or no audio track is found, audio keeps its previous value.
                audio.duration = (int) (mi.aDuration * 1000);
            }
        }
    }

    public AudioData getAudio() {
        return audio;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExtension() {
        return extension;
    }

    public Uri getUri() {
        return uri;
    }

    public void syncAudio() {
        // The first branch pulls every flat field from the nested record, probing the file first
        // when that record has no title. The probe may replace audio, and the copy then overwrites
        // id and filePath with the nested values.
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
            // The second branch builds a new nested object field by field from the flat side, so
            // later primitive changes on one side are not seen on the other.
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

    public static class AudioDataConverter implements Parcelable {
        public String toJson(AudioData audio) {
            // Creates a new Gson instance on each call; null maps to null in both directions.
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
         * Nothing is written here and the Parcel constructor reads nothing, which matches a
         * converter that has no fields.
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

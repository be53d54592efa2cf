/*
 * Turns a picked `ImageFile` into one backed by a real file in app storage. `materialize` first
 * reuses an existing local file named by `getPath()`. Otherwise it finds a content Uri and derives
 * a stable file name in files/picked_images from a SHA-1 of the Uri and the file's metadata. It
 * reuses that file when it is non-empty, or else streams the Uri into a ".tmp" sibling and renames
 * it into place. Each success returns a fresh `ImageFile` from `copyWithLocalPath` and each
 * failure logs and returns null; the cache directory on disk is the only state shared between
 * calls.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.log.Logger;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 图片物化器，将uri指示的文件流拷贝为本地文件，并更新图片文件信息
 */
public class ImageMaterializer {

    private static final String TAG = "ImageFileMaterializer";
    private static final String CACHE_DIR = "picked_images";
    private static final String TMP_SUFFIX = ".tmp";
    private static final String DEFAULT_EXTENSION = "jpg";

    /**
     * Returns null for a null context or file; the input object is never modified.
     */
    public static ImageFile materialize(Context context,
                                        ImageFile file) {
        if (context == null || file == null) {
            return null;
        }

        String path = file.getPath();
        if (!TextUtils.isEmpty(path)) {
            File currentFile = toFile(path);
            // If getPath() already names an existing regular file, no copy is made and getContentUri() is carried
            // over unchanged.
            if (currentFile.exists() && currentFile.isFile()) {
                return copyWithLocalPath(file,
                        currentFile.getAbsolutePath(),
                        currentFile.length(),
                        file.getContentUri());
            }
        }

        // getPath() is parsed only when getUri() is null. A path to a missing local file has no content
        // scheme, so it ends here with null.
        Uri contentUri = file.getUri();
        if (contentUri == null && !TextUtils.isEmpty(path)) {
            contentUri = parseContentUri(path);
        }
        if (contentUri == null) {
            Logger.error(TAG, "materialize fail, contentUri is empty id:"
                    + file.getId()
                    + " name:"
                    + file.getName()
                    + " path:"
                    + file.getPath());
            return null;
        }

        // `getFilesDir()` is app-private internal storage, so no storage permission is needed to
        // write here.
        File cacheDir = new File(context.getFilesDir(), CACHE_DIR);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.error(TAG, "materialize fail, mkdir failed path:"
                    + cacheDir.getAbsolutePath());
            return null;
        }

        String ext = resolveExtension(context, file);
        // The same Uri and metadata always give the same name, so re-importing an image reuses the
        // earlier copy. A changed size or date yields a new name, and the older copy is left in
        // place.
        File outputFile = new File(cacheDir, buildFileName(file, contentUri, ext));
        // A zero-length output is treated as incomplete and copied again.
        if (outputFile.exists() && outputFile.length() > 0) {
            return copyWithLocalPath(file,
                    outputFile.getAbsolutePath(),
                    outputFile.length(),
                    contentUri.toString());
        }

        // The copy never writes straight to the output name; the final name appears only after a
        // full copy and rename, and a stale ".tmp" from an earlier run is removed first.
        File tmpFile = new File(outputFile.getAbsolutePath() + TMP_SUFFIX);
        if (tmpFile.exists() && !tmpFile.delete()) {
            Logger.error(TAG, "materialize fail, delete tmp failed path:"
                    + tmpFile.getAbsolutePath());
            return null;
        }

        try {
            copyUriToFile(context, contentUri, tmpFile);
            // Reached with an existing output only when it was zero-length. `File.renameTo` is
            // platform-dependent when the target exists, so the old file is deleted first.
            if (outputFile.exists() && !outputFile.delete()) {
                Logger.error(TAG, "materialize fail, delete old output failed path:"
                        + outputFile.getAbsolutePath());
                return null;
            }
            if (!tmpFile.renameTo(outputFile)) {
                Logger.error(TAG, "materialize fail, rename failed from:"
                        + tmpFile.getAbsolutePath()
                        + " to:"
                        + outputFile.getAbsolutePath());
                return null;
            }

            Logger.info(TAG, "materialize success uri:"
                    + contentUri
                    + " path:"
                    + outputFile.getAbsolutePath()
                    + " size:"
                    + outputFile.length());

            // The result's content Uri is the source Uri as text, while its path is the cached
            // copy.
            return copyWithLocalPath(file,
                    outputFile.getAbsolutePath(),
                    outputFile.length(),
                    contentUri.toString());
        } catch (Exception e) {
            Logger.error(TAG, "materialize exception:"
                    + e.getMessage()
                    + " uri:"
                    + contentUri
                    + " name:"
                    + file.getName());
            if (tmpFile.exists() && !tmpFile.delete()) {
                Logger.error(TAG, "materialize cleanup tmp failed path:"
                        + tmpFile.getAbsolutePath());
            }
            return null;
        }
    }

    private static Uri parseContentUri(String path) {
        Uri uri = Uri.parse(path);
        return "content".equalsIgnoreCase(uri.getScheme()) ? uri : null;
    }

    private static File toFile(String path) {
        Uri uri = Uri.parse(path);
        if ("file".equalsIgnoreCase(uri.getScheme())
                && !TextUtils.isEmpty(uri.getPath())) {
            return new File(uri.getPath());
        }
        return new File(path);
    }

    private static String buildFileName(ImageFile file, Uri contentUri, String ext) {
        String rawKey = contentUri
                + "|"
                + file.getId()
                + "|"
                + file.getSize()
                + "|"
                + file.getDate()
                + "|"
                + file.getName();
        return "picked_" + sha1Hex(rawKey) + "." + ext;
    }

    /**
     * Tried in order: the extension of getName(), then of getPath(), then the MIME type from getMimeType() or the
     * resolver type of getUri(). If all are empty, "jpg" is used.
     */
    private static String resolveExtension(Context context, ImageFile file) {
        String ext = getFileExtension(file.getName());
        if (!TextUtils.isEmpty(ext)) {
            return ext;
        }
        ext = getFileExtension(file.getPath());
        if (!TextUtils.isEmpty(ext)) {
            return ext;
        }
        String mimeType = file.getMimeType();
        if (TextUtils.isEmpty(mimeType) && file.getUri() != null) {
            // The resolver is queried only when the file carries no MIME type of its own.
            mimeType = context.getContentResolver().getType(file.getUri());
        }
        if (!TextUtils.isEmpty(mimeType)) {
            String mimeExt = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(mimeExt)) {
                // The extension is lowercased with `Locale.US` so the result does not depend on
                // the device language.
                return mimeExt.toLowerCase(Locale.US);
            }
        }
        return DEFAULT_EXTENSION;
    }

    /**
     * Examples: "photo.PNG?x=1" gives "png". "a." gives "". "dir.v2/file" gives "" because the
     * text after the last dot holds a slash, so a dot in a folder name is never taken as an
     * extension.
     */
    private static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int queryIndex = fileName.indexOf('?');
        if (queryIndex >= 0) {
            fileName = fileName.substring(0, queryIndex);
        }
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex < 0 || dotIndex == fileName.length() - 1) {
            return "";
        }
        String ext = fileName.substring(dotIndex + 1).toLowerCase(Locale.US);
        return ext.contains("/") || ext.contains("\\") ? "" : ext;
    }

    private static void copyUriToFile(Context context, Uri uri, File targetFile)
            throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // Both streams close even when copying throws. The output stream is opened before the null
        // check, so an empty ".tmp" may remain, and `materialize` deletes it on failure.
        try (InputStream inputStream = resolver.openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            if (inputStream == null) {
                throw new IllegalStateException("openInputStream returned null");
            }
            // The file is copied in 64 KiB chunks until `read` returns -1.
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            // `sync` forces the bytes to storage before `materialize` renames the file, so the
            // final name never points at unwritten data.
            outputStream.getFD().sync();
        }
    }

    /**
     * Builds a new `ImageFile` rather than changing the source, copying each field shown and
     * replacing only path, content Uri and size.
     */
    private static ImageFile copyWithLocalPath(ImageFile source,
                                               String localPath,
                                               long localSize,
                                               String contentUri) {
        ImageFile target = new ImageFile();
        target.setId(source.getId());
        target.setName(source.getName());
        target.setPath(localPath);
        target.setContentUri(contentUri);
        target.setMimeType(source.getMimeType());
        // A zero or negative local size falls back to the source's getSize() value.
        target.setSize(localSize > 0 ? localSize : source.getSize());
        target.setBucketId(source.getBucketId());
        target.setBucketName(source.getBucketName());
        target.setDate(source.getDate());
        target.setOrientation(source.getOrientation());
        target.setSelected(source.isSelected());
        return target;
    }

    /**
     * SHA-1 yields 20 bytes, written as 40 lowercase hex characters. If the digest or encoding is
     * unavailable, the decimal absolute value of `hashCode()` is used instead.
     */
    private static String sha1Hex(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(raw.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(Math.abs(raw.hashCode()));
        }
    }

}

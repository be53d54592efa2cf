/*
 * Decides whether a picked image is an animated WebP by reading at most its first 256 KiB. Files
 * that isWebp does not recognise by MIME type, name or path come back STATIC without being opened.
 * For a WebP, probe opens a stream through openStream and checks the RIFF/WEBP header. It then
 * walks the RIFF chunks, reading sizes with readLeInt, tags with matchesAt and stepping over
 * payloads with skipFully, until one chunk decides the answer.
 */
package app.drarevex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import imageutil.ImageExtensions;

public final class DrareVex {
    private static final int MAX_SCAN_BYTES = 256 * 1024;

    public static ImageType probe(Context context, ImageFile file) {
        if (file == null) {
            return ImageType.STATIC;
        }
        if (!isWebp(file)) {
            return ImageType.STATIC;
        }
        try (InputStream inputStream = openStream(context, file)) {
            if (inputStream == null) {
                return ImageType.FAILED;
            }
            try (DataInputStream input = new DataInputStream(new BufferedInputStream(inputStream))) {
                byte[] header = new byte[12];
                input.readFully(header);
                // A 12-byte RIFF header holds "RIFF", a 4-byte file size that is not checked, then
                // "WEBP"; anything else is UNKNOWN.
                if (!matchesAt(header, 0, "RIFF") || !matchesAt(header, 8, "WEBP")) {
                    return ImageType.UNKNOWN;
                }
                int scannedBytes = 12;
                while (scannedBytes + 8 <= MAX_SCAN_BYTES) {
                    byte[] chunkHeader = new byte[8];
                    input.readFully(chunkHeader);
                    int dataSize = readLeInt(chunkHeader, 4);
                    // A declared size of 2^31 or more comes back negative from readLeInt's int
                    // result and is rejected here.
                    if (dataSize < 0) {
                        return ImageType.UNKNOWN;
                    }
                    if (matchesAt(chunkHeader, 0, "VP8X")) {
                        byte[] vp8xData = new byte[10];
                        // Reads at most the 10 bytes of VP8X data; a shorter declared size reads
                        // fewer, and a size of 0 leaves the flags unread, so the image counts as
                        // static.
                        int toRead = Math.min(dataSize, vp8xData.length);
                        input.readFully(vp8xData, 0, toRead);
                        // Bit 1 of the VP8X flags byte marks an animated image
                        boolean animated = toRead > 0 && (vp8xData[0] & 0x02) != 0;
                        return animated ? ImageType.ANIMATED : ImageType.STATIC;
                    }
                    if (matchesAt(chunkHeader, 0, "ANIM") || matchesAt(chunkHeader, 0, "ANMF")) {
                        return ImageType.ANIMATED;
                    }
                    if (matchesAt(chunkHeader, 0, "VP8 ") || matchesAt(chunkHeader, 0, "VP8L")) {
                        return ImageType.STATIC;
                    }
                    // RIFF pads odd payloads to even length, so a 5-byte payload is skipped as 6;
                    // payloadSize turns negative only when dataSize is Integer.MAX_VALUE. Either
                    // that or a chunk ending past 262144 bytes gives UNKNOWN.
                    int payloadSize = dataSize + (dataSize & 1);
                    if (payloadSize < 0 || (scannedBytes + 8 + payloadSize) > MAX_SCAN_BYTES) {
                        return ImageType.UNKNOWN;
                    }
                    skipFully(input, payloadSize);
                    scannedBytes += 8 + payloadSize;
                }
                return ImageType.UNKNOWN;
            }
        } catch (EOFException e) {
            return ImageType.UNKNOWN;
        } catch (IOException e) {
            return ImageType.FAILED;
        } catch (RuntimeException e) {
            return ImageType.FAILED;
        }
    }

    public static boolean isWebp(ImageFile file) {
        if (file == null) {
            return false;
        }
        if ("image/webp".equalsIgnoreCase(file.getMimeType())) {
            return true;
        }
        if (!TextUtils.isEmpty(file.getName()) && ImageExtensions.isWebpPath(file.getName())) {
            return true;
        }
        return ImageExtensions.isWebpPath(file.getPath());
    }

    /**
     * The content resolver is tried first. The path from getPath() is used only when there is no context
     * or Uri, or the resolver returns null. A FileNotFoundException from the resolver propagates
     * without falling back.
     */
    private static InputStream openStream(Context context, ImageFile file) throws FileNotFoundException {
        Uri uri = file.getUri();
        if (context != null && uri != null) {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                return inputStream;
            }
        }
        if (!TextUtils.isEmpty(file.getPath())) {
            return new FileInputStream(file.getPath());
        }
        return null;
    }

    /**
     * DataInputStream.skipBytes may skip fewer bytes or none; when it returns 0, a single read()
     * decides whether the stream has ended or one byte must be consumed by hand. At end of stream
     * the loop ends quietly, and probe then finishes with UNKNOWN.
     */
    private static void skipFully(DataInputStream input, int bytesToSkip) throws IOException {
        int remaining = bytesToSkip;
        while (remaining > 0) {
            int skipped = input.skipBytes(remaining);
            if (skipped <= 0) {
                if (input.read() == -1) {
                    break;
                }
                remaining--;
            } else {
                remaining -= skipped;
            }
        }
    }

    /**
     * Little-endian: bytes 10 00 00 00 give 16, and 00 00 01 00 give 65536.
     */
    private static int readLeInt(byte[] data, int offset) {
        return (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    private static boolean matchesAt(byte[] data, int offset, String value) {
        if (data == null || value == null || offset < 0 || data.length < offset + value.length()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (data[offset + i] != (byte) value.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}

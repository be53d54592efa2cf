package logcore;

import android.util.Log;

import java.io.File;

import app.fixed.FileNamer;
import app.fixed.FixedText;
import file.filter.ExtendedFileFilter;
import format.LogFormatter;
import retention.Archiver;

/**
 * Defaults of the file log writer: one file named "log", backed up once to "log.bak" when it grows
 * past 1 MB, files never deleted, lines "time|level|tag|message".
 */
public final class LogDefaults {
    private static final String DEFAULT_FILE_NAME = "log";
    private static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;
    private static final int DEFAULT_MAX_BACKUP_INDEX = 1;

    private LogDefaults() {
    }

    public static FileNamer defaultNamer() {
        return new FixedText(DEFAULT_FILE_NAME);
    }

    public static ExtendedFileFilter defaultRollPolicy() {
        return new ExtendedFileFilter() {
            @Override
            public boolean accept(File file) {
                return file.length() > DEFAULT_MAX_FILE_SIZE;
            }

            @Override
            public int getVersion() {
                return DEFAULT_MAX_BACKUP_INDEX;
            }

            @Override
            public String describe(String path, int scanOpt) {
                return scanOpt == 1 ? path + ".bak" : path + ".bak" + scanOpt;
            }
        };
    }

    public static Archiver defaultArchiver() {
        return file -> false;
    }

    public static LogFormatter defaultFormatter() {
        return (time, level, tag, msg) -> time + "|" + levelName(level) + "|" + tag + "|" + msg;
    }

    /** The one-letter name of an android.util.Log level ("V" ... "A"); "L" and the number for any other. */
    public static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return "L" + level;
        }
    }
}

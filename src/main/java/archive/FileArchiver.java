package archive;

import java.io.File;

import file.filter.ExtendedFileFilter;

/**
 * Backs up a log file by renaming it. The policy's getVersion() is the highest backup index kept
 * (0 = no limit) and describe(name, index) gives the backup name for an index. Backup 1 is the
 * newest: older backups move up one index and the one past the highest is deleted.
 */
public final class FileArchiver {
    private FileArchiver() {
    }

    public static void archive(File file, ExtendedFileFilter policy) {
        String name = file.getName();
        String parent = file.getParent();
        int maxIndex = policy.getVersion();
        if (maxIndex > 0) {
            File oldest = new File(parent, policy.describe(name, maxIndex));
            if (oldest.exists()) {
                oldest.delete();
            }
            for (int i = maxIndex - 1; i > 0; i--) {
                File backup = new File(parent, policy.describe(name, i));
                if (backup.exists()) {
                    backup.renameTo(new File(parent, policy.describe(name, i + 1)));
                }
            }
            file.renameTo(new File(parent, policy.describe(name, 1)));
        } else {
            for (int i = 1; i < Integer.MAX_VALUE; i++) {
                File backup = new File(parent, policy.describe(name, i));
                if (!backup.exists()) {
                    for (int j = i - 1; j > 0; j--) {
                        File older = new File(parent, policy.describe(name, j));
                        older.renameTo(new File(parent, policy.describe(name, j + 1)));
                    }
                    file.renameTo(new File(parent, policy.describe(name, 1)));
                    break;
                }
            }
        }
    }
}

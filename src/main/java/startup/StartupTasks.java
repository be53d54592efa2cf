package startup;

import java.io.File;

import app.log.Logger;
import app.media3.FileUtils;
import nameformat.NameFormatManager;

/**
 * Work done once per process after privacy consent, before the first edit.
 */
public class StartupTasks {

    public static void run() {
        // The working folder for intermediate edit results must exist before any presenter writes.
        File tempDir = new File(FileUtils.tempDirPath);
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            Logger.error("StartupTasks", "cannot create " + tempDir);
        }
        // Loads the stored output-name format now, so the first edit need not read it.
        NameFormatManager.getInstance().getData();
    }
}

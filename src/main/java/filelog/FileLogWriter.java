/*
 * Writes log lines to files under one directory through a single background thread. log stamps
 * each call with the current time and queues it, starting the thread on first use. The thread
 * takes entries in order and passes each to writeLog. writeLog asks the namer for a file name and
 * switches files when the name changes or the open file has vanished, deleting expired files
 * first. It archives and reopens the file when the roll policy accepts it, then formats and
 * appends the line. FileSink holds the one open file and is used only from writeLog on that
 * thread, and Builder fills unset collaborators from LogDefaults.
 */
package filelog;

import archive.FileArchiver;
import format.LogFormatter;
import logcore.LogDefaults;
import logcore.LogFacade;
import app.fixed.FileNamer;
import retention.Archiver;
import file.filter.ExtendedFileFilter;
import writer.LogWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogWriter implements LogWriter {
    private final String logDir;
    private final FileNamer namer;
    /**
     * Checked against the current file before every line; when it accepts, the file is archived
     * and reopened under the same name.
     */
    private final ExtendedFileFilter rollPolicy;
    /**
     * Consulted only when writeLog switches to a new file name, to choose which entries of logDir
     * to delete.
     */
    private final Archiver archiver;

    private LogFormatter formatter;
    private FileSink sink;
    private volatile WriteThread writeThread;

    FileLogWriter(Builder builder) {
        logDir = builder.logDir;
        namer = builder.namer;
        rollPolicy = builder.rollPolicy;
        archiver = builder.archiver;
        formatter = builder.formatter;

        // The sink starts with no file open, so the first writeLog always asks the namer for a
        // name.
        sink = new FileSink();
        writeThread = new WriteThread();

        ensureLogDir();
    }

    private void ensureLogDir() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Lists only the direct entries of logDir; listFiles gives null when the directory is missing
     * or unreadable, and then nothing is deleted.
     */
    private void deleteExpiredFiles() {
        File file = new File(logDir);
        File files[] = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (archiver.isExpired(f)) {
                f.delete();
            }
        }
    }

    /**
     * Runs only on the write thread, so sink needs no locking. Example with a non-dynamic namer:
     * the first call sees a null name, opens the named file, and later calls skip naming until
     * that file is deleted from disk.
     */
    private void writeLog(long time, int level, String tag, String msg) {
        String fileName = sink.getName();
        boolean sinkClosed = !sink.isOpen();
        // A new name is needed when nothing is open, when the open file was deleted from disk
        // (isOpen checks exists), or when the namer is dynamic (its name may change).
        if (fileName == null || sinkClosed || namer.isDynamic()) {
            // Uses the time at writing, not the entry's time, so a queued entry written after the
            // name changes goes into the new file.
            String name = namer.name(level, System.currentTimeMillis());
            if (name == null || name.trim().length() == 0) {
                LogFacade.getLogger().warn("File name should not be empty, ignore log: " + msg);
                return;
            }
            // switch to a new file when the name changed or the writer is closed
            if (!name.equals(fileName) || sinkClosed) {
                sink.close();
                // Runs after the old file is closed, so that file itself may be deleted if the
                // archiver reports it expired.
                deleteExpiredFiles();
                if (!sink.open(name)) {
                    // On a failed open this line is dropped and the sink stays closed, so the next
                    // entry tries to open a file again.
                    return;
                }
                fileName = name;
            }
        }

        // back up the current file when the roll policy accepts it, then reopen it
        File currentFile = sink.getFile();
        if (rollPolicy.accept(currentFile)) {
            // Closing first flushes and releases the file before it is archived.
            sink.close();
            FileArchiver.archive(currentFile, rollPolicy);
            // Reopens under the same name; if archiving removed or renamed the file, open creates
            // a new empty one.
            if (!sink.open(fileName)) {
                return;
            }
        }

        String logLine = formatter.format(time, level, tag, msg).toString();

        sink.writeLine(logLine);
    }

    @Override
    public void log(int level, String tag, String msg) {
        // The timestamp is taken on the calling thread, so it records when log was called, not
        // when the line reaches disk.
        long currentTime = System.currentTimeMillis();
        // Fast check only. startOnce checks again under the lock, so at most one thread is started.
        if (!writeThread.isRunning()) {
            writeThread.startOnce();
        }
        // The queue is unbounded, so this does not wait for the writer; an entry is lost only if
        // the caller is interrupted here.
        writeThread.enqueue(new LogEntry(currentTime, level, tag, msg));
    }

    private class FileSink {
        private String currentName;
        private File currentFile;
        private BufferedWriter writer;

        /**
         * Appends to an existing file and creates missing parent directories, so names with
         * subdirectories work. On any failure it closes, leaving getName null and isOpen false.
         */
        boolean open(String fileName) {
            currentName = fileName;
            currentFile = new File(logDir, fileName);
            if (!currentFile.exists()) {
                try {
                    File dir = currentFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    currentFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    close();
                    return false;
                }
            }
            try {
                writer = new BufferedWriter(new FileWriter(currentFile, true));
            } catch (Exception e) {
                e.printStackTrace();
                close();
                return false;
            }
            return true;
        }

        /**
         * Also false when the file was removed from disk while open, which makes writeLog pick a
         * name and open again.
         */
        boolean isOpen() {
            return writer != null && currentFile.exists();
        }

        /**
         * Always clears the writer, name and file, even if closing the stream failed, so the sink
         * can be reopened.
         */
        boolean close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writer = null;
            currentName = null;
            currentFile = null;
            return true;
        }

        /**
         * Flushes after every line so each line is on disk as soon as it is written.
         */
        void writeLine(String line) {
            try {
                writer.write(line);
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
            }
        }

        String getName() {
            return currentName;
        }

        File getFile() {
            return currentFile;
        }
    }

    private static class LogEntry {
        long time;
        int level;
        String tag;
        String message;

        LogEntry(long time, int level, String tag, String message) {
            this.time = time;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    private class WriteThread implements Runnable {
        /**
         * Holds entries from every caller in arrival order; the single consumer keeps file output
         * in that order.
         */
        private BlockingQueue<LogEntry> queue = new LinkedBlockingQueue<LogEntry>();
        private volatile boolean running;

        void enqueue(LogEntry entry) {
            try {
                queue.put(entry);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }

        /**
         * Checks running under the same lock as isRunning, so concurrent first calls to log start
         * only one thread.
         */
        void startOnce() {
            synchronized (this) {
                if (!running) {
                    Thread t = new Thread(this);
                    t.start();
                    running = true;
                }
            }
        }

        /**
         * Loops until interrupted, then clears running; the next log call starts a new thread,
         * which goes on with entries still queued.
         */
        @Override
        public void run() {
            try {
                for (;;) {
                    LogEntry entry = queue.take();
                    if (entry == null) {
                        break;
                    }
                    writeLog(entry.time, entry.level, entry.tag, entry.message);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                synchronized (this) {
                    running = false;
                }
            }
        }
    }

    public static class Builder {
        String logDir;
        FileNamer namer;
        ExtendedFileFilter rollPolicy;
        Archiver archiver;
        LogFormatter formatter;

        public Builder(String logDir) {
            this.logDir = logDir;
        }

        /**
         * Only collaborators not set on the builder are replaced by the defaults from LogDefaults.
         */
        private void fillDefaults() {
            if (namer == null) {
                namer = LogDefaults.defaultNamer();
            }
            if (rollPolicy == null) {
                rollPolicy = LogDefaults.defaultRollPolicy();
            }
            if (archiver == null) {
                archiver = LogDefaults.defaultArchiver();
            }
            if (formatter == null) {
                formatter = LogDefaults.defaultFormatter();
            }
        }

        /**
         * Fills defaults before construction, because the constructor copies fields directly and
         * writeLog uses all four collaborators.
         */
        public FileLogWriter build() {
            fillDefaults();
            return new FileLogWriter(this);
        }

        public Builder setArchiver(Archiver archiver) {
            this.archiver = archiver;
            return this;
        }

        public Builder setNamer(FileNamer namer) {
            this.namer = namer;
            return this;
        }

        public Builder setFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }
    }
}

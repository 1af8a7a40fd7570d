/*
 * Creates a file in the system temp directory with a type-specific extension, then lets callers
 * work on it and delete it. The constructor makes the file with Files.createTempFile and then runs
 * FileType.create. For ZIP, create rewrites the file through a ZipOutputStream; the other types
 * leave it empty. consume runs a handler and deletes the file in a finally block, even if the
 * handler throws. The static consume does the same for a list of files after a Runnable, while
 * operate leaves the file in place and returns this for chaining.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import static com.rennero.connectplus.gst.taxpayerapp.utils.TagUtils.LOG_TAG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.AccessController;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.security.action.GetPropertyAction;

public class TemporaryFile {

    private static final Log logger = LogFactory.getLog(TemporaryFile.class);

    /**
     * The property is read under AccessController so the lookup runs with this class's own
     * permissions when a security manager is active.
     */
    private static final Path tmpdir = Paths.get(AccessController.doPrivileged(
            new GetPropertyAction("java.io.tmpdir")));

    /**
     * May be null; it is only used as the temp-file prefix and returned by getName.
     */
    private final String name;
    private final Path filePath;

    public TemporaryFile() {
        this(null, FileType.CSV);
    }
    public TemporaryFile(FileType fileType) {
        this(null, fileType);
    }

    public TemporaryFile(String name, FileType fileType) {
        this.name = name;
        try {
            // The name becomes the prefix, and createTempFile adds a random part and creates an
            // empty file. Name "report" with CSV gives something like "report84213.csv"; a null
            // name uses a default prefix.
            this.filePath = Files.createTempFile(name, String.format(".%s", fileType.getExtension()));
            fileType.create(filePath);
        } catch (IOException e) {
            throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                    LOG_TAG, name));
        }
    }

    public File getFile() {
        return getFilePath().toFile();
    }

    /**
     * Every listed file is deleted after the runnable, even if it throws. A failed delete,
     * including a file already gone, is only logged, so the remaining files are still attempted.
     */
    public static void consume(List<TemporaryFile> temporaryFiles, Runnable runnable) {
        try {
            runnable.run();
        } finally {
            for (TemporaryFile file : temporaryFiles) {
                try {
                    Files.delete(file.getFilePath());
                } catch (IOException e) {
                    logger.error(String.format("%s : Encountered error while deleting temporary file: %s", LOG_TAG, file.getFilePath()), e);
                }
            }
        }
    }

    /**
     * Returns the handler's result after the file is deleted, so the handler must not hand back a
     * File that is read later.
     */
    public <T> T consume(Function<File, T> handler) {
        try {
            return handler.apply(this.filePath.toFile());
        } finally {
            try {
                Files.delete(this.filePath);
            } catch (IOException e) {
                logger.error(String.format("%s : Encountered error while deleting temporary file: %s", LOG_TAG, this.filePath.toString()), e);
            }
        }
    }

    /**
     * Nothing is deleted here; the file remains until a consume call or other code removes it.
     */
    public TemporaryFile operate(Consumer<File> handler) {
        handler.accept(this.filePath.toFile());
        return this;
    }

    public String getName() {
        return name;
    }

    public Path getFilePath() {
        return filePath;
    }

    public enum FileType {
        ZIP("zip") {
            @Override
            public void create(Path filePath) {
                try {
                    // The ZIP type is rewritten through a ZipOutputStream instead of being left as
                    // the zero-byte file that createTempFile made.
                    new ZipOutputStream( new FileOutputStream(filePath.toFile())).close();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        CSV("csv") {
            @Override
            public void create(Path filePath) {
                try {
                    // createTempFile has already created the file, so createNewFile returns false
                    // and the file stays empty; the result is ignored.
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        JSON("json") {
            @Override
            public void create(Path filePath) {
                try {
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        PDF("pdf") {
            @Override
            public void create(Path filePath) {
                try {
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        HTML("html") {
            @Override
            public void create(Path filePath) {
                try {
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        /**
         * This extension is uppercase, so these files end in ".XLS" while every other type uses
         * lowercase.
         */
        XLS("XLS") {
            @Override
            public void create(Path filePath) {
                try {
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        },
        XLSX("xlsx") {
            @Override
            public void create(Path filePath) {
                try {
                    filePath.toFile().createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(String.format("%s : Encountered exception while creating file with path %s",
                            LOG_TAG, filePath.toString()));
                }
            }
        };


        FileType(String extension) {
            this.extension = extension;
        }

        private String extension;

        /**
         * Each constant implements this to give a freshly created temp file its starting content.
         */
        public abstract void create(Path filePath);

        public String getExtension() {
            return extension;
        }
    }
}

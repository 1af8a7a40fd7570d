/*
 * Zip entry source that adds a TemporaryFile's bytes to an archive under the given entry path. It
 * keeps the TemporaryFile so callers can get it back after packing.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import org.zeroturnaround.zip.FileSource;

public class TableZipEntrySource extends FileSource
{
    private TemporaryFile file;
    public TableZipEntrySource(TemporaryFile file, String path) {
        super(path, file.getFilePath().toFile());
        this.file = file;
    }

    public TemporaryFile getFile() {
        return file;
    }
}

/*
 * Lazily creates one TemporaryFile per integer key with the supplied creator and caches it, then
 * exposes the cached files for batch use.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class CachedFile {
    private final Map<Integer, TemporaryFile> fileMap = new HashMap<>();
    private final Supplier<TemporaryFile> fileCreator;

    public CachedFile(Supplier<TemporaryFile> fileCreator) {
        this.fileCreator = fileCreator;
    }

    /**
     * The creator runs only on the first request for a key; later calls return the same file.
     */
    public TemporaryFile get(Integer key) {
        if (!fileMap.containsKey(key)) {
            fileMap.put(key, fileCreator.get());
        }

        return fileMap.get(key);
    }

    /**
     * Returns a snapshot list, while getFileMap hands out the live map.
     */
    public List<TemporaryFile> getFiles() {
        return new ArrayList<>(fileMap.values());
    }

    public void operate(Consumer<TemporaryFile> consumer) {
        fileMap.values().forEach(consumer);
    }

    public Map<Integer, TemporaryFile> getFileMap() {
        return fileMap;
    }

    public Supplier<TemporaryFile> getFileCreator() {
        return fileCreator;
    }
}

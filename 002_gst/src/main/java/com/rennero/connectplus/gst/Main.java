/*
 * Command-line tool that takes an output path and a comma-separated GSTIN list, then writes the
 * invalid entries, trimmed and comma-joined, to that file.
 */
package com.rennero.connectplus.gst;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Main {

    public static void main(String[] args) throws IOException {

        List<String> invalidGstins = Arrays.stream(args[1].split(","))
                .map(String::trim)
                .filter(gstin -> !GSTINValidator.isValid(gstin))
                .collect(Collectors.toList());

        Path outputFilePath = Paths.get(args[0]);
        Files.deleteIfExists(outputFilePath);
        // If every GSTIN passes, the file is still written, but empty.
        Files.write(outputFilePath, String.join(",", invalidGstins).getBytes());
    }
}

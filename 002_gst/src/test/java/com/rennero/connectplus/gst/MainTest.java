/*
 * Tests that Main.main takes an output path and a comma-separated GSTIN list, then writes only the
 * invalid entries, comma-joined in input order.
 */
package com.rennero.connectplus.gst;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path dir;

    @Test
    void writesOnlyTheInvalidGstinsCommaJoinedInInputOrder() throws Exception {
        Path output = dir.resolve("invalid.txt");
        // Pre-filling with "stale" shows the file is overwritten rather than appended to.
        Files.write(output, "stale".getBytes());

        // valid, wrong checksum, bad pattern, empty entry, valid (with blanks around it)
        Main.main(new String[] {output.toString(),
                "27AAPFU0939F1ZV,27AAPFU0939F1ZW,27aapfu0939f1zv,, 29ABCDE1234F1ZW "});

        // The trailing comma is the empty entry reported as invalid, and the padded valid entry is
        // absent, so blanks are ignored.
        assertEquals("27AAPFU0939F1ZW,27aapfu0939f1zv,", new String(Files.readAllBytes(output)));
    }

    @Test
    void allValidGivesAnEmptyFile() throws Exception {
        Path output = dir.resolve("none.txt");

        Main.main(new String[] {output.toString(), "33GSPTN0481G1ZA"});

        assertEquals("", new String(Files.readAllBytes(output)));
    }
}

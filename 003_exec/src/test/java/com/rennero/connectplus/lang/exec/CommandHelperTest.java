/*
 * Tests CommandHelper.executeCommand, which runs a command and returns its standard output and
 * error split into lines, plus its exit value.
 */
package com.rennero.connectplus.lang.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandHelperTest {

    @TempDir
    Path dir;

    @Test
    void capturesOutputErrorAndNonZeroExitValue() {
        // The semicolons and >&2 redirection work only because a shell interprets the string; the
        // directory is null here.
        CommandResult result = CommandHelper.executeCommand("echo one; echo two; echo oops >&2; exit 3", null);

        assertEquals(Arrays.asList("one", "two"), result.getOutput());
        assertEquals(Collections.singletonList("oops"), result.getError());
        assertEquals(3, result.getExitValue());
    }

    @Test
    void runsAScriptFileWithArgumentsInTheGivenDirectory() throws Exception {
        Files.write(dir.resolve("args.sh"), "echo \"$1-$2\"; pwd\n".getBytes());

        // "b c" must arrive as one argument, and args.sh is found relative to the given directory.
        CommandResult result = CommandHelper.executeCommand("args.sh", dir.toFile(), false, "a", "b c");

        // The canonical path is compared so that symlinks in the temp directory's path don't break
        // the pwd match.
        assertEquals(Arrays.asList("a-b c", new File(dir.toString()).getCanonicalPath()), result.getOutput());
        assertEquals(0, result.getExitValue());
    }
}

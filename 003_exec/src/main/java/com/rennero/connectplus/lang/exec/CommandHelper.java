/*
 * Runs external commands through the platform shell and gathers their standard output lines, error
 * lines and exit code into a CommandResult. Both executeCommand overloads build a ProcessBuilder
 * inside a Supplier and hand it to execute. execute starts the process, reads both streams on a
 * two-thread pool while waiting for exit, then takes the exit value. An IOException from starting
 * the process is rethrown as a RuntimeException naming the command.
 */
package com.rennero.connectplus.lang.exec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemUtils;

public class CommandHelper {
    public static CommandResult executeCommand(String command, File directory) {
        return execute(() -> {
            try {
                // The whole command string is one argument after the option flag, so the shell
                // parses it, e.g. /bin/sh -c "ls -l" on non-Windows systems.
                ProcessBuilder processBuilder = new ProcessBuilder(getShell(), getShellCommandOption(), command);
                // With a null directory the child runs in the JVM's current working directory.
                if(directory != null) {
                    processBuilder.directory(directory);
                }
                return processBuilder.start();
            } catch (IOException e) {
                throw new RuntimeException(String.format("Encountered error while running command %s", command), e);
            }
        });
    }

    public static CommandResult executeCommand(String script, File directory, boolean addOptionFlag, String... arguments) {
        return execute(() -> {
            try {
                List<String> parameters = new ArrayList<>();
                parameters.add(getShell());
                // Without the flag the shell receives the script as a file to run, e.g. /bin/sh
                // build.sh a b; with it, the script is treated as command text.
                if(addOptionFlag){
                    parameters.add(getShellCommandOption());
                }
                parameters.add(script);

                if(arguments.length > 0) {
                    parameters.addAll(Arrays.asList(arguments));
                }

                ProcessBuilder processBuilder = new ProcessBuilder(parameters);
                if(directory != null) {
                    processBuilder.directory(directory);
                }
                return processBuilder.start();
            } catch (IOException e) {
                throw new RuntimeException(String.format("Encountered error while running command %s", script), e);
            }
        });
    }

    public static String getShellCommandOption(){
        return SystemUtils.IS_OS_WINDOWS ? "/C" : "-c";
    }

    public static String getShell(){
        return SystemUtils.IS_OS_WINDOWS ? "CMD" : "/bin/sh";
    }

    /**
     * SneakyThrows lets the exceptions from waiting on the process and its tasks escape without a
     * throws clause.
     */
    @SneakyThrows
    public static CommandResult execute(Supplier<Process> handler) {
        Process process = handler.get();
        List<String> output = new ArrayList<>();
        List<String> error = new ArrayList<>();
        withFixedThreadPoolExecutor(2, new Consumer<ExecutorService>() {
            @SneakyThrows
            @Override
            public void accept(ExecutorService executor) {
                // Each stream gets its own thread, so a child blocked on a full error pipe cannot
                // stall the reading of its output, or the reverse.
                Future<Boolean> outputTask = executor.submit(() -> output.addAll(safeCaptureStream(process.getInputStream())));
                Future<Boolean> errorTask = executor.submit(() -> error.addAll(safeCaptureStream(process.getErrorStream())));
                process.waitFor();
                // Ensuring the error and output streams are read completely before we return from this method
                outputTask.get();
                errorTask.get();
            }
        });
        // exitValue only succeeds once the process has ended, which waitFor above ensured.
        return new CommandResult(output, error, process.exitValue());
    }

    @SneakyThrows
    private static List<String> safeCaptureStream(InputStream stream) {
        // Reading continues until the child closes the stream, normally when it exits.
        return IOUtils.readLines(stream, StandardCharsets.UTF_8);
    }

    private static void withFixedThreadPoolExecutor(int nThreads, Consumer<ExecutorService> handler) {
        ExecutorService service = Executors.newFixedThreadPool(nThreads);
        try {
            handler.accept(service);
        } finally {
            // shutdownNow runs even when the handler throws, so the pool's threads do not outlive
            // the call.
            service.shutdownNow();
        }
    }
}

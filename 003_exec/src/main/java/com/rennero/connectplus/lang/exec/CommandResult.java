/*
 * Holds a finished command's output lines, error lines and exit value, with Lombok-made getters
 * and constructor.
 */
package com.rennero.connectplus.lang.exec;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CommandResult {
    private final List<String> output;
    private final List<String> error;
    private final int exitValue;
}

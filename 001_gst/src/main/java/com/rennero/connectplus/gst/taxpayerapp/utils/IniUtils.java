/*
 * Reads named keys from INI-style config files in two ways. The ini4j methods look keys up by
 * section and reparse the whole file on every call, wrapping IOException in a RuntimeException.
 * The line-based methods read plain key=value lines through FileUtils.safeLines, skip section
 * headers and ignore which section a key is in. getAsProperty and safeGetProperty share one lookup
 * that returns the first matching key.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import static com.rennero.connectplus.gst.taxpayerapp.utils.TagUtils.LOG_TAG;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.ini4j.Ini;

public class IniUtils {
    public static Map<String, String> get(Path filePath, String section, String... names) {
        try {
            Ini ini = new Ini(filePath.toFile());
            // Names absent from the section are dropped first, because Collectors.toMap throws on
            // a null value; a name passed twice would make toMap throw on the duplicate key.
            return Arrays.stream(names).filter(n -> ini.get(section, n) != null)
                    .collect(Collectors.toMap(n -> n, n -> ini.get(section, n)));
        } catch (IOException ex) {
            throw new RuntimeException(String.format("%s : Encountered error while reading ini file from path %s",
                    LOG_TAG, filePath.toString()), ex);
        }
    }

    public static String get(Path filePath, String section, String name) {
        try {
            return new Ini(filePath.toFile()).get(section, name);
        } catch (IOException ex) {
            throw new RuntimeException(String.format("%s : Encountered error while reading ini file from path %s",
                    LOG_TAG, filePath.toString()), ex);
        }
    }

    public static Map<String, String> readAsProperties(Path filePath, String... names) {
        // Requested names are trimmed so they match file keys, which are also compared trimmed.
        List<String> formattedNames = Arrays.stream(names).map(name -> name.trim()).collect(Collectors.toList());
        return FileUtils.safeLines(filePath, stream -> {
            // Header lines such as "[db]" are skipped. A split limit of -1 keeps an empty value,
            // so "user=" gives "user" mapped to "". Map keys keep their untrimmed text from the
            // file, and a key repeated in the file makes toMap throw.
            return stream.filter(line -> !line.trim().matches("^\\[.+\\]=*$"))
                    .map(line -> line.split("=", -1))
                    .filter(prop -> formattedNames.contains(prop[0].trim()))
                    .collect(Collectors.toMap(x -> x[0], x -> x[1]));
        });
    }

    public static String getAsProperty(Path filePath, String name) {
        Optional<String[]> propOptional = getPropOptional(filePath, name);
        if (propOptional.isPresent()) return propOptional.get()[1];
        // Reached when no non-header line has a key equal to name, ignoring case.
        throw new RuntimeException("Encountered error while reading property from malfarmed db config file");
    }


    public static String safeGetProperty(Path filePath, String name) {
        Optional<String[]> propOptional = getPropOptional(filePath, name);
        return propOptional.isPresent() ? propOptional.get()[1] : null;
    }


    /**
     * Each line is trimmed before splitting and the first case-insensitive key match wins, but the
     * value keeps inner spaces: "Host = db1" yields " db1".
     */
    private static Optional<String[]> getPropOptional(Path filePath, String name) {
        return FileUtils.safeLines(filePath, lines -> {
            return lines.map(String::trim)
                    .filter(line -> !line.matches("^\\[.+\\]=*$"))
                    .map(line -> line.split("=", -1))
                    .filter(prop -> name.equalsIgnoreCase(prop[0].trim())).findFirst();
        });
    }

}

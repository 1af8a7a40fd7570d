/*
 * Compares dotted version strings by major number, then minor number, and ignores any further
 * parts.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("version")))
public class BaseProductVersionValidator {
    @Getter
    private String version;

    public boolean isGreaterThan(BaseProductVersionValidator versionTwo) {
        // For example, 1.10 beats 1.9 because minor 10 > 9, and 2 beats 1.9 on major. 1.2.5 does
        // not beat 1.2.3, because the third part is ignored.
        return isMajorVersionGreaterThan(versionTwo) || (isMajorVersionEqualTo(versionTwo) && isMinorVersionGreaterThan(versionTwo));
    }

    private boolean isMajorVersionGreaterThan(BaseProductVersionValidator version) {
        return getMajorVersion() > version.getMajorVersion();
    }

    private boolean isMinorVersionGreaterThan(BaseProductVersionValidator version) {
        return getMinorVersion() > version.getMinorVersion();
    }

    private boolean isMajorVersionEqualTo(BaseProductVersionValidator version) {
        return getMajorVersion() == version.getMajorVersion();
    }

    private int getMajorVersion() {
        return Integer.parseInt(version.split("\\.")[0]);
    }

    // A version with no dot counts as minor 0, so 3 and 3.0 compare as equal; non-numeric parts
    // throw NumberFormatException.
    private int getMinorVersion() {
        return version.contains(".")
            ? Integer.parseInt(version.split("\\.")[1])
            : 0;
    }

    public BaseProductVersionValidator() {

    }
}

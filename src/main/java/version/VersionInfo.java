/*
 * Holds the version as major, minor and patch numbers, with a null prerelease.
 */
package version;

import util.MapFactory;

import java.util.Map;

public class VersionInfo {
    public static final Map<String, Object> VERSION_INFO = MapFactory.of(
            "major", 0,
            "minor", 59,
            "patch", 10,
            "prerelease", null
    );
}

/* Stand-in for the OTA SDK's version number (common.VersionCode): four dot-separated numbers, missing or non-numeric parts 0. */
package common;

public class VersionCode {
    public final int[] parts = new int[4];

    public VersionCode(String version) {
        if (version == null) {
            return;
        }
        String[] pieces = version.trim().split("\\.");
        for (int i = 0; i < pieces.length && i < parts.length; i++) {
            try {
                parts[i] = Integer.parseInt(pieces[i].replaceAll("[^0-9].*$", ""));
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
    }

    @Override
    public String toString() {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }
}

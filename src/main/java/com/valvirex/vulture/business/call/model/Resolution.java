package com.valvirex.vulture.business.call.model;

/**
 * The capture sizes the camera holders choose between, by the call SDK's resolution id:
 * 18 = 720p (1280x720), 7 = VGA (640x360), 8 = QVGA (320x240).
 */
public enum Resolution {
    RESOLUTION_720P(18, 1280, 720),
    RESOLUTION_VGA(7, 640, 360),
    RESOLUTION_QVGA(8, 320, 240);

    private final int id;
    private final int width;
    private final int height;

    Resolution(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /** The resolution of the given id, or null for an unknown id. */
    public static Resolution getResolutionFromId(int id) {
        for (Resolution resolution : values()) {
            if (resolution.id == id) {
                return resolution;
            }
        }
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

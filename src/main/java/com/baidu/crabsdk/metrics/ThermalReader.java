/*
 * Reads the temperature and the type of one fixed thermal zone from sysfs, taking each from the
 * first line of its file.
 */
package com.baidu.crabsdk.metrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.baidu.crabsdk.util.Logger2;

public final class ThermalReader {
    private static final String TEMP_PATH = "/sys/class/thermal/thermal_zone1/temp";
    private static final String TYPE_PATH = "/sys/class/thermal/thermal_zone1/type";

    /**
     * Returns the first line parsed as a long, or 0 if the file is empty, missing, unreadable or
     * not numeric. I/O errors and parse errors log different messages; an empty file returns 0
     * without logging.
     */
    public static long readCpuTemp() {
        long result = 0;
        String errorMsg = "getCpuTempValue error!";
        try (BufferedReader reader = new BufferedReader(new FileReader(TEMP_PATH))) {
            String line = reader.readLine();
            if (line != null) {
                result = Long.parseLong(line);
            }
            return result;
        } catch (IOException e) {
            errorMsg = "read thermal temp file error!";
        } catch (Exception e2) {
            // ignore
        }
        Logger2.error(errorMsg);
        return 0;
    }

    public static String readThermalType() {
        // Falls back to N/A when the file is empty or cannot be read. I/O errors are printed, not
        // thrown.
        String type = "N/A";
        try (BufferedReader reader = new BufferedReader(new FileReader(TYPE_PATH))) {
            String line = reader.readLine();
            if (line != null) {
                type = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return type;
    }
}

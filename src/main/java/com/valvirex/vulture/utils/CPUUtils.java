package com.valvirex.vulture.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts read from the kernel's files: the highest clock of cpu0 (kHz) and the processor's name.
 */
public final class CPUUtils {

    private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String CPU_INFO = "/proc/cpuinfo";

    private CPUUtils() {
    }

    /** cpu0's highest clock in kHz, or 0 when the file can't be read. */
    public static int getMaxCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQ))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** The "Hardware" (else "model name", else "Processor") line of /proc/cpuinfo, or "". */
    public static String getCpuName() {
        String hardware = null, model = null, processor = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (hardware == null && key.equalsIgnoreCase("Hardware")) {
                    hardware = value;
                } else if (model == null && key.equalsIgnoreCase("model name")) {
                    model = value;
                } else if (processor == null && key.equals("Processor")) {
                    processor = value;
                }
            }
        } catch (IOException e) {
            return "";
        }
        return hardware != null ? hardware : model != null ? model : processor != null ? processor : "";
    }
}

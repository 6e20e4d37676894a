/*
 * Builds a CpuInfo once from Android build constants and the kernel's sysfs CPU directory, then
 * returns that same cached object to every later caller. The core count comes from counting cpuN
 * entries. Each core's maximum frequency is read from its cpufreq file through
 * FileUtil.readFirstLine, and any read failure leaves defaults instead of throwing.
 */
package com.obvovik.utils;

import android.os.Build;

import com.obvovik.jni.model.CpuInfo;
import com.obvovik.log.LoggerFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.util.logging.Logger;

public class CpuUtil {
    private static CpuInfo cpuInfo;

    private static final Logger LOGGER = LoggerFactory.getLogger("CPUUtils");


    /**
     * Synchronized on the class so that concurrent first calls build only one instance.
     */
    public synchronized static CpuInfo getCpuInfo() {
        if (cpuInfo == null) {

            cpuInfo = new CpuInfo();
            cpuInfo.hardware = Build.HARDWARE;
            cpuInfo.abis = Build.SUPPORTED_ABIS;
            int cores = 0;
            try {
                // Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Filter to only list the devices we care about
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {

                        // Accepts cpu0 or cpu12 but rejects names such as cpufreq or cpuidle.
                        return name.matches("cpu\\d+");
                    }
                });

                // Number of cores (virtual CPU devices)
                cores = files != null ? files.length : 0;
            } catch (Throwable ex) {
            }
            cpuInfo.count = cores;
            if (cores > 0) {
                cpuInfo.cpus = new CpuInfo.CpuCore[cores];
                for (int i = 0; i < cores; i++) {
                    cpuInfo.cpus[i] = new CpuInfo.CpuCore();
                    cpuInfo.cpus[i].number = i;
                    try {
                        // A missing file makes readFirstLine return null, parseInt then throws,
                        // and freq keeps its default.
                        cpuInfo.cpus[i].freq = Integer.parseInt(FileUtil.readFirstLine(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq")));
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return cpuInfo;
    }

}

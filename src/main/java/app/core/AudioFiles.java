/*
 * Builds file paths for PCM recordings and creates the PCM folder on demand. The folder sits under
 * the external cache directory when storage is mounted and that directory exists, otherwise under
 * the internal files directory.
 */
package app.core;

import android.os.Environment;

import java.io.File;

public class AudioFiles {

  public static String getPcmDirectory() {
    String pcmDir = getStorageRoot() + "/PCM";
    File dir = new File(pcmDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return pcmDir;
  }

  /**
   * For example, 16000 and "mono" give ".../PCM/AudioAsr_mono_16000_<millis>.pcm".
   */
  public static String buildPcmFilePath(int sampleRate, String channel) {
    //采样率、通道类型、具体时间作文件名，相同状态下可以达到多个文件互不干扰
    return getPcmDirectory() + File.separator + "AudioAsr_" + channel
        + "_" + sampleRate + "_" + System.currentTimeMillis() + ".pcm";
  }

  public static String getStorageRoot() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File outFilesDir = AppContext.getAppContext().getExternalCacheDir();
      // getExternalCacheDir can return null even while storage is mounted, hence this second
      // fallback.
      if (outFilesDir == null) {
        return AppContext.getAppContext().getFilesDir().getAbsolutePath();
      } else {
        return outFilesDir.getAbsolutePath();
      }
    } else {
      return AppContext.getAppContext().getFilesDir().getAbsolutePath();
    }
  }
}

/*
 * Moves report data from a cache file into a ReportCache built on a ShareQueue, as a Runnable for
 * a separate thread. Oversized files are deleted unread, non-empty ones are pushed in chunks and
 * then migrated, and deletion of the file is attempted at the end in every branch.
 */
package report2;

import com.baidu.sharememory.ShareQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import log.OtaLogger;
import report.ReportCache;

/**
 * 此类是一个异步导入缓存数据类
 */
public final class CacheImportTask implements Runnable
{
    public final File file;
    public final ShareQueue queue;

    public CacheImportTask(File file, ShareQueue queue)
    {
        this.file = file;
        this.queue = queue;
    }

    @Override
    public void run()
    {
        ReportCache cache = new ReportCache(queue);
        OtaLogger.warn("begin immigrate report data");
        // 4194304 bytes is 4 MiB; a file at or above it is treated as corrupted and dropped
        // unread.
        if (file.length() >= 4194304L)
        {
            boolean del = file.delete();
            OtaLogger.warnFormat("cache file was corrupted,del=%b", del);
        }
        else if (file.length() <= 0)
        {
            OtaLogger.info("empty cache file");
        }
        else
        {
            cache.partial = "";
            try
            {
                //读文件
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(inputStream);
                char data[] = new char[32768];
                int read;
                // Reads 32768-char chunks and pushes each as a string; a short read is trimmed so
                // that stale chars from the previous chunk are not pushed.
                try
                {
                    // The loop ends when read returns -1 at end of stream; e.g. a 70000-char file
                    // pushes 32768, then 32768, then 4464 chars.
                    while ((read = reader.read(data)) > 0)
                    {
                        if (read != 32768)
                        {
                            data = Arrays.copyOf(data, read);
                        }
                        cache.push(new String(data));
                    }
                }
                finally
                {
                    reader.close();
                }
            }
            catch (Exception e)
            {
                OtaLogger.verbose("report loadCache:" + e.toString());
            }
            finally
            {
                // Runs whether or not reading threw, so migration still happens after a partial
                // import; the exception itself is only logged.
                cache.migrateOldFile();
            }
        }
        // Reached from all three branches; in the oversized branch this is a second delete
        // attempt.
        file.delete();
    }

}

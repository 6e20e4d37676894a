/*
 * Records and checks a marker file in the files directory of the context held by WebViewFactory,
 * with the process type string as its name prefix. createMarker creates the file. isInit checks
 * for the file only once, caches 1 or -1 in public static fields, and returns that cached value
 * afterwards.
 */
package fileutil;

import com.baidu.webkit.sdk.WebKitFactory;
import com.baidu.webkit.sdk.WebViewFactory;

import java.io.File;
import java.io.IOException;

public final class ZeusInitMarker
{
    public static synchronized void createMarker()
    {
        File markerFile = new File(WebViewFactory.getContext().getFilesDir(), WebKitFactory.getProcessTypeString() + "zeus_init_model_opt");
        try
        {
            // Returns false without an error if the file already exists; the cached isInit result
            // is not updated.
            markerFile.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized int isInit()
    {
        if(!initialized)
        {
            File markerFile = new File(WebViewFactory.getContext().getFilesDir(), WebKitFactory.getProcessTypeString() + "zeus_init_model_opt");
            markerState = markerFile.exists() ? 1 : -1;
            initialized = true;
        }
        return markerState;
    }

    public static int markerState = -1; // 1: marker file exists, -1: absent
    public static boolean initialized;
}

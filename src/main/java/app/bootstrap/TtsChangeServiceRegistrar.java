/*
 * Registers a Skeleton service under the ReportSink interface, with the implementation given only
 * as a class-name string that the compiler does not check.
 */
package app.bootstrap;

import app.report.ReportSink;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class TtsChangeServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(ReportSink.class,
                "com.baidu.duer.speaker.TTSChangeProviderImpl");
    }
}

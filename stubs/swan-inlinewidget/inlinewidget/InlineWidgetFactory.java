/* Stand-in for the mini-program host's inline widget factory (package inlinewidget, absent from the first commit):
 * the service that makes the native widgets a page embeds (video player, media extractor host, RTC room, inline
 * video), each for the web kernel's invoker and the widget's resource id; video.service.NoOpVideoService is the
 * app's, which makes none. */
package inlinewidget;

import com.baidu.swan.apps.inlinewidget.video.widget.IInlineVideo;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

import app.mediaextractor.MediaExtractorHost;
import media.rtc.RtcRoom;
import media.rtc.VideoPlayer;

public interface InlineWidgetFactory {

    VideoPlayer createVideoPlayer(ZeusPluginFactory.Invoker invoker, String resourceId);

    MediaExtractorHost createMediaExtractorHost(ZeusPluginFactory.Invoker invoker, String resourceId);

    RtcRoom createRtcRoom(ZeusPluginFactory.Invoker invoker, String resourceId);

    IInlineVideo createInlineVideo(ZeusPluginFactory.Invoker invoker, String resourceId);

    IInlineVideo createInlineVideoWidget(ZeusPluginFactory.Invoker invoker, String resourceId);
}

/*
 * An InlineWidgetFactory whose five create methods all return null, whatever invoker and resource
 * id are passed. Registered through @Service, it supplies no video player, media extractor host,
 * RTC room or inline video, so callers receive null for each and must handle its absence.
 */
package video.service;

import com.baidu.pyramid.annotation.Service;
import com.baidu.swan.apps.inlinewidget.video.widget.IInlineVideo;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

import app.mediaextractor.MediaExtractorHost;
import inlinewidget.InlineWidgetFactory;
import media.rtc.RtcRoom;
import media.rtc.VideoPlayer;

@Service
public class NoOpVideoService implements InlineWidgetFactory {

  @Override
  public VideoPlayer createVideoPlayer(ZeusPluginFactory.Invoker invoker, String resourceId) {
    return null;
  }

  @Override
  public MediaExtractorHost createMediaExtractorHost(ZeusPluginFactory.Invoker invoker, String resourceId) {
    return null;
  }

  @Override
  public RtcRoom createRtcRoom(ZeusPluginFactory.Invoker invoker, String resourceId) {
    return null;
  }

  @Override
  public IInlineVideo createInlineVideo(ZeusPluginFactory.Invoker invoker, String resourceId) {
    return null;
  }

  @Override
  public IInlineVideo createInlineVideoWidget(ZeusPluginFactory.Invoker invoker, String resourceId) {
    return null;
  }
}

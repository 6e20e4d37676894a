/* Stand-in for the mini-program host's inline widget base inlinewidget.Plugin (package absent from the first commit):
 * the type that every inline widget (the inline video, com.baidu.swan.apps.inlinewidget.video.widget.IInlineVideo)
 * is; the host asks nothing of it beyond its own interfaces. */
package inlinewidget;

public interface Plugin {
}

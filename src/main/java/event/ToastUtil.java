package event;

/**
 * Posted by the home tab host when the first tab, already the current one, is selected again.
 */
public class ToastUtil {
}

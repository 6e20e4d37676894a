/*
 * Declares an empty marker interface that carries the Public annotation.
 */
package app.provider2;

import com.baidu.pyramid.annotation.visible.Public;

@Public
public interface PublicMarker {
}

package app.plugin2;

import com.baidu.pyramid.annotation.visible.Public;

/** 公开标记接口，用于标记公开的类 */
@Public
public interface PublicMarker {
}

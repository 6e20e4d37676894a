/*
 * Declares an empty FileProvider subclass that inherits all of FileProvider's behaviour unchanged.
 */
package com.baidu.duer.superapp.core.webview.helper;

import androidx.core.content.FileProvider;

public class CommonFileProvider extends FileProvider {
}

/*
 * Subclasses FileProvider unchanged, so it behaves exactly like the library class.
 */
package com.baidu.duer.superapp.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}

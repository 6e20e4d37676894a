/*
 * Subclasses androidx FileProvider without overriding anything, so it behaves exactly like it.
 */
package com.baidu.duer.superapp.device.provider;

import androidx.core.content.FileProvider;

public class VoiceNoteFileProvider extends FileProvider {
}

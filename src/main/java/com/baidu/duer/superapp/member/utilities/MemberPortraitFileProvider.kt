/*
 * Subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.baidu.duer.superapp.member.utilities

import androidx.core.content.FileProvider

class MemberPortraitFileProvider : FileProvider()

/*
 * Declares a version check that takes a Context and a flag marking whether the user started the
 * check.
 */
package com.baidu.duer.superapp.service.update;

import android.content.Context;

public interface UpdateProvider {

    void checkAppVersion(Context context, boolean isManual);
}

/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNCommonSettingManager {
    void setCarNum(Context context, String carNum);
}

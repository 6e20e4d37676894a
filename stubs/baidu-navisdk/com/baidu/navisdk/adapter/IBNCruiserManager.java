/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNCruiserManager {
    interface ICruiserListener {
        void onCruiserStart();
    }

    void startCruiser(Context context, ICruiserListener listener);

    boolean isCruiserStarted();

    void stopCruise();
}

package event;

import android.view.ViewGroup;

import ad.AdItem;

/** What a splash-ad load tells its listener: the loaded ad or the error, then what the ad does once shown. */
public interface AdEventListener {

    void onSuccess(AdItem ad);

    void onError(String errorMsg);

    ViewGroup getAdContainer();

    void onStart();

    void onAdShow();

    void onAdClick();

    void onSkip();

    void onComplete();

    void onDismiss();
}

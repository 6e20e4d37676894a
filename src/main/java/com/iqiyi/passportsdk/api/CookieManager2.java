/*
 * Renews the stored auth cookie at most once per day for each uid, and announces login or renewal
 * to this app's own package through broadcasts. renewAuth builds an RxJava chain on the io
 * scheduler. shouldRenew decides from stored preferences whether renewal is due.
 * createDfpObservable fetches a device fingerprint only in that case, and createRenewFunction
 * turns a non-empty fingerprint into the renew request. Two doOnNext consumers then, in that
 * order, update or clear the cookie and send the renew broadcast. The singleton keeps a weak
 * context reference and the last stored uid; renewAuth and shouldRenew set them and shouldRenew
 * reads them.
 */
package com.iqiyi.passportsdk.api;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.api.PHttpLogin;
import com.iqiyi.passportsdk.request.requestbody.PPostAuthRenew;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.security.fingerprint.FingerPrintManager;
import com.iqiyi.security.fingerprint.callback.FingerPrintCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import passport.api.AuthDataStore;

import io.reactivex.schedulers.Schedulers;

/**
 * Auth manager.
 */

public enum CookieManager2 {
    INSTANCE;

    /**
     * Replaced from the Passport app context at the start of every renewAuth call, so shouldRenew
     * reads and writes prefs through the context captured by the latest call.
     */
    private WeakReference<Context> contextRef;

    /**
     * Day-only pattern; shouldRenew never formats or parses with this shared instance directly,
     * only with a clone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds the uid that shouldRenew last read from prefs; each check overwrites it.
     */
    private String uid;

    /**
     * Renew auth.
     */
    public void renewAuth(String uid) {
        contextRef = new WeakReference<>(Passport.INSTANCE.getAppContext());
        // When no renewal is due, the chain passes an empty string, which createRenewFunction maps
        // to an empty PResponse without a network call, so both consumers still run on that
        // response. A fingerprint failure or a ParseException ends the chain in onError, where it
        // is only logged.
        shouldRenew(uid)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean shouldRenew) {
                        return shouldRenew ? createDfpObservable() : Observable.just("");
                    }
                })
                .flatMap(createRenewFunction())
                .doOnNext(createUpdateCookieConsumer())
                .doOnNext(createRenewBroadcastConsumer())
                .subscribe(new Observer<PResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PResponse<String> response) {
                        if (response == null) {
                            return;
                        }
                        L.debug("PManagerCookie:renewAuth", response.code + ":" + response.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error("PManagerCookie:renewAuth", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Send login broadcast.
     */
    public static void sendSsoBroadcast(String uid) {
        // Only logs when SSO is disabled in the configs. Otherwise the LOGIN intent is limited by
        // setPackage to this app's own package, so only receivers inside the same app get it.
        if (!Passport.INSTANCE.configs().getEnableSSO()) {
            L.d("PManagerCookie", "Unable sso.");
            return;
        }
        Context appContext = Passport.INSTANCE.getAppContext();

        Intent intent = new Intent("com.iqiyi.passportsdk.action.LOGIN");
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * Check whether should renew auth cookie.
     */
    private Observable<Boolean> shouldRenew(final String uid) {
        // Emits false when there is no auth data or the uid is empty. Emits true when the stored
        // uid is missing or differs, then stores the new uid and today's date. Otherwise emits
        // true only if the stored renew day is strictly earlier than today. The day is written as
        // soon as true is emitted, before any request runs, so each uid gets at most one attempt
        // per day even if the request fails. Example: a stored day one before today parses
        // earlier, so true and today is saved; a stored day equal to today gives false.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws ParseException {
                if (!AuthDataStore.hasAuthData()) {
                    L.debug("PManagerCookie", "authCookie is null.");
                    emitter.onNext(false);
                    return;
                }

                if (PsdkUtils.isEmpty(uid)) {
                    L.debug("PManagerCookie", "uid is null.");
                    emitter.onNext(false);
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // Each run gets its own copy because SimpleDateFormat is not thread-safe and these
                // emissions run on io scheduler threads.
                SimpleDateFormat dateFormat = (SimpleDateFormat) CookieManager2.this.dateFormat.clone();
                String dateCurrent = dateFormat.format(new Date(currentTime));

                CookieManager2.this.uid = PrefUtils.getUid(contextRef.get());
                if (PsdkUtils.isEmpty(CookieManager2.this.uid) || !uid.equals(CookieManager2.this.uid)) {
                    L.debug("PManagerCookie", "First renew.");
                    emitter.onNext(true);
                    PrefUtils.setUid(contextRef.get(), uid);
                    PrefUtils.setRenewDate(contextRef.get(), dateCurrent);
                    return;
                }

                String dateOld = PrefUtils.getRenewDate(contextRef.get());

                if (PsdkUtils.isEmpty(dateOld)) {
                    L.debug("PManagerCookie", "First date's renew.");
                    emitter.onNext(true);
                    PrefUtils.setRenewDate(contextRef.get(), dateCurrent);
                } else {
                    // Both sides go through the same day-only pattern, so the time of day is
                    // dropped and only the calendar day counts. A stored value not matching the
                    // pattern throws ParseException, which Observable.create routes to onError.
                    if (dateFormat.parse(dateOld).before(dateFormat.parse(dateCurrent))) {
                        L.debug("PManagerCookie", "Renew in new day.");
                        emitter.onNext(true);
                        PrefUtils.setRenewDate(contextRef.get(), dateCurrent);
                    } else {
                        L.debug("PManagerCookie", "Has renewed.");
                        emitter.onNext(false);
                    }
                }
            }
        });
    }

    /**
     * Turns the callback-based fingerprint lookup into an Observable. Success emits the
     * fingerprint string; failure emits an error that ends the chain before any request is made.
     */
    private static Observable<String> createDfpObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                FingerPrintManager.getInstance().getFingerPrint(Passport.INSTANCE.getAppContext(), new FingerPrintCallBack() {
                    @Override
                    public void onFailed(String s) {
                        L.error("Failed in dfp", s);
                        emitter.onError(new Throwable(s));
                    }

                    @Override
                    public void onSuccess(String s) {
                        L.debug("PManagerCookie", "Success in dfp.");
                        emitter.onNext(s);
                    }
                });
            }
        });
    }

    private static Function<String, ObservableSource<PResponse<String>>> createRenewFunction() {
        return new Function<String, ObservableSource<PResponse<String>>>() {
            @Override
            public ObservableSource<PResponse<String>> apply(String dfp) {
                // Only emptiness of the fingerprint is tested. An empty one yields a fresh
                // PResponse instead of calling PHttpLogin.renew, which is how the "no renewal due"
                // branch ends without a request.
                if (PsdkUtils.isEmpty(dfp)) {
                    return Observable.just(new PResponse<String>());
                }
                return PHttpLogin.renew(new PPostAuthRenew.PReqBody());
            }
        };
    }

    private static Consumer<PResponse<String>> createUpdateCookieConsumer() {
        return new Consumer<PResponse<String>>() {
            @Override
            public void accept(PResponse<String> response) {
                if (response == null) {
                    return;
                }
                L.debug("PManagerCookie:updateNewAuthCookie", response.code + ":" + response.msg);

                // Success means code A00000 with non-empty data, and that data becomes the new
                // auth cookie. A code accepted by PsdkUtils.isLogoutCode logs the user out
                // instead, and any other code is only logged.
                if ("A00000".equals(response.code) && !PsdkUtils.isEmpty(response.data)) {
                    Passport.INSTANCE.setAuthCookie(response.data);
                } else if (PsdkUtils.isLogoutCode(response.code)) {
                    // 登出。
                    Passport.INSTANCE.logout(null);
                }
            }
        };
    }

    /**
     * Runs after the cookie consumer for the same response and uses the same success test. The
     * RENEW intent is restricted by setPackage to this app's package.
     */
    private static Consumer<PResponse<String>> createRenewBroadcastConsumer() {
        return new Consumer<PResponse<String>>() {
            @Override
            public void accept(PResponse<String> response) {
                if (response == null) {
                    return;
                }

                // 证明生成了有用的 cookie。
                if ("A00000".equals(response.code) && !PsdkUtils.isEmpty(response.data)) {
                    L.debug("PManagerCookie", "Has sent broadcast to web.");
                    Intent intent = new Intent("com.iqiyi.passportsdk.action.RENEW");
                    intent.setPackage(Passport.INSTANCE.getAppContext().getPackageName());
                    Passport.INSTANCE.getAppContext().sendBroadcast(intent);
                }
            }
        };
    }
}

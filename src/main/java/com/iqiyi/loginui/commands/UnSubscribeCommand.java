/*
 * Runs the account-closing flow in a host activity. It swaps UnsubscribeFragment pages in one
 * container and reacts to their button and cancel events. From the init page, the Notification
 * path runs an environment check through a shared CenterVerifyCommand. The token that check
 * returns is kept in a static field and sent with the close application. The account is then
 * checked while a timer animates progress, and a warning page follows. Confirming submits the
 * close request; the cancel events query or cancel an existing application by its application id
 * and user id.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.loginui.QRCodeFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.UnsubscribeFragment;
import com.iqiyi.loginui.api.PassportModule;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.customwidgets.unsubscribe.PUnsubscribeLayout;
import com.iqiyi.loginui.utils.DialogUtils;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.PHttpResponseUtils;
import com.iqiyi.loginui.utils.ScreenShotUtils;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.PCloseEvent;
import com.iqiyi.passportsdk.config.PParagraph;
import com.iqiyi.passportsdk.config.PParamRequestType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseApply;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseCancel;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseComfirm;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseDetect;
import com.iqiyi.passportsdk.request.requestbody.PPostCloseProgress;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.L;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class UnSubscribeCommand extends BaseCommand implements PUnsubscribeLayout.IUnsubscribeLayoutEvent {
    private static final String TAG = "UnSubscribeCommand";
    /**
     * Static, so these three values are shared by every instance and outlive any one command;
     * env_token carries the environment-check token from envListener into unsubscribeApply.
     */
    private static String applyId;
    private static String userId;
    private static String env_token;
    /**
     * Always the fragment most recently built by loadUnsubscribeFragment; the button handlers read
     * its unsubscribePage to decide what to do.
     */
    public UnsubscribeFragment unsubscribeFragment;
    private RelativeLayout layoutContainer;
    /**
     * Counts timer ticks while the account check runs; cancelProgress forces it to 100, and
     * nothing in this class sets it back to 0.
     */
    private int progress = 0;
    private CenterVerifyCommand centerVerifyCommand;

    public enum UnsubscribePage{init, Notification, Examine, Warn, WarnContinue, SuccessPropose, SuccessUnFreeze, Check, Progress}

    private Disposable progressDiposable;

    /**
     * Attached only to the init page; it decides whether to start the environment check or jump to
     * the Check page.
     */
    private UnsubscribeFragment.OnUnSubscribeInit initListener = new UnsubscribeFragment.OnUnSubscribeInit() {
        @Override
        public void goPage(UnsubscribePage page) {
            if (page == UnsubscribePage.Notification) {
                String telephone = PrefUtils.getPhone(activity.get());
                String areaCode = PrefUtils.getAreaCode(activity.get());
                // A result of 0 from the account check stops the flow here, so no environment
                // check is started.
                int result = InputUtils.isAccountIllegal(activity.get(), telephone);
                if (result == 0) {
                    return;
                }

                // The listener is set statically on CenterVerifyCommand before the check, so the
                // token reaches this command's envListener.
                CenterVerifyCommand.setListener(envListener); //更新环境校验监听器
                centerVerifyCommand.goEnvironmentCheck(telephone, areaCode, PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE.getValue());
            } else {
                // Any page other than Notification goes to Check; Check is not popped off the back
                // stack, so the init page stays under it.
                loadUnsubscribeFragment(UnsubscribePage.Check, null);
            }

        }
    };

    public ValidateWebSlideCommand.IVerifyListener envListener = new ValidateWebSlideCommand.IVerifyListener() {
        @Override
        public void resend() {

        }

        @Override
        public void onFailed(Throwable e) {
            L.e("UnSubscribeCommand:validate_callback", e.toString());
        }

        @Override
        public void onToken(String s) {
            // An empty token counts as a failed check: a toast is shown, and the page and stored
            // token stay as they were.
            if(TextUtils.isEmpty(s)){
                ToastHelper.showShortToast(activity.get(), R.string.p_token_failed);
                return;
            }

            env_token = s;
            loadUnsubscribeFragment(UnsubscribePage.Notification, null);
            // The agreement dialog opens over the new Notification page, using the protocol URL
            // from the module's configuration.
            DialogUtils.showAgreement(activity.get(), PassportModule.INSTANCE.getUrls().unsubscribeProtocol());
        }
    };

    public UnSubscribeCommand(Activity activity, RelativeLayout layoutContainer) {
        super(activity, layoutContainer);
        this.layoutContainer = layoutContainer;
    }

    /**
     * Reuses the CenterVerify command already registered in PCommand, or creates one and registers
     * it, so later lookups share the same instance.
     */
    private void initCommands() {
        //init some command.
        centerVerifyCommand = (CenterVerifyCommand) PCommand.INSTANCE.getCommand(Cmd.CenterVerify);
        if (centerVerifyCommand == null) {
            centerVerifyCommand = new CenterVerifyCommand(activity.get(), null);
            centerVerifyCommand.create();
            PCommand.INSTANCE.addCommand(Cmd.CenterVerify, centerVerifyCommand);
        }
    }


    @Override
    public void execute() {
        // Stops early if there is no activity reference or it has been cleared, since every later
        // step needs the activity.
        if(activity == null || activity.get() == null){
            return;
        }
        initCommands();

        loadUnsubscribeFragment(UnsubscribePage.init, null);
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Only the listed pages react to the upper button: Notification submits the application,
     * SuccessPropose takes a screenshot, and the other four close the activity. Any other page
     * does nothing.
     */
    @Override
    public void upButtonClicked() {
        switch (unsubscribeFragment.unsubscribePage){
            case Notification:
                unsubscribeApply();
                break;
            case Warn:
            case WarnContinue:
            case SuccessUnFreeze:
            case Progress:
                activity.get().finish();
                break;
            case SuccessPropose:
                ScreenShotUtils.screenShot(activity.get());
                break;
        }
    }
    @Override
    public void downButtonClicked() {
        // Only WarnContinue acts on the lower button, by confirming the close; every other page
        // ignores it.
        switch (unsubscribeFragment.unsubscribePage){
            case WarnContinue:
                continueUnSubscribe();
                break;
            case SuccessPropose:
            case SuccessUnFreeze:
                break;
            case Progress:
                break;
        }
    }

    /**
     * Sends the close application with the token stored by envListener. On success, it shows the
     * Examine page and starts the account check.
     */
    public void unsubscribeApply(){
        PHttpResponseUtils httpResponseUtils = new PHttpResponseUtils<PPostCloseApply.PRespBody>(activity.get(),PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE.getValue(),null,new PHttpResponseUtils.IHttpUICallback<PResponse<PPostCloseApply.PRespBody>>() {
            @Override
            public void onEnvToken(String s) {
                env_token = s;
                loadUnsubscribeFragment(UnsubscribePage.Examine, null);
                goDetect();
            }

            @Override
            public void onFailed(Throwable e) {
                // A non-null error shows a dialog whose button closes the activity; a null error
                // closes it at once.
                if (e != null) {
                    DialogUtils.errorDialog(activity.get(),activity.get().getString(R.string.p_err_unsubscribe_apply), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.get().finish();
                        }
                    });
                } else {
                    activity.get().finish();
                }
            }

            @Override
            public void onResult(PResponse<PPostCloseApply.PRespBody> response) {
                loadUnsubscribeFragment(UnsubscribePage.Examine, null);
                goDetect();
            }
        });
        Passport.INSTANCE.unsubscribeApply(env_token,httpResponseUtils.getNormalCB());
    }

    /**
     * Needs a login cookie; without one it logs the problem and steps back. Otherwise it starts
     * the progress timer before the request, so the bar moves while waiting.
     */
    private void goDetect() {
        String authCookie = Passport.INSTANCE.loadAuthCookie();
        if (TextUtils.isEmpty(authCookie)) {
            L.error(TAG + ":goDetect", "Can not goDetect without login.");
            activity.get().onBackPressed();
            return;
        }

        startProgress();
        IResponseCallback detectCloseAccountCB = new IResponseCallback<PResponse<PPostCloseDetect.PRespBody>>() {
            @Override
            public void onResult(final PResponse<PPostCloseDetect.PRespBody> response) {
                L.d("detectCloseAccount", response.code + ":" + response.msg);
                // A result of 1 leads to WarnContinue, where the lower button can confirm; any
                // other value leads to the plain Warn page. In both cases the server's detail
                // paragraphs are passed through.
                if (response.data.result == 1) {
                    // Progress is stopped before the page is swapped, so the outgoing Examine
                    // fragment gets its final update of 100.
                    cancelProgress();
                    loadUnsubscribeFragment(UnsubscribePage.WarnContinue, response.data.detail);
                } else {
                    cancelProgress();
                    loadUnsubscribeFragment(UnsubscribePage.Warn, response.data.detail);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                L.e(TAG + ":goDetect", e.toString());
                cancelProgress();
                activity.get().onBackPressed();
            }

        };

        Passport.INSTANCE.detectCloseAccount(authCookie, detectCloseAccountCB);
    }

    /**
     * Builds a new fragment for each page and replaces the container contents. For every page
     * except init and Check, it first calls onBackPressed to drop the current page, so each step
     * replaces the previous one instead of stacking on it.
     */
    private void loadUnsubscribeFragment(UnsubscribePage unsubscribePage, ArrayList<PParagraph> paragraphs) {
        if (unsubscribePage != UnsubscribePage.init && unsubscribePage != UnsubscribePage.Check) {
            activity.get().onBackPressed();
        }

        FragmentManager fm = ((FragmentActivity) activity.get()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        unsubscribeFragment = new UnsubscribeFragment();
        unsubscribeFragment.setUnsubscribePage(unsubscribePage);
        unsubscribeFragment.setIUnsubscribeLayoutEvent(this);
        unsubscribeFragment.setParagraphs(paragraphs);

        if(unsubscribePage == UnsubscribePage.init){
            // Only the init page gets initListener; later pages report through this class's
            // IUnsubscribeLayoutEvent methods.
            unsubscribeFragment.setSubscribeInitListener(initListener);
        }

        ft.replace(R.id.frame_layout_container, unsubscribeFragment);
        // Every page is added to the back stack under the QRCodeFragment simple name, which is why
        // the pop before each new page works.
        ft.addToBackStack(QRCodeFragment.class.getSimpleName());
        ft.commit();
    }

    /**
     * Confirms the close for the logged-in user. The loading dialog is shown before the request,
     * and the result stores the returned application id in preferences for later lookups.
     */
    private void continueUnSubscribe() {
        String authCookie = Passport.INSTANCE.loadAuthCookie();
        if (TextUtils.isEmpty(authCookie)) {
            L.error(TAG + ":continueUnSubscribe", "Can not continueUnSubscribe without login.");
            activity.get().onBackPressed();
            return;
        }

        DialogUtils.showLoading(activity.get());
        IResponseCallback confirmCB = new PHttpResponseUtils<PPostCloseComfirm.PRespBody>(activity.get(), PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE.getValue(), null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostCloseComfirm.PRespBody>>() {
            @Override
            public void onEnvToken(String s) {

            }

            @Override
            public void onResult(PResponse<PPostCloseComfirm.PRespBody> response) {
                PrefUtils.setUnsubApplyID(activity.get(), response.data.applyID);
                // The frozen_time bounds arrive in seconds and are turned into dates in
                // getSuccessProposedList.
                loadUnsubscribeFragment(UnsubscribePage.SuccessPropose, UnSubscribeCommand.this.getSuccessProposedList(response.data.frozen_time.from, response.data.frozen_time.to));
            }

            @Override
            public void onFailed(Throwable e) {
                // A null error leaves no dialog or log; the current page stays as it is.
                if (e != null) {
                    L.e(TAG + ":continueUnSubscribe", e.toString());
                    DialogUtils.errorDialog(activity.get(),activity.get().getString(R.string.p_unsubscribe_failed),null);
                }

            }
        }).getNormalCB();
        Passport.INSTANCE.confirmCloseAccount(authCookie, confirmCB);
    }

    /**
     * Emits at once and then every 100 ms, on the io scheduler, with updates delivered on the main
     * thread. For example, ticks at 0, 100, …, 1500 ms give progress 16 after 1.5 s. The
     * Disposable is kept so cancelProgress can stop it.
     */
    private void startProgress(){
        Observable.interval(0,100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDiposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        progress++;
                        unsubscribeFragment.updateProgress(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.error(TAG+":updateProgress", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposes the timer only if one was started, then jumps the bar to 100, whatever count it had
     * reached.
     */
    private void cancelProgress(){
        if(progressDiposable != null){
            progressDiposable.dispose();
        }
        progress = 100;
        unsubscribeFragment.updateProgress(progress);
    }

    /**
     * Multiplies the second-based timestamps by 1000 for Date; for example, 1000 becomes 1,000,000
     * ms. It formats both dates with the device's default time zone and returns three fixed
     * paragraphs, with the window placed into the second one.
     */
    private ArrayList<PParagraph> getSuccessProposedList(long timeFrom, long timeTo){
        Date dateFrom = new Date(timeFrom *1000);
        Date dateTo = new Date(timeTo *1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String dateFormatFrom = formatter.format(dateFrom);
        String dateFormatTo = formatter.format(dateTo);

        String text2 = String.format(activity.get().getString(R.string.p_unsubscribe_txt_18), dateFormatFrom, dateFormatTo);

        ArrayList<PParagraph> paragraphs = new ArrayList<>();
        paragraphs.add(new PParagraph(activity.get().getString(R.string.p_unsubscribe_txt_16),activity.get().getString(R.string.p_unsubscribe_txt_17)));
        paragraphs.add(new PParagraph(text2,activity.get().getString(R.string.p_unsubscribe_txt_19)));
        paragraphs.add(new PParagraph(activity.get().getString(R.string.p_unsubscribe_txt_20),activity.get().getString(R.string.p_unsubscribe_txt_21)));
        return paragraphs;
    }

    /**
     * Upper cancel button: keeps the ids in the static fields and asks for the application to be
     * cancelled, first with an empty env token.
     */
    @Override
    public void onCancelUp(String applyId, String userId) {
        this.applyId = applyId;
        this.userId = userId;
        cancelUnsubscribe(applyId,userId,"");
    }

    /**
     * Lower cancel button: keeps the ids and queries the application's progress with no env token.
     */
    @Override
    public void onCancelDown(String applyId, String userId) {
        this.applyId = applyId;
        this.userId = userId;
        applyProgress(applyId,userId,null);
    }

    /**
     * Refuses empty ids with a toast. When the handler reports an env token, it calls itself again
     * with the same ids and that token.
     */
    private void applyProgress(final String applyId, final String userId, String env_token){
        if(TextUtils.isEmpty(applyId) || TextUtils.isEmpty(userId)){
            ToastHelper.showShortToast(activity.get(),activity.get().getString(R.string.p_unsubscribe_applyid_null));
            return;
        }

        PPostCloseProgress.PReqBody reqBody = new PPostCloseProgress.PReqBody(applyId,userId,env_token);
        IResponseCallback flowCB = new PHttpResponseUtils<PPostCloseProgress.PRespBody>(activity.get(), PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE_QUERY.getValue(), null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostCloseProgress.PRespBody>>() {

            @Override
            public void onEnvToken(String s) {
                applyProgress(applyId,userId,s);
            }

            @Override
            public void onResult(PResponse<PPostCloseProgress.PRespBody> response) {
                // The server's events become timestamped paragraphs; with no events, the Progress
                // page gets null paragraphs.
                loadUnsubscribeFragment(UnsubscribePage.Progress, getParagraphFromCloseEvent(response.data.events));
            }

            @Override
            public void onFailed(Throwable e) {
                if (e != null) {
                    L.e(TAG + ":progressCloseAccount", e.toString());
                    DialogUtils.errorDialog(activity.get(),activity.get().getString(R.string.p_unsubscribe_progress_failed));
                }
            }
        }).getNormalCB();
        Passport.INSTANCE.progressCloseAccount(reqBody, flowCB);
    }

    /**
     * Returns null rather than an empty list for null or empty input. The 1000L keeps the
     * seconds-to-milliseconds product in long arithmetic; each paragraph's rights holds the
     * formatted time and its desc holds the event text.
     */
    private ArrayList<PParagraph> getParagraphFromCloseEvent(ArrayList<PCloseEvent> closeEvents){
        if (closeEvents == null || closeEvents.isEmpty()) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        ArrayList<PParagraph> paragraphList = new ArrayList<>();
        for(PCloseEvent event : closeEvents){
            Date date = new Date(event.time*1000L);
            String dateTime = formatter.format(date);
            PParagraph paragraph = new PParagraph();
            paragraph.rights = dateTime;
            paragraph.desc = event.desc;
            paragraphList.add(paragraph);
        }

        return paragraphList;
    }

    /**
     * Same guard and retry pattern as applyProgress, using the cancel request type. A successful
     * reply shows the SuccessUnFreeze page.
     */
    private void cancelUnsubscribe(String applyID, String userID, String e_token){
        if (TextUtils.isEmpty(applyID) || TextUtils.isEmpty(userID)) {
            ToastHelper.showShortToast(activity.get(), activity.get().getString(R.string.p_unsubscribe_applyid_null));
            return;
        }

        PPostCloseCancel.PReqBody body = new PPostCloseCancel.PReqBody(applyID,userID,e_token);

        PHttpResponseUtils httpResponseUtils = new PHttpResponseUtils<PPostCloseCancel.PRespBody>(activity.get(), PParamRequestType.REQUEST_TYPE_UNSUBSCRIBE_CANCEL.getValue(), null, new PHttpResponseUtils.IHttpUICallback<PResponse<PPostCloseCancel.PRespBody>>() {
            @Override
            public void onEnvToken(String s) {
                // The retry passes the static userId field here, not the userID parameter of this
                // call.
                cancelUnsubscribe(applyID, userId, s);
            }

            @Override
            public void onFailed(Throwable e) {
                if (e != null) {
                    L.e(TAG + ":cancelCloseAccount", e.toString());
                    DialogUtils.errorDialog(activity.get(),activity.get().getString(R.string.p_unsubscribe_cancel_failed));
                }
            }

            @Override
            public void onResult(PResponse<PPostCloseCancel.PRespBody> response) {
                loadUnsubscribeFragment(UnsubscribePage.SuccessUnFreeze, null);
            }
        });

        Passport.INSTANCE.cancelCloseAccount(body, httpResponseUtils.getNormalCB());
    }
}

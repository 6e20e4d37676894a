/*
 * Drives web verification steps (slide, SMS down, SMS up, SMS two-factor, one-key) and an
 * environment-block screen. setVerifyType must come first: it creates the SlidingValidateFragment,
 * builds the step's parameters through getType, and then drops that step from types; a block type
 * is kept and returns early. execute() shows the environment screen when the first remaining type
 * is block, and the sliding fragment otherwise. The fragment reports back through onJsCallbeck,
 * which parses the JSON result and then reports failure, hands the token to IVerifyListener, or
 * sets up the next remaining step and runs execute again.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.iqiyi.loginui.EnvironmentVerifyFragment;
import com.iqiyi.loginui.ForgetPwdFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.SlidingValidateFragment;
import com.iqiyi.loginui.customwidgets.forgetpwd.EnvironmentVerifyLayout;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.config.IConfig;
import com.iqiyi.passportsdk.config.PValidateJsResult;
import com.iqiyi.passportsdk.config.PVerifyType;
import com.iqiyi.passportsdk.prefs.PrefUtils;
import com.iqiyi.passportsdk.utils.L;

import java.util.ArrayList;

public class ValidateWebSlideCommand extends BaseCommand implements SlidingValidateFragment.OnFragmentListener {
    private static final String TAG = "ValidateWebSlideCommand";
    /**
     * Created only by setVerifyType; loadValidateFragment throws if it is still null.
     */
    private SlidingValidateFragment validateFragment;
    private EnvironmentVerifyFragment environmentVerifyFragment;

    private IVerifyListener verifyListener;

    /**
     * Pending steps: after setVerifyType it is empty for a normal step, or holds only block.
     */
    private ArrayList<PVerifyType> types;
    /**
     * Saved by getType so onJsCallbeck can reuse it when building the next step.
     */
    private int requestType;

    public ValidateWebSlideCommand(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void execute() {
        // For example, after setVerifyType(block, ...) the list is [block] and the danger screen
        // opens; after setVerifyType(slide, ...) it is empty and the sliding page opens.
        if (null != types && !types.isEmpty()
                && types.get(0).getValue() == PVerifyType.block.getValue()) {
            loadBlockFragment(EnvironmentVerifyLayout.VerifyState.danger);
        } else {
            loadValidateFragment();
        }
    }

    private void loadValidateFragment() {
        if (activity == null || activity.get() == null) {
            return;
        }

        if (null == validateFragment) {
            throw new NullPointerException(
                    "Must call setVerifyType first.");
        }

        // Set on every show, so onBack and onJsCallbeck reach this command.
        validateFragment.setOnFragmentListener(this);
        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.frame_layout_container, validateFragment);
        transaction.addToBackStack(SlidingValidateFragment.class.getSimpleName());
        transaction.commit();
    }

    private PVerifyType getType(int type, String token, String phoneNumber,
                                String areaCode, int requestType) {
        PVerifyType verifyType;
        PVerifyType.PVerifyParams pVerifyParams;
        // Stored as a side effect even when the type matches nothing and null is returned.
        this.requestType = requestType;
        // Each condition assigns the constant it tests, so on a match verifyType is the constant
        // that is returned. areaCode must not be null for the three SMS types, because replace is
        // called on it, and "+86" becomes "86".
        if (type == (verifyType = PVerifyType.smsdown).getValue()) {
            IConfig environment = Passport.INSTANCE.configs();
            pVerifyParams = new PVerifyType.PVerifyParams()
                    .setToken(token)
                    .setAgentType(environment.getAgentType())
                    .setPtid(environment.getPtid())
                    .setPhoneNumber(phoneNumber)
                    .setAreaCode(areaCode.replace("+", ""))
                    .setType(TextUtils.isEmpty(phoneNumber) ? "true" : "false")
                    .setClientVersion("1")
                    .setDeviceid(environment.getDeviceId())
                    .setRequestType(String.valueOf(requestType))
                    .setPhoneNumber(TextUtils.isEmpty(phoneNumber) ? PrefUtils.getPhone(activity.get()) : phoneNumber);
        } else if (type == (verifyType = PVerifyType.slide).getValue()) {
            // A slide step needs only the token.
            pVerifyParams = new PVerifyType.PVerifyParams().setToken(token);
        } else if (type == (verifyType = PVerifyType.smsdown2f).getValue()) {
            IConfig environment = Passport.INSTANCE.configs();
            // Same fields as smsdown, but without the fallback to the stored phone.
            pVerifyParams = new PVerifyType.PVerifyParams()
                    .setToken(token)
                    .setAgentType(environment.getAgentType())
                    .setPtid(environment.getPtid())
                    .setPhoneNumber(phoneNumber)
                    .setAreaCode(areaCode.replace("+", ""))
                    .setType(TextUtils.isEmpty(phoneNumber) ? "true" : "false")
                    .setClientVersion("1")
                    .setDeviceid(environment.getDeviceId())
                    .setRequestType(String.valueOf(requestType));
        } else if (type == (verifyType = PVerifyType.smsup).getValue()) {
            IConfig envConfig = Passport.INSTANCE.configs();
            pVerifyParams = new PVerifyType.PVerifyParams()
                    .setToken(token)
                    .setAgentType(envConfig.getAgentType())
                    .setPtid(envConfig.getPtid())
                    .setPhoneNumber(phoneNumber)
                    .setAreaCode(areaCode.replace("+", ""))
                    .setType(TextUtils.isEmpty(phoneNumber) ? "true" : "false")
                    .setClientVersion("1")
                    .setDeviceid(envConfig.getDeviceId())
                    .setRequestType(String.valueOf(requestType));
        } else if (type == (verifyType = PVerifyType.onekey).getValue()) {
            // A one-key step sends only the token and client version "1".
            pVerifyParams = new PVerifyType.PVerifyParams().setToken(token)
                    .setClientVersion("1");
        } else {
            // Block and unknown values get no parameters.
            return null;
        }
        verifyType.setParams(pVerifyParams);
        return verifyType;
    }

    @Override
    public void onBack() {
        // Leaving the verification page closes the whole activity.
        activity.get().finish();
    }

    /**
     * json：{"token": "", "result": ""}
     */
    @Override
    public void onJsCallbeck(String json) {
        // The verification page is left before the result is handled.
        activity.get().onBackPressed();
        PValidateJsResult validateJsResult = new Gson().fromJson(json, PValidateJsResult.class);
        // A JSON string that parses to null gives the message "null: SmsValidate failed."; any
        // result other than RESULT_OK also counts as failure.
        if (null == validateJsResult
                || !"RESULT_OK".equals(validateJsResult.result)) {
            String error = (validateJsResult == null ? null : validateJsResult.result) + ": SmsValidate failed.";
            L.error(TAG + ":finishRequestJs", error);
            if (null != verifyListener) {
                verifyListener.onFailed(new Throwable(error));
            }
        } else {
            // With no steps left, the token finishes the chain; otherwise the next step is built
            // from the new token with empty phone and area code, and execute shows it.
            if (types.isEmpty()) {
                if (null != verifyListener) {
                    verifyListener.onToken(validateJsResult.token);
                }
            } else {
                validateFragment.setType(getType(types.get(0).getValue(), validateJsResult.token, "", "", requestType));
                execute();
            }
        }
    }

    public void setVerifyType(int type, String token, String phoneNumber, String areaCode, int requestType) {
        // The fragment is reused, but types is rebuilt on every call.
        if (null == validateFragment) {
            validateFragment = new SlidingValidateFragment();
        }
        types = new ArrayList<>();
        if (type == PVerifyType.smsdown.getValue()) {
            types.add(PVerifyType.smsdown);
        } else if (type == PVerifyType.slide.getValue()) {
            types.add(PVerifyType.slide);
        } else if (type == PVerifyType.smsdown2f.getValue()) {
            types.add(PVerifyType.smsdown2f);
        } else if (type == PVerifyType.smsup.getValue()) {
            types.add(PVerifyType.smsup);
        } else if (type == PVerifyType.onekey.getValue()) {
            types.add(PVerifyType.onekey);
        } else if (type == PVerifyType.block.getValue()) {
            types.add(PVerifyType.block);
            // Returns before setting the fragment type, so execute shows the block screen instead.
            return;
        }
        validateFragment.setType(getType(types.get(0).getValue(), token, phoneNumber, areaCode, requestType));
        // Removing the step it just set up leaves a single-step chain empty, so a successful
        // onJsCallbeck goes straight to the listener.
        types.remove(0);
    }

    public void setVerifyListener(IVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * This class calls only onToken and onFailed.
     */
    public interface IVerifyListener {
        void onToken(String token);

        void onFailed(Throwable throwable);

        void resend();
    }

    /**
     * Only onDanger acts, by closing the activity; the other events do nothing.
     */
    public EnvironmentVerifyLayout.IEnvCallback envCallback = new EnvironmentVerifyLayout.IEnvCallback() {
        @Override
        public void onPhoneVerify() {

        }

        @Override
        public void onDanger() {
            activity.get().finish();
        }

        @Override
        public void onEmailVerify() {

        }

        @Override
        public void onPassEnv() {

        }
    };

    /**
     * check环境
     */
    private void loadBlockFragment(EnvironmentVerifyLayout.VerifyState verifyState) {
        if (activity == null || activity.get() == null) {
            return;
        }

        // Reused across calls; state and callback are set again each time before the fragment is
        // shown.
        if (null == environmentVerifyFragment) {
            environmentVerifyFragment = new EnvironmentVerifyFragment();
        }
        environmentVerifyFragment.setVerifyState(verifyState);
        environmentVerifyFragment.setEnvCallback(envCallback);

        FragmentTransaction transaction = ((FragmentActivity) activity.get()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_container, environmentVerifyFragment);
        transaction.addToBackStack(ForgetPwdFragment.class.getSimpleName());
        transaction.commit();
    }
}

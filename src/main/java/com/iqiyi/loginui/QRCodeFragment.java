/*
 * Shows a QR code and, once the image is tapped, polls the passport service to see whether the
 * code's token has been used to sign in. A successful login or a failure stops polling and
 * finishes the host activity. Leaving the fragment stops polling in onDestroy. The back button is
 * handed to a listener the host sets; without one, back does nothing.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.customwidgets.qrcodelogin.PQRCodeImage;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.passportsdk.api.PManagerQRCode;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenLogin;
import com.iqiyi.passportsdk.utils.L;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class QRCodeFragment extends Fragment {

    @BindView(R2.id.p_titlebar)
    public PTitleBar pTitleBar;

    @BindView(R2.id.p_img_qrcode)
    public PQRCodeImage pqrCodeImage;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stopping before super.onDestroy ensures no polling outlives the screen, whether or not a
        // login finished.
        Passport.INSTANCE.stopPollingCheck();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the view; bind then fills
        // pTitleBar and pqrCodeImage.
        rootView = inflater.inflate(R.layout.p_fragment_qrcode, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private BasePassportActivity.OnFragmentListener onFragmentListener;

    private void initView() {
        pTitleBar.setTitle(getString(R.string.p_title_qrcode_login));

        // Both arguments are 232, so the generated code is square.
        pqrCodeImage.generateQRCode(232, 232);

        pqrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = pqrCodeImage.getQrCodeToken();
                // Polling starts only when the image holds a token; an empty token makes the tap
                // do nothing.
                if (!PsdkUtils.isEmpty(token)) {
                    PPostTokenLogin.PReqBody body = new PPostTokenLogin.PReqBody(token);
                    // Asks the service to return user info and level with the login result.
                    body.fields = "userinfo,level";
                    Passport.INSTANCE.startPollingCheck(body, new PManagerQRCode.ITokenLogin() {
                        @Override
                        public void onLogin(boolean success, String code) {
                            // A false result with no exception does nothing, so polling continues
                            // until success, failure or onDestroy.
                            if (success) {
                                L.d(code);
                                Passport.INSTANCE.stopPollingCheck();
                                // The activity may already be gone when the callback arrives, so
                                // it is checked before finishing.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            Passport.INSTANCE.stopPollingCheck();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 3000);
                }
            }
        });

        pTitleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onFragmentListener) {
                    onFragmentListener.onBack();
                }
            }
        });
    }

    /**
     * Must be set before the user presses back for back to have any effect.
     */
    public void setOnFragmentListener(BasePassportActivity.OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

}

/*
 * Image view that shows a QR code. setConfig draws given content directly; generateQRCode instead
 * asks Passport for a token and draws the returned URL. The token from the most recent response
 * that carries one is kept for getQrCodeToken. Sizes are given in dp and converted to pixels
 * before the bitmap is built.
 */
package com.iqiyi.loginui.customwidgets.qrcodelogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.iqiyi.loginui.utils.QRCodeUtil;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.api.PManagerQRCode;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.requestbody.PPostTokenGen;
import com.iqiyi.passportsdk.request.responsebody.PResponse;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class PQRCodeImage extends AppCompatImageView {

    private String qrCodeToken;

    public PQRCodeImage(Context context) {
        super(context);
        initView();
    }

    public PQRCodeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PQRCodeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    /**
     * Width and height are dp values; the bitmap is created and set within this call.
     */
    public void setConfig(String qrContent, int width, int height) {
            setImageBitmap(QRCodeUtil.createQRCodeBitmap(qrContent, UIUtils.dp2px(getContext(), width)
                    , UIUtils.dp2px(getContext(), height)));
    }

    /**
     * Null until a response carries a non-empty token.
     */
    public String getQrCodeToken() {
        return qrCodeToken;
    }

    public void generateQRCode(int width, int height) {
        // Asynchronous: the image stays unchanged until onResult runs, and width and height are
        // captured for use in the callback.
        Passport.INSTANCE.generateToken(null, new PManagerQRCode.IGenerateToken() {

            @Override
            public void onError(Throwable t) {
                // Errors are only printed; neither the image nor the token changes.
                t.printStackTrace();
            }

            @Override
            public void onResult(PResponse<PPostTokenGen.PRespBody> response) {
                if (response != null && response.data != null) {
                    // The URL and the token are checked separately. A response with only a token
                    // still updates the token and leaves the image as it was.
                    if (!PsdkUtils.isEmpty(response.data.url)) {
                        int w = UIUtils.dp2px(PQRCodeImage.this.getContext(), width);
                        int h = UIUtils.dp2px(PQRCodeImage.this.getContext(), height);
                        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(response.data.url, w, h);
                        PQRCodeImage.this.setImageBitmap(bitmap);
                    }
                    if (!PsdkUtils.isEmpty(response.data.token)) {
                        qrCodeToken = response.data.token;
                    }
                }
        }});
    }
}

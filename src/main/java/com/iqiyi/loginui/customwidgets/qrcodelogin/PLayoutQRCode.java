/*
 * Compound view that inflates the QR-code layout into itself, binds its image view through
 * ButterKnife, and then starts fetching a QR code for that image.
 */
package com.iqiyi.loginui.customwidgets.qrcodelogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;

public class PLayoutQRCode extends ConstraintLayout {

    @BindView(R.id.p_img_qrcode)
    public PQRCodeImage pqrCodeImage;

    public PLayoutQRCode(Context context) {
        super(context);
        initView();
    }

    public PLayoutQRCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PLayoutQRCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewGroup.inflate(getContext(), R.layout.p_layout_qrcode, this);
        // Binding must follow inflation, because the image is looked up among the inflated
        // children. generateQRCode needs the bound field to be set first.
        ButterKnife.bind(this);
        pqrCodeImage.generateQRCode(232, 232);
    }
}

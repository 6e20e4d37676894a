/*
 * Two agreement text lines, centered and stacked vertically. The upper line starts GONE, and the
 * lower one gets its default content at construction. setOnUserAgreementClick attaches a click
 * handler to the lower line. showUpAgreement fills the upper line from the agree string and a
 * company name, attaches its handler and makes it visible, which pushes the lower line down under
 * it.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PAgreementTextView;
import com.iqiyi.loginui.utils.UIUtils;

public class PAgreementLayout extends RelativeLayout {
    private PAgreementTextView agreementTextUp;
    private PAgreementTextView agreementTextDown;

    public PAgreementLayout(Context context) {
        super(context);
        initView();
    }

    public PAgreementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PAgreementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        agreementTextUp = new PAgreementTextView(getContext());
        agreementTextUp.setId(R.id.p_agreement_up);
        LayoutParams upParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        upParams.addRule(CENTER_HORIZONTAL);
        upParams.topMargin = UIUtils.dp2px(getContext(), 15);
        addView(agreementTextUp, upParams);
        // While the upper line is GONE, RelativeLayout resolves BELOW past it. The lower line is
        // then placed at the top with only its own 15dp margin.
        agreementTextUp.setVisibility(GONE);

        agreementTextDown = new PAgreementTextView(getContext());
        agreementTextDown.setId(R.id.p_agreement_down);
        agreementTextDown.setDefault();
        LayoutParams downParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downParams.addRule(CENTER_HORIZONTAL);
        // Depends on the id set on the upper line above; without it the BELOW rule has nothing to
        // resolve.
        downParams.addRule(BELOW, agreementTextUp.getId());
        downParams.topMargin = UIUtils.dp2px(getContext(), 15);
        downParams.bottomMargin = UIUtils.dp2px(getContext(), 16);
        addView(agreementTextDown, downParams);
    }

    public void setOnUserAgreementClick(PAgreementTextView.OnClickSpannableText clickSpannableText) {
        agreementTextDown.setClickableSpan(clickSpannableText);
    }

    /**
     * Calling again replaces the text and handler of the upper line.
     */
    public void showUpAgreement(String companyName, PAgreementTextView.OnClickSpannableText clickSpannableText) {
        String text = getContext().getString(R.string.p_agreement_agree);
        agreementTextUp.setText(text, companyName, false);
        agreementTextUp.setClickableSpan(clickSpannableText);
        agreementTextUp.setVisibility(VISIBLE);
    }
}

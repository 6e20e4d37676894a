/*
 * Shows a contact list inside a dialog activity and acts on the contact the user picks. onCreate
 * reads the half-screen flag, the call type and the contact list from the launching intent, then
 * builds the view with initView before attaching behaviour with initListener. For PHONE_CALL a
 * pick dials the number and closes, while back always clears cards and ends the call UI through
 * closeContactSelection.
 */
package com.baidu.duer.superapp.business.phonecall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import component.AppComponentHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.phonecall.PhoneCallManager;
import com.baidu.duer.superapp.business.phonecall.PhoneCallType;
import com.baidu.duer.superapp.business.phonecall.R;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.business.phonecall.view.ContactSelectView;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AsrHelper;

import java.util.ArrayList;
import java.util.List;

import app.phonecall.PhoneCallUtil;

@Route(path = "/phonecall/ContactSelectActivity")
public class ContactSelectActivity extends DialogActivity {
    /**
     * Assigned to AsrHelper.scene in onResume.
     */
    public static final String ADDRESSBOOK = "addressbook";

    public static final String EXTRA_HALF_SCREEN = "extra_half_screen";

    public static final String EXTRA_TYPE = "extra_type";

    public static final String EXTRA_CONTACT_INFO = "extra_contact_info";

    /**
     * Read from EXTRA_HALF_SCREEN and passed to the ContactSelectView constructor; false when the
     * extra is absent.
     */
    public boolean halfScreen;

    public RelativeLayout rootLayout;

    public ContactSelectView contactSelectView;

    public PhoneCallType phoneCallType;

    public List<ContactInfo> contactInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonecall_activity_phone_call_select);
        halfScreen = getIntent().getBooleanExtra(EXTRA_HALF_SCREEN, false);
        phoneCallType = (PhoneCallType)getIntent().getSerializableExtra(EXTRA_TYPE);
        contactInfos = (ArrayList<ContactInfo>)getIntent().getSerializableExtra(EXTRA_CONTACT_INFO);
        // Finishing and returning here keeps initView and initListener from running, so the switch
        // in initListener never sees a null phoneCallType.
        if (phoneCallType == null || contactInfos == null) {
            finish();
            return;
        }

        initView();
        initListener();
        StatisticsUtil.onEvent("a0000300001");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once in onCreate, so the scene is written again each
        // time this screen comes back to the foreground.
        AsrHelper.scene = ADDRESSBOOK;
    }

    /**
     * Must run after initView, which creates contactSelectView. PHONE_CALL dials and fully closes,
     * SEARCH_CONEACT only finishes, and any other type gets no listener.
     */
    public final void initListener() {
        switch(phoneCallType) {
            case PHONE_CALL:
                contactSelectView.setOnClickListener(new ContactSelectView.SelectListener() {
                    @Override
                    public void onContactPicked(ContactInfo.NumberInfo numberInfo) {
                        StatisticsUtil.onEvent("a0000300005");
                        // The "click" string equals PhoneCallSuccessType.TYPE_CLICK.
                        PhoneCallUtil.callPhone(ContactSelectActivity.this, numberInfo.getPhoneNumber(),
                            "click");
                        closeContactSelection();
                    }

                    @Override
                    public void onDestroyView() {
                        closeContactSelection();
                    }
                });
                break;
            case SEARCH_CONEACT:
                contactSelectView.setOnClickListener(new ContactSelectView.SelectListener() {
                    @Override
                    public void onContactPicked(ContactInfo.NumberInfo numberInfo) {
                        // Unlike the PHONE_CALL branch, this leaves cards and the call UI
                        // untouched.
                        finish();
                    }

                    @Override
                    public void onDestroyView() {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    public final void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        contactSelectView = new ContactSelectView(this, contactInfos, halfScreen);
        contactSelectView.setBackViewVisibility(View.VISIBLE);
        // The hint is shown only for PHONE_CALL and removed from layout for every other type.
        contactSelectView.setHintVisibility(phoneCallType == PhoneCallType.PHONE_CALL ? View.VISIBLE : View.GONE);
        // Fills the whole root_view layout.
        ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contactSelectView, rl);
    }

    // Clears the cards, ends the phone call UI and closes this screen
    public final void closeContactSelection() {
        AppComponentHolder.getInstance().getCardsContext().clearCards();
        PhoneCallManager.getInstance().endPhoneCallUi();
        finish();
    }

    @Override
    public boolean isBotDialogFullScreen() {
        return false;
    }

    @Override
    public void fullScreen(Activity activity) {
        // The passed activity is ignored; only the default system bar is applied to this one.
        setDefaultSystemBar();
    }

    @Override
    public void onBackPressed() {
        // Back always clears cards and ends the call UI, even for SEARCH_CONEACT, whose listener
        // only finishes.
        closeContactSelection();
    }

    @Override
    public boolean isAsrDialogFullScreen() {
        return false;
    }

}

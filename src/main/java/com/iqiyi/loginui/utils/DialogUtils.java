/*
 * Builds and shows the login module's dialogs: a one-button message dialog, agreement dialogs that
 * embed a web content view, a bind-options dialog and a loading spinner. Most are assembled
 * through DialogBuilder from anonymous ITitle, IContent and IButton objects, while showLoading
 * builds a plain Dialog from a layout. The bind-options and loading dialogs are also remembered in
 * the shared soft reference mDialog, so cancelDialog, and showLoading itself, can dismiss the
 * latest one. The message and agreement dialogs are not stored there, so cancelDialog cannot close
 * them.
 */
package com.iqiyi.loginui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.configs.PProtocol;
import com.iqiyi.loginui.customwidgets.dialog.DialogBuilder;
import com.iqiyi.loginui.customwidgets.dialog.DialogButtonContentView;
import com.iqiyi.loginui.customwidgets.dialog.DialogWebContentView;
import com.iqiyi.loginui.customwidgets.dialog.content.IButton;
import com.iqiyi.loginui.customwidgets.dialog.content.IContent;
import com.iqiyi.loginui.customwidgets.dialog.content.ITitle;
import com.iqiyi.passportsdk.config.PThirdParty;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.SoftReference;

public class DialogUtils {

    /**
     * Latest dialog opened by showBindOptions or showLoading; it starts as an empty reference, so
     * get() returns null until one of those methods runs.
     */
    private static SoftReference<Dialog> mDialog = new SoftReference<>(null);

    /**
     * Dismisses the remembered dialog if the reference still holds it. The reference is not
     * cleared afterwards, and any exception thrown by dismiss is swallowed.
     */
    public static void cancelDialog() {
        if (mDialog == null) {
            return;
        }

        Dialog dialog = mDialog.get();
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Message dialog with no title and a single confirm button that only closes it.
     */
    public static void errorDialog(Activity activity, String content) {
        normalDialog(activity, null, content, null);
    }

    /**
     * Same message dialog, but the listener runs after the dialog is dismissed.
     */
    public static void errorDialog(Activity activity, String content, View.OnClickListener listener) {
        normalDialog(activity, null, content, listener);
    }

    /**
     * Returns null for an empty title, otherwise a title of size 18, not bold, with no subtitle
     * and color 0.
     */
    private static ITitle getTitle(final String title) {
        ITitle titleTmp = null;
        if (!PsdkUtils.isEmpty(title)) {
            titleTmp = new ITitle() {

                @Override
                public int titleSize() {
                    return 18;
                }

                @Override
                public boolean isWarning() {
                    return false;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public String getSubTitle() {
                    return null;
                }

                @Override
                public int getColor() {
                    return 0;
                }

                @Override
                public boolean isBold() {
                    return false;
                }
            };
        }

        return titleTmp;
    }

    /**
     * Builds the single-button dialog with button orientation 0 and one default button labelled
     * from R.string.p_sure; it is shown at once and not stored in mDialog.
     */
    public static void normalDialog(final Activity activity, final String title, String content,
                                    final View.OnClickListener listener) {
        new DialogBuilder(activity).setTitle(getTitle(title)).setContent(content)
                .setButtonOrientation(0).addButton(new IButton() {

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.p_sure);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void onClick(Dialog dialog) {
                // Dismissing first means the listener runs with the dialog already closed; the
                // view it receives is whatever currently has focus and can be null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog.getCurrentFocus());
                }
            }

        }).build().show();
    }

    /**
     * Shows the agreement in a DialogWebContentView filled from protocolObj's read, protocol1,
     * protocol2 and url fields, under a bold fixed title. The disagree button closes the dialog
     * and finishes the activity, and the agree button only closes it. Nothing is shown if the
     * activity is not available.
     */
    public static void showAgreement(final Activity activity, final PProtocol protocolObj) {
        if (!UIUtils.isActivityAvailable(activity)) {
            return;
        }

        final DialogWebContentView agreeContentView = new DialogWebContentView(activity);
        agreeContentView.setAgreement(protocolObj.read, protocolObj.protocol1, protocolObj.protocol2);
        agreeContentView.setUrl(protocolObj.url);
        new DialogBuilder(activity).setTitle(new ITitle() {
            @Override
            public int titleSize() {
                return 18;
            }

            @Override
            public boolean isWarning() {
                return false;
            }

            @Override
            public String getTitle() {
                return activity.getString(R.string.p_unsubscribe_agreement_alone);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isBold() {
                return true;
            }
        }).setContent(new IContent() {
            @Override
            public View getView() {
                return agreeContentView;
            }
        }).setButtonOrientation(0).addButton(new IButton() {

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.p_dialog_disagree);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activity.finish();
            }

        }).addButton(new IButton() {

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.p_dialog_agree);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }

        }).build().show();
    }

    /**
     * Same agreement content as showAgreement, but with the caller's title and a single confirm
     * button that only dismisses, so the activity is never finished from this dialog.
     */
    public static void showAgreementSingleButton(final Activity activity, final String title,
                                                 final PProtocol protocolObj) {
        if (!UIUtils.isActivityAvailable(activity)) {
            return;
        }

        final DialogWebContentView agreeContentView = new DialogWebContentView(activity);
        agreeContentView.setAgreement(protocolObj.read, protocolObj.protocol1, protocolObj.protocol2);
        agreeContentView.setUrl(protocolObj.url);
        new DialogBuilder(activity).setTitle(new ITitle() {
            @Override
            public int titleSize() {
                return 18;
            }

            @Override
            public boolean isWarning() {
                return false;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isBold() {
                return true;
            }
        }).setContent(new IContent() {
            @Override
            public View getView() {
                return agreeContentView;
            }
        }).setButtonOrientation(0).addButton(new IButton() {

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.p_sure);
            }

            @Override
            public int getTextColor() {
                return 0;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }

        }).build().show();
    }

    /**
     * Shows a button list for the QQ third party with fixed account values; every button index
     * simply dismisses the dialog.
     */
    public static void showBindOptions(final Activity activity) {
        final DialogButtonContentView dialogButtonContentView = new DialogButtonContentView(activity);
        dialogButtonContentView.setAccountName(PThirdParty.qq, "11100000198", "+86", "demo@mail.example");
        final Dialog dialog = new DialogBuilder(activity).setContent(new IContent() {
            @Override
            public View getView() {
                return dialogButtonContentView;
            }
        }).build();
        // Stored before show() so that cancelDialog, or a later showLoading, can close this
        // dialog.
        mDialog = new SoftReference<>(dialog);
        dialogButtonContentView.setButtonClick(new DialogButtonContentView.IButtonClick() {

            @Override
            public void onClicked(int index) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    // 展示操作中对话框
    public static void showLoading(final Activity activity) {
        // Returns without touching mDialog when the activity is unavailable, so any dialog already
        // remembered stays open.
        if (!UIUtils.isActivityAvailable(activity)) {
            return;
        }

        // Closes the remembered dialog first, so repeated calls do not stack spinners on top of
        // each other.
        cancelDialog();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.p_toast_with_progressbar, null);

        TextView txtMsg = (TextView) v.findViewById(R.id.tv_toast_msg);

        Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        // Touches outside the spinner do not close it; cancelDialog is the way to dismiss it from
        // code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        mDialog = new SoftReference<>(dialog);
        dialog.show();
    }

}

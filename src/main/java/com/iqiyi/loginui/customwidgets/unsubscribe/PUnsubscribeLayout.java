/*
 * Builds one of several unsubscribe-flow screens inside a single RelativeLayout by inflating only
 * the ViewStubs that a page needs. The constructors inflate the base layout and bind the stub and
 * button fields. setPage then picks the stub handlers that fill in titles, paragraph content,
 * input rows or a progress bar. Paragraph data has to be passed to setParagraph before setPage,
 * because the paragraph handler reads it at that point. Button clicks go to the listener set by
 * setUnsubscribeLayoutEvent, and clicks are dropped while that listener is null.
 */
package com.iqiyi.loginui.customwidgets.unsubscribe;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.commands.UnSubscribeCommand.UnsubscribePage;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountEditLayout;
import com.iqiyi.loginui.customwidgets.progress.PProgressBar;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PTitleLevelTextView;
import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.config.PParagraph;
import com.iqiyi.passportsdk.prefs.PrefUtils;

import java.util.ArrayList;

public class PUnsubscribeLayout extends RelativeLayout {

    @BindView(R.id.p_big_title)
    public ViewStub bigTitleStub;
    @BindView(R.id.p_two_title)
    public ViewStub twoTitleStub;
    @BindView(R.id.p_img_title)
    public ViewStub imgTitleStub;
    @BindView(R.id.p_paragraph_content)
    public ViewStub paragraphStub;
    @BindView(R.id.p_process_content)
    public ViewStub processStub;
    @BindView(R.id.p_input_content)
    public ViewStub inputStub;
    @BindView(R.id.p_btn_unsubscribe_unfreeze)
    public PButton unFreezeBtn;
    @BindView(R.id.p_btn_unsubscribe_check)
    public PButton checkBtn;
    @BindView(R.id.p_unsubscribe_content)
    public RelativeLayout contentLayout;

    /**
     * Stays null until setParagraph runs; paragraphStubhandle hands it to the content view on
     * every paragraph page except Notification, which replaces it with its own list.
     */
    private ArrayList<PParagraph> paragraphs;
    /**
     * Set only by the Examine page, so updateProgress needs that page to have been shown first.
     */
    private PProgressBar progressBar;
    private PUnsubscribeContentView pParagraghView;
    /**
     * While this is null, every click handler in the layout does nothing.
     */
    private IUnsubscribeLayoutEvent unsubscribeLayoutEvent;
    /**
     * Both edit rows are found only on the Check page, whose two button listeners read their text.
     */
    private PAccountEditLayout applyIdEdit;
    private PAccountEditLayout userIdEdit;

    /**
     * On the Check page, unFreezeBtn reports onCancelUp and checkBtn reports onCancelDown. On
     * every other page the default listeners report upButtonClicked and downButtonClicked instead.
     */
    public interface IUnsubscribeLayoutEvent {
        void onCancelUp(String unsubscribeID, String account);

        void onCancelDown(String unsubscribeID, String account);

        void downButtonClicked();

        void upButtonClicked();
    }

    public PUnsubscribeLayout(Context context) {
        super(context);
        initView();
    }

    public PUnsubscribeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PUnsubscribeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read once in initView; imgTitleStubHandle uses its primary colour for the apply-ID text.
     */
    private ThemeConfig themeConfig;

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // the cast yields this layout. Binding has to follow inflation, because the bound ids
        // exist only after it.
        RelativeLayout relativeLayout = (RelativeLayout) inflate(getContext(), R.layout.p_unsubscribe_layout, this);
        ButterKnife.bind(this, relativeLayout);
        themeConfig = PassportUI.INSTANCE.getThemeConfig();
        unFreezeBtn.setText(R.string.p_unsubscribe_txt_13);
        // These default listeners stay in place unless the Check page replaces both of them.
        unFreezeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unsubscribeLayoutEvent != null) {
                    unsubscribeLayoutEvent.upButtonClicked();
                }
            }
        });
        checkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(unsubscribeLayoutEvent != null) {
                    unsubscribeLayoutEvent.downButtonClicked();
                }
            }
        });
    }

    /**
     * Inflates the input stub and sets up two edit rows. Each row hides its code button and pins
     * its edit box to the parent's left edge with a 70dp margin. The LayoutParams cast assumes
     * each edit box sits directly in a RelativeLayout.
     */
    private void inputStubHandle() {
        View rootView = inputStub.inflate();
        applyIdEdit = rootView.findViewById(R.id.p_unsubscribe_edit_id);
        applyIdEdit.accountName.setText(R.string.p_unsubscribe_apply_id);
        applyIdEdit.accountEdit.setHint(R.string.p_unsubscribe_input_apply_id);
        // Only the apply-ID box has its input type forced to plain text; the account box keeps the
        // type from its layout.
        applyIdEdit.accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        applyIdEdit.btnCode.setVisibility(GONE);
        LayoutParams applyLp = (LayoutParams)applyIdEdit.accountEdit.getLayoutParams();
        applyLp.leftMargin = UIUtils.dp2px(getContext(),70);
        applyLp.addRule(ALIGN_PARENT_LEFT);
        applyIdEdit.accountEdit.setLayoutParams(applyLp);
        userIdEdit = rootView.findViewById(R.id.p_unsubscribe_edit_account);
        userIdEdit.accountName.setText(R.string.p_account);
        userIdEdit.accountEdit.setHint(R.string.p_unsubscribe_input_account);
        userIdEdit.btnCode.setVisibility(GONE);
        LayoutParams lp = (LayoutParams) userIdEdit.accountEdit.getLayoutParams();
        lp.leftMargin = UIUtils.dp2px(getContext(), 70);
        lp.addRule(ALIGN_PARENT_LEFT);
        userIdEdit.accountEdit.setLayoutParams(lp);
    }

    /**
     * Only pages that show paragraph text use this, and it needs paragraphs to be set beforehand.
     * Most pages cap the view at 380dp and use a 350dp threshold. WarnContinue caps it at 315dp
     * and uses a 285dp threshold instead.
     */
    private void paragraphStubhandle(UnsubscribePage page) {
        int viewMaxHeight = UIUtils.dp2px(getContext(), 380);
        paragraphStub.inflate();
        pParagraghView = (PUnsubscribeContentView) findViewById(R.id.p_unsubscribe_paragraph);
        setContentLayoutMarginTop(pParagraghView, 28);
        if(page == UnsubscribePage.Progress) {
            pParagraghView.showProgress(true);
        }
        pParagraghView.setParagraphs(paragraphs);
        if(page == UnsubscribePage.Notification) {
            pParagraghView.setParagraphs(getNotificationParagraph());
        }
        pParagraghView.setMaxHeight(viewMaxHeight);

        // Example: on WarnContinue, content 300dp tall is over 285dp, so the button moves up to a
        // 12dp gap; content 200dp tall gets the 49dp gap.
        int contentMaxHeight = UIUtils.dp2px(getContext(),350);
        if(page == UnsubscribePage.WarnContinue) {
            pParagraghView.setMaxHeight(UIUtils.dp2px(getContext(),315));
            contentMaxHeight = UIUtils.dp2px(getContext(),285);
        }
        // A final copy is needed so the anonymous listener can capture the threshold.
        final int maxToCompare = contentMaxHeight;
        // Pull the button closer when the paragraph content is tall
        pParagraghView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(pParagraghView.getHeight() > maxToCompare) {
                    setButtonMarginTop(12);
                }else {
                    setButtonMarginTop(49);
                }
            }
        });
    }

    /**
     * Pages other than these three keep whatever title text the stub layout holds. The replace
     * turns each backslash-n sequence in the string resource into a real line break.
     */
    private void bigTitleStubHandle(UnsubscribePage page) {
        View rootView = bigTitleStub.inflate();
        PTitleLevelTextView title = rootView.findViewById(R.id.p_big_title_up);
        if(page == UnsubscribePage.Notification) {
            title.setText(getContext().getString(R.string.p_unsubscribe_txt_1).replace("\\n","\n"));
        }else if(page == UnsubscribePage.Check) {
            title.setText(getContext().getString(R.string.p_unsubscribe_txt_2));
        }else if(page == UnsubscribePage.Progress) {
            title.setText(getContext().getString(R.string.p_unsubscribe_progress));
        }
    }

    private void imgTitleStubHandle(UnsubscribePage page){
        View rootView = imgTitleStub.inflate();
        PFirstLevelTextView subtitle = rootView.findViewById(R.id.p_unsubscribe_subtitle);
        subtitle.setTextSize(16);
        subtitle.setSingleLine(false);
        TextView applyId = rootView.findViewById(R.id.p_unsubscribe_apply_id);
        // Since this is an enum, equals gives the same result as the == checks used in the other
        // branches.
        if(page.equals(UnsubscribePage.SuccessPropose)) {
            ImageView img = rootView.findViewById(R.id.p_unsubscribe_img);
            img.setImageResource(R.mipmap.p_icon_save);
            subtitle.setText(getContext().getString(R.string.p_unsubscribe_txt_15).replace("\\n","\n"));
            // The apply ID comes from stored preferences and is formatted into a string resource,
            // so it shows whatever was saved last.
            String applyIDStr = PrefUtils.getUnSubApplyID(getContext());
            applyId.setText(String.format(getContext().getString(R.string.p_unsubscribe_txt_12),applyIDStr));
            applyId.setVisibility(VISIBLE);
            applyId.setTextColor(themeConfig.primaryColor());
            applyId.setTextSize(13);

        }else if(page == UnsubscribePage.Warn) {
            applyId.setVisibility(GONE);
            subtitle.setText(R.string.p_unsubscribe_txt_11);
        }else if(page == UnsubscribePage.WarnContinue) {
            applyId.setVisibility(GONE);
            subtitle.setText(getContext().getString(R.string.p_unsubscribe_txt_14).replace("\\n","\n"));
        }else if(page == UnsubscribePage.SuccessUnFreeze) {
            ImageView img = rootView.findViewById(R.id.p_unsubscribe_img);
            img.setImageResource(R.mipmap.p_icon_save);
            subtitle.setText(getContext().getString(R.string.p_unsubscribe_cancel_success));
            applyId.setVisibility(GONE);
        }
    }

    /**
     * Builds a new list on each call, made of three PParagraph entries, each from a pair of string
     * resources.
     */
    private ArrayList<PParagraph> getNotificationParagraph(){
        ArrayList<PParagraph> paragraphs = new ArrayList<>();
        paragraphs.add(new PParagraph(getResources().getString(R.string.p_unsubscribe_txt_3),getResources().getString(R.string.p_unsubscribe_txt_4)));
        paragraphs.add(new PParagraph(getResources().getString(R.string.p_unsubscribe_txt_5),getResources().getString(R.string.p_unsubscribe_txt_6)));
        paragraphs.add(new PParagraph(getResources().getString(R.string.p_unsubscribe_txt_7),getResources().getString(R.string.p_unsubscribe_txt_8)));
        return paragraphs;
    }


    /**
     * The distance is given in dp and converted to pixels, so 49 becomes 49 times the screen
     * density. It assumes the button's parent is a RelativeLayout.
     */
    public void setButtonMarginTop(int distance) {
        LayoutParams lp = (LayoutParams)unFreezeBtn.getLayoutParams();
        int margin = UIUtils.dp2px(getContext(),distance);
        // An unchanged margin asks for no new layout: the paragraph pages set it on every layout pass.
        if (lp.topMargin == margin) {
            return;
        }
        lp.topMargin = margin;
        unFreezeBtn.setLayoutParams(lp);
    }

    /**
     * Unlike setButtonMarginTop, this always resets the params and asks for a new layout. The view
     * must be a direct child of a RelativeLayout, or the cast fails.
     */
    public void setContentLayoutMarginTop(View view, int distance){
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        lp.topMargin = UIUtils.dp2px(getContext(),distance);
        view.setLayoutParams(lp);
    }

    /**
     * Each case inflates its stubs, and a ViewStub can inflate only once. A second call that
     * reaches a stub already inflated therefore throws. Pages with no case here leave the base
     * layout unchanged.
     */
    public void setPage(UnsubscribePage page) {
        switch (page) {
            case Notification:
                bigTitleStubHandle(page);
                paragraphStubhandle(page);
                break;
            case SuccessPropose:
                imgTitleStubHandle(page);
                paragraphStubhandle(page);
                unFreezeBtn.setText(R.string.p_btn_screenshot);
                break;
            // The Examine page starts the bar at 10 and hides the main button; updateProgress
            // moves the bar after that.
            case Examine:
                twoTitleStub.inflate();
                processStub.inflate();
                progressBar = (PProgressBar)findViewById(R.id.p_progress);
                progressBar.setProgress(10);
                unFreezeBtn.setVisibility(GONE);
                setContentLayoutMarginTop(progressBar,49);
                break;
            case Progress:
                bigTitleStubHandle(page);
                paragraphStubhandle(page);
                unFreezeBtn.setText(R.string.p_btn_close);
                break;
            // The fixed 49dp gap is used here because this page has no paragraph view to measure.
            case Check:
                bigTitleStubHandle(page);
                inputStubHandle();
                setButtonMarginTop(49);
                checkBtn.setVisibility(VISIBLE);
                checkBtn.setOpposite(true);
                checkBtn.setText(R.string.p_btn_check_progress);
                // This replaces the default listener, so downButtonClicked no longer fires on this
                // page.
                checkBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(unsubscribeLayoutEvent != null) {
                            unsubscribeLayoutEvent.onCancelDown(applyIdEdit.getEditContent(), userIdEdit.getEditContent());
                        }
                    }
                });
                unFreezeBtn.setText(R.string.p_btn_apply_unfreeze);
                unFreezeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(unsubscribeLayoutEvent != null) {
                            unsubscribeLayoutEvent.onCancelUp(applyIdEdit.getEditContent(), userIdEdit.getEditContent());
                        }
                    }
                });
                break;
            case Warn:
                imgTitleStubHandle(page);
                paragraphStubhandle(page);
                unFreezeBtn.setText(R.string.p_btn_close);
                break;
            case WarnContinue:
                imgTitleStubHandle(page);
                paragraphStubhandle(page);
                unFreezeBtn.setText(R.string.p_btn_cancel_unsubscribe);
                // The default listener is kept here, so continuing reports downButtonClicked.
                checkBtn.setVisibility(VISIBLE);
                checkBtn.setOpposite(true);
                checkBtn.setText(R.string.p_btn_continue_unsubscribe);
                break;
            // With no paragraph content, the margin is set directly rather than by the layout
            // listener.
            case SuccessUnFreeze:
                imgTitleStubHandle(page);
                setButtonMarginTop(49);
                unFreezeBtn.setText(R.string.p_btn_close);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up at the next setPage.
     */
    public void setParagraph(ArrayList<PParagraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setUnsubscribeLayoutEvent(IUnsubscribeLayoutEvent unsubscribeLayoutEvent) {
        this.unsubscribeLayoutEvent = unsubscribeLayoutEvent;
    }

    /**
     * progressBar is null unless the Examine page was set, so calling this earlier throws a
     * NullPointerException.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}

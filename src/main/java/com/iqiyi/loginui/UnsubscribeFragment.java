/*
 * Shows the account-deactivation screens, either as an entry layout with three buttons or as a
 * PUnsubscribeLayout configured for one page. The page, text paragraphs and both listeners are
 * stored by setters and applied in onViewCreated, so they must be set before the view is created.
 * Changing the page afterwards only changes how the back button behaves. The entry buttons ask
 * OnUnSubscribeInit to go to another page, and the title bar's back button either finishes the
 * activity or steps back, depending on the current page.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.commands.UnSubscribeCommand;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.loginui.customwidgets.unsubscribe.PUnsubscribeLayout;
import com.iqiyi.passportsdk.config.PParagraph;

import java.util.ArrayList;

public class UnsubscribeFragment extends BaseFragment {

    @BindView(R2.id.p_titlebar)
    public PTitleBar titleBar;

    @BindView(R2.id.p_unsubscribe_content)
    public PUnsubscribeLayout unsubscribeLayout;

    @BindView(R2.id.p_unsubscribe_init)
    public LinearLayout initLayout;


    private View rootView;

    private OnUnSubscribeInit subscribeInitListener;

    private PUnsubscribeLayout.IUnsubscribeLayoutEvent layoutUnSubscribeListener;

    /**
     * Defaults to Notification, so without setUnsubscribePage the content layout is shown, not the
     * entry layout.
     */
    public UnSubscribeCommand.UnsubscribePage unsubscribePage = UnSubscribeCommand.UnsubscribePage.Notification;

    private ArrayList<PParagraph> paragraphs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_fragment_unsubscribe, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Exactly one of the two layouts is visible: the entry layout for the init page, and the
        // content layout for every other page.
        if (unsubscribePage == UnSubscribeCommand.UnsubscribePage.init) {
            initLayout.setVisibility(View.VISIBLE);
            unsubscribeLayout.setVisibility(View.GONE);
            initLayoutInflate();
        } else {
            initLayout.setVisibility(View.GONE);
            unsubscribeLayout.setVisibility(View.VISIBLE);
            unsubscribeLayout.setParagraph(paragraphs);
            unsubscribeLayout.setPage(unsubscribePage);
            // When no listener was set, setUnsubscribeLayoutEvent is not called at all.
            if (layoutUnSubscribeListener != null) {
                unsubscribeLayout.setUnsubscribeLayoutEvent(layoutUnSubscribeListener);
            }
        }
    }

    /**
     * 设置页面state
     *
     * @param unsubscribePage
     */
    public void setUnsubscribePage(UnSubscribeCommand.UnsubscribePage unsubscribePage) {
        this.unsubscribePage = unsubscribePage;
    }

    /**
     * 反注销页设置文本接口
     *
     * @param paragraphs
     */
    public void setParagraphs(ArrayList<PParagraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    /**
     * 设置注销初始化页面回调
     *
     * @param subscribeInitListener
     */
    public void setSubscribeInitListener(OnUnSubscribeInit subscribeInitListener) {
        this.subscribeInitListener = subscribeInitListener;
    }

    /**
     * 设置反注销各操作回调
     *
     * @param layoutUnSubscribeListener
     */
    public void setIUnsubscribeLayoutEvent(PUnsubscribeLayout.IUnsubscribeLayoutEvent layoutUnSubscribeListener) {
        this.layoutUnSubscribeListener = layoutUnSubscribeListener;
    }

    /**
     * Forwards to the content layout, so it needs the view to be bound; before onCreateView the
     * field is still null.
     */
    public void updateProgress(int progress) {
        unsubscribeLayout.updateProgress(progress);
    }

    public interface OnUnSubscribeInit {
        void goPage(UnSubscribeCommand.UnsubscribePage page);
    }


    /**
     * 初始化 view
     */
    private void initView() {

        titleBar.setTitle(getString(R.string.p_unsubscribe_account));
        titleBar.showRightBtn(false);
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the two success pages, the progress page and the warn-continue page, the back
                // button closes the whole activity; on any other page it performs a normal back
                // press.
                if (unsubscribePage == UnSubscribeCommand.UnsubscribePage.SuccessPropose
                        || unsubscribePage == UnSubscribeCommand.UnsubscribePage.SuccessUnFreeze
                        || unsubscribePage == UnSubscribeCommand.UnsubscribePage.Progress
                        || unsubscribePage == UnSubscribeCommand.UnsubscribePage.WarnContinue) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 注销页面的初始化
     */
    private void initLayoutInflate() {
        // Each button only asks the init listener to open a page; with no listener set, clicks do
        // nothing.
        initLayout.findViewById(R.id.btn_unsubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeInitListener != null) {
                    subscribeInitListener.goPage(UnSubscribeCommand.UnsubscribePage.Notification);
                }
            }
        });

        // Both the query button and the unfreeze button lead to the Check page.
        initLayout.findViewById(R.id.btn_unsubscribe_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeInitListener != null) {
                    subscribeInitListener.goPage(UnSubscribeCommand.UnsubscribePage.Check);
                }
            }
        });

        initLayout.findViewById(R.id.btn_unsubscribe_unfreeze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribeInitListener != null) {
                    subscribeInitListener.goPage(UnSubscribeCommand.UnsubscribePage.Check);
                }
            }
        });
    }

}

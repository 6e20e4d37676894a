/*
 * Shows a third-party audio account card in one of two panels, chosen by cardInfo.loginStatus. The
 * logged-in panel has avatar, vip icon, name, brief and button; the logged-out panel has name,
 * brief and button. Views are found once in onCreateView and filled in onBindView. Either button
 * passes cardInfo.button.link to handleLink, which opens in-app scheme links through UrlRouter
 * directly and wraps "http" links into an open_link route built by buildOpenLinkUrl.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.card2.CompactCardCreator;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.ThirdPartyAccountCardInfo;
import com.bumptech.glide.Glide;

import router.UrlRouter;

/**
 * 第三方音频账号卡片
 *
 */
public class ThirdPartyAccountCardCreator extends CompactCardCreator {
    public ImageView backgroundImage;
    public View unLoginStatus;
    public TextView unLoginName;
    public TextView unLoginBrief;
    public TextView unLoginButton;
    public View loginStatus;
    public ImageView loginImage;
    public ImageView loginVipIcon;
    public TextView loginName;
    public TextView loginBrief;
    public TextView loginButton;
    public View rootView;

    public ThirdPartyAccountCardInfo cardInfo;

    @Override
    public void onBindView(CommonItemInfo cardItem, int pos) {
        super.onBindView(cardItem, pos);
        cardInfo = (ThirdPartyAccountCardInfo) cardItem.getItemData();
        // The background loads in both states; the state only picks which panel is visible and
        // which button gets a listener.
        Glide.with(getActivity()).load(cardInfo.backgroundImg).into(backgroundImage);
        if (cardInfo.loginStatus) {
            loginStatus.setVisibility(View.VISIBLE);
            unLoginStatus.setVisibility(View.GONE);
            Glide.with(getActivity()).load(cardInfo.headImg).into(loginImage);
            Glide.with(getActivity()).load(cardInfo.vipImg).into(loginVipIcon);
            loginName.setText(cardInfo.name);
            loginBrief.setText(cardInfo.description);

            loginButton.setText(cardInfo.button.title);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the cardInfo field at click time, so the link comes from
                    // the most recent bind.
                    handleLink(cardInfo.button.link);
                }
            });
        } else {
            unLoginStatus.setVisibility(View.VISIBLE);
            loginStatus.setVisibility(View.GONE);
            unLoginName.setText(cardInfo.name);
            unLoginBrief.setText(cardInfo.description);
            unLoginButton.setText(cardInfo.button.title);
            unLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleLink(cardInfo.button.link);
                }
            });
        }
    }

    @Override
    public int typeId() {
        return 5312;
    }

    @Override
    public int layout() {
        return R.layout.feed_third_party_account_card;
    }

    /**
     * 处理link，根据link跳转页面
     *
     * @param link
     */
    public final void handleLink(String link) {
        // Checked in order: links with the app's own scheme prefix open as they are; links
        // starting with "http", which covers "https", are wrapped first; any other link is
        // ignored.
        if (link.startsWith("xiaoduapp")) {
            UrlRouter.getInstance().open(link);
        } else if (link.startsWith("http")) {
            String url = buildOpenLinkUrl(link);
            UrlRouter.getInstance().open(url);
        }
    }

    public final String buildOpenLinkUrl(String link) {
        String url = "";
        try {
            url = "xiaoduapp://open_link?link=" + java.net.URLEncoder.encode(link, "UTF-8") + "&webviewType="
                    + "xiaoduH5Page" + "&businessType=" + "audio";
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public void onCreateView(View convertView) {
        rootView = convertView;
        backgroundImage = (ImageView) convertView.findViewById(R.id.bg_image);
        unLoginStatus = convertView.findViewById(R.id.un_login_statu);
        unLoginName = (TextView) convertView.findViewById(R.id.un_login_name);
        unLoginBrief = (TextView) convertView.findViewById(R.id.un_login_brief);
        unLoginButton = (TextView) convertView.findViewById(R.id.un_login_button);

        loginStatus = convertView.findViewById(R.id.login_statu);
        loginImage = (ImageView) convertView.findViewById(R.id.login_image);
        loginVipIcon = (ImageView) convertView.findViewById(R.id.login_vip_icon);
        loginName = (TextView) convertView.findViewById(R.id.login_name);
        loginBrief = (TextView) convertView.findViewById(R.id.login_brief);
        loginButton = (TextView) convertView.findViewById(R.id.login_button);
    }
}

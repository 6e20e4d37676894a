package com.baidu.duer.superapp.qplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.event.RefreshEvent;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.bean.QQUserInfo;
import com.baidu.duer.superapp.qplay.bean.QQUserInfoBean;
import com.baidu.duer.superapp.qplay.helper.TencentLoginHelper;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The speaker's QQ Music account: the logged-in account's head image, nickname and subtitle, and
 * the example queries of the answer's hint (the layout's own ones when it has none). A web page
 * that changes the login posts RefreshEvent, and the account is read again.
 */
@Route(path = "/qplay/MusicAccountActivity")
public class MusicAccountActivity extends Activity {

    private final TencentLoginHelper loginHelper = new TencentLoginHelper();
    private ImageView portrait;
    private TextView name;
    private TextView desc;
    private TextView queryTitle;
    private TextView[] queries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qplay_account_activity);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        portrait = findViewById(R.id.portraint);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.desc);
        queryTitle = findViewById(R.id.query_title);
        queries = new TextView[] {findViewById(R.id.query1), findViewById(R.id.query2),
                findViewById(R.id.query3), findViewById(R.id.query4), findViewById(R.id.query5)};
        EventBus.getDefault().register(this);
        showUserInfo(QPlayManager.getInstance().getQQUserInfo());
        requestUserInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent event) {
        requestUserInfo();
    }

    private void requestUserInfo() {
        loginHelper.requestUserInfo((userInfoBean, isLogin, code) -> runOnUiThread(() -> {
            if (!isFinishing()) {
                showUserInfo(QPlayManager.getInstance().getQQUserInfo());
            }
        }));
    }

    private void showUserInfo(QQUserInfo info) {
        QQUserInfoBean.Data data = info != null && info.item != null ? info.item.data : null;
        QQUserInfoBean.UserInfo user = data != null && info.isLogin ? data.userInfo : null;
        name.setText(user != null ? user.nickname : "");
        if (user != null && !TextUtils.isEmpty(user.subtitle)) {
            desc.setText(user.subtitle);
        } else {
            desc.setText(R.string.qplay_account_desc);
        }
        if (user != null && !TextUtils.isEmpty(user.headImage)) {
            Glide.with(this).load(user.headImage).into(portrait);
        } else {
            portrait.setImageDrawable(null);
        }
        QQUserInfoBean.HintInfo hint = data != null ? data.hintInfo : null;
        if (hint == null) {
            return;
        }
        if (!TextUtils.isEmpty(hint.title)) {
            queryTitle.setText(hint.title);
        }
        List<String> list = hint.list;
        for (int i = 0; list != null && i < queries.length && i < list.size(); i++) {
            queries[i].setText(list.get(i));
        }
    }
}

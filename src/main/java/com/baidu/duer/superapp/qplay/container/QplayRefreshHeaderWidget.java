/*
 * Pull-to-refresh header that can be switched off. While refresh is false, shouldRefresh reports
 * false for any drag distance; otherwise it defers to the parent's rule. refresh starts as true.
 */
package com.baidu.duer.superapp.qplay.container;

import android.content.Context;

import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

public class QplayRefreshHeaderWidget extends CommonRefreshHeaderWidget {
    public boolean refresh = true;

    public QplayRefreshHeaderWidget(Context context) {
        super(context);
    }

    @Override
    public boolean shouldRefresh(int dy) {
        if (refresh) {
            return super.shouldRefresh(dy);
        } else{
            return false;
        }
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}

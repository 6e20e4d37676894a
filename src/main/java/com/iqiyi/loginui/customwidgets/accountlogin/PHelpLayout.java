/*
 * A centered horizontal row of clickable help links. setHelpList throws away whatever row was
 * there and builds a new LinearLayout. That row holds one PHelpTextView per HelpItem, in array
 * order, each wired to its item's listener. HelpItem is a holder whose setters return the item
 * itself, so the name and listener can be set in one chain.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.iqiyi.loginui.customwidgets.textviews.PHelpTextView;
import com.iqiyi.loginui.utils.UIUtils;

import java.util.ArrayList;

public class PHelpLayout extends RelativeLayout {
    private ArrayList<HelpItem> helpList;

    public PHelpLayout(Context context) {
        super(context);
        initView();
    }

    public PHelpLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PHelpLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    /**
     * Rebuilds from scratch on each call, so only the latest array is shown. An empty array leaves
     * an empty row.
     */
    public void setHelpList(HelpItem[] arrays) {
        removeAllViews();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        for (int i = 0; i < arrays.length; i++) {
            PHelpTextView helpTextView = new PHelpTextView(getContext());
            helpTextView.setText(arrays[i].name);
            helpTextView.setOnClickListener(arrays[i].listener);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER_VERTICAL;

            // The first link has no left margin. For example, three items give two gaps of
            // dp2px(40) between neighbours.
            if (i != 0) llp.leftMargin = UIUtils.dp2px(getContext(), 40);
            linearLayout.addView(helpTextView, llp);
        }
        addView(linearLayout, lp);
    }

    /**
     * Both setters return this; the name is shown as the link text and the listener runs on its
     * click.
     */
    public static class HelpItem {
        public String name;
        public OnClickListener listener;

        public HelpItem setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public HelpItem setName(String name) {
            this.name = name;
            return this;

        }
    }
}

/*
 * Builds, in code, a full-screen contact picker that stacks a transparent tap-to-dismiss strip, a
 * card holding a title bar and a ContactRecyclerView list, and a voice hint pinned to the bottom.
 * The three-argument constructor injects dependencies and then must run initBlankView,
 * initContentView and initHintView in that order, because the card is anchored below the strip's
 * id. Taps on the strip or the back icon end in SelectListener.onDestroyView. A tapped list entry
 * is forwarded as its NumberInfo to SelectListener.onContactPicked. With no listener set, both
 * events are dropped.
 */
package com.baidu.duer.superapp.business.phonecall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.duer.superapp.business.phonecall.R;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.commonui.TtsHintView;

import java.util.List;

import router.Router2;

public class ContactSelectView extends RelativeLayout implements View.OnClickListener,
        ContactRecyclerView.OnItemClickListener {
    public LayoutInflater inflater;
    public View titleView;
    public RelativeLayout contentLayout;
    public ContactRecyclerView recyclerView;
    public View blankView;
    public ImageView backView;
    public TtsHintView hintView;

    /**
     * Receives cancel and pick events; it may stay null, and then notifyCancel and notifySelect do
     * nothing.
     */
    public SelectListener listener;

    public List<ContactInfo> contacts;
    /**
     * When false, the top strip is still created but set GONE, so there is no dismiss area above
     * the card.
     */
    public boolean blankVisible;

    public ContactSelectView(Context context, List<ContactInfo> contacts, boolean blankVisible) {
        super(context);
        Router2.getInstance().inject(this);
        this.contacts = contacts;
        this.blankVisible = blankVisible;
        inflater = LayoutInflater.from(context);
        initBlankView();
        initContentView();
        initHintView();
    }

    public interface SelectListener {
        /**
         * 销毁页面
         */
        void onDestroyView();

        /**
         * 选中联系人列表中的某一个联系人
         */
        void onContactPicked(ContactInfo.NumberInfo item);
    }

    /**
     * Overloads View.setOnClickListener by parameter type; it only stores the SelectListener and
     * registers no View click handling.
     */
    public void setOnClickListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置后退图标是否可见
     *
     * @param visibility
     */
    public void setBackViewVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    /**
     * 设置提示view是否可见
     *
     * @param visibility
     */
    public void setHintVisibility(int visibility) {
        hintView.setVisibility(visibility);
    }

    public final void notifyCancel() {
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    /**
     * ContactRecyclerView calls this for a tapped row, because initContentView registers this view
     * as the list's item listener.
     */
    @Override
    public void onItemClick(ContactInfo.NumberInfo item) {
        notifySelect(item);
    }

    public final void notifySelect(ContactInfo.NumberInfo item) {
        if (listener != null) {
            listener.onContactPicked(item);
        }
    }

    /**
     * initialize blank view which on the top of the content view
     */
    public final void initBlankView() {
        blankView = new View(getContext());
        // Alpha 00 makes the strip fully transparent, so whatever lies behind shows through while
        // taps still land here.
        blankView.setBackgroundColor(Color.parseColor("#00000000"));
        // An explicit id is needed: initContentView anchors the card BELOW this id, and onClick
        // recognises the strip by it.
        blankView.setId(R.id.phonecall_contact_select_view_blank);
        blankView.setOnClickListener(ContactSelectView.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.phonecall_blank_view_height));
        if (!blankVisible) {
            blankView.setVisibility(GONE);
        }
        addView(blankView, layoutParams);
    }

    /**
     * initialize content view which contains title and contacts list
     */
    public final void initContentView() {

        titleView = inflater.inflate(R.layout.phonecall_contact_select_view_title, null);
        // Given an id so that the list can be anchored BELOW the title inside contentLayout.
        titleView.setId(R.id.phonecall_contact_select_view_title);
        titleView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.phonecall_contact_select_view_title_height));
        backView = titleView.findViewById(R.id.iv_phonecall_contact_select_back);
        backView.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.settings_toolbar_navigation);
        backView.setOnClickListener(this);
        // The back icon starts hidden; callers reveal it with setBackViewVisibility.
        setBackViewVisibility(GONE);

        recyclerView = new ContactRecyclerView(getContext(), contacts);
        recyclerView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        recyclerView.setOnItemClickListener(ContactSelectView.this);
        LayoutParams recyclerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(RelativeLayout.BELOW, titleView.getId());

        contentLayout = new RelativeLayout(getContext());
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setBackgroundResource(com.baidu.duer.superapp.commonui.R.drawable.card_gradient_bg);
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Reads blankView's id, so initBlankView must already have run.
        contentParams.addRule(RelativeLayout.BELOW, blankView.getId());
        contentLayout.addView(titleView, titleParams);
        contentLayout.addView(recyclerView, recyclerParams);
        addView(contentLayout, contentParams);
    }

    /**
     * Calls only the superclass; none of the child views or the contact fields are set up on this
     * path.
     */
    public ContactSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initHintView() {
        hintView = (TtsHintView) inflater.inflate(R.layout.phonecall_contact_select_tts_hint, null);
        hintView.setHintText(getResources().
                getString(R.string.phonecall_hint_phone_call));
        // The same top-padding dimension is applied to both top and bottom, giving equal vertical
        // spacing around the hint text.
        hintView.setPadding(0, getResources().
                        getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_ui_hint_padding_top), 0,
                getResources().
                        getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_ui_hint_padding_top));
        LayoutParams hintParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added last so it is drawn over the card, aligned to the bottom edge of this layout.
        addView(hintView, hintParams);
    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than references. Both the strip and the back icon lead to
        // notifyCancel, and any other view is ignored.
        if (v.getId() == blankView.getId() || v.getId() == backView.getId()) {
            notifyCancel();
        }
    }
}

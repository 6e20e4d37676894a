/*
 * A selectable row showing a profile icon and name. initViews inflates the layout and keeps its
 * views; bindData fills them from a UserProfileData and wires the listeners. A tap anywhere on the
 * row clicks the checkbox, whose check change updates the selected flag, the text colour and the
 * body background. isSelected and getFamilyType let callers read back the choice.
 */
package com.baidu.duer.superapp.feed.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.feed.R;
import com.bumptech.glide.Glide;

public class GuidanceUserProfileCheckBox extends RelativeLayout {

    public RelativeLayout totalBodyLayout;
    public View bodyView;
    public ImageView headerImage;
    public TextView nameView;
    public CheckBox checkBox;
    public UserGuidanceInfo.UserProfileData profileData;
    /**
     * Changed only through checkbox changes, so before any change it is false whatever the layout
     * checks; View's own setSelected does not touch it.
     */
    public boolean selected = false;

    public GuidanceUserProfileCheckBox(Context context) {
        super(context);
        initViews(context);
    }

    public GuidanceUserProfileCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuidanceUserProfileCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor, so the view fields are set before bindData can run.
     */
    public final void initViews(Context context) {
        View v = inflate(context, R.layout.feed_widget_guidance_checkbox, this);
        totalBodyLayout = findViewById(R.id.rl_total_body);
        bodyView = findViewById(R.id.rl_body);
        headerImage = v.findViewById(R.id.iv_header);
        nameView = v.findViewById(R.id.tv_name);
        checkBox = v.findViewById(R.id.cb_select);
    }

    /**
     * profileData must not be null, since its fields are read at once; rebinding replaces the
     * listeners but leaves the checkbox state as it was.
     */
    public void bindData(UserGuidanceInfo.UserProfileData profileData) {
        this.profileData = profileData;
        // When there is no icon source, no load is started and headerImage is left as it is.
        if (profileData.icon != null && !TextUtils.isEmpty(profileData.icon.src)) {
            Glide.with(headerImage.getContext())
                    .load(profileData.icon.src)
                    .into(headerImage);
        }
        nameView.setText(profileData.familyTypeName);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> handleCheckChanged(buttonView, isChecked));
        totalBodyLayout.setOnClickListener(this::onRowClick);
    }

    private void onRowClick(View view) {
        // performClick toggles the checkbox, which fires the check listener, so a row tap and a
        // checkbox tap reach the same code.
        checkBox.performClick();
    }

    private void handleCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setSelectStatus(true);
        } else {
            setSelectStatus(false);
        }
    }

    private void setSelectStatus(boolean selectStatus) {
        selected = selectStatus;
        if (selectStatus) {
            nameView.setTextColor(Color.WHITE);
            bodyView.setBackgroundResource(R.drawable.feed_widget_guidance_checkbox_bg_selected);
        } else {
            nameView.setTextColor(Color.parseColor("#191d25"));
            bodyView.setBackgroundResource(R.drawable.feed_widget_guidance_checkbox_bg_unselected);
        }
        // Forces a redraw after the colour and background change.
        invalidate();
    }

    public String getFamilyType() {
        // Returns an empty string until bindData has run.
        return profileData == null ? "" : profileData.familyType;
    }

    /**
     * Return whether the view is selected.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
}

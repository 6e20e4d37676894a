/*
 * Shows the signed-in user's avatar and display name from a UserProfile. Tapping the row opens the
 * profile settings screen. Views are found in onCreateView and filled in onBindView.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.business.setting.UserProfileActivity;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.ContactsPersonalInfo;
import com.obvovik.call.R;

public class ContactsPersonInfoCreator extends BaseCardCreator {
    /**
     * These are cached per item view by onCreateView and overwritten by each bind.
     */
    TextView tvNames;
    DeviceAvatarView avatarView;
    View itemView;

    @Override
    public int layout() {
        return R.layout.nemo_member_list_owner;
    }

    @Override
    public void onCreateView(View itemView) {
        this.itemView = itemView;
        tvNames = itemView.findViewById(R.id.title_view);
        avatarView = itemView.findViewById(R.id.avatar_view);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        // The item data must be a ContactsPersonalInfo whose userProfile is set, because its
        // getters are called directly.
        ContactsPersonalInfo itemData = (ContactsPersonalInfo) itemInfo.getItemData();
        UserProfile userProfile = itemData.userProfile;
        // The stored picture value goes through CommonUtils.getImageHttpUri before it reaches the
        // avatar view, together with a fixed second argument of 0.
        avatarView.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()), 0);
        tvNames.setText(userProfile.getDisplayName());
        // A new listener is made on every bind. It ignores the bound data, because the profile
        // screen is opened without extras.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The intent is built with getContext() but launched through getActivity(), so
                // this creator needs a host activity when clicked.
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * The divider hooks return -1, matching the other contacts creators.
     */
    @Override
    public int dividerAtLastPositionVertical() {
        return -1;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return -1;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return -1;
    }

    @Override
    public int typeId() {
        return CardIds.SPEAKER_CONTACTS_PERSONAL_INFO;
    }
}

/*
 * Feeds a RecyclerView list of circle members that mixes five row kinds: an owner header, section
 * titles, pending address-book entries, and member rows with or without a swipe menu. Each
 * NemoMemberItem's item type becomes an ItemType ordinal, which onCreateViewHolder uses to pick a
 * layout and holder; onBindViewHolder then sends each holder class to its own bind method. Taps on
 * rows, swipe menus and call buttons go to the ActionClickListener set by the host, which has to
 * be set before any such row is tapped; only the owner row starts UserProfileActivity itself. The
 * signed-in user's profile and the circle are held to label rows as self device or manager, and
 * the open swipe menu is held so the host can close it later.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoMemberItem;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.business.contacts.view.SlidingMenu;
import com.valvirex.vulture.business.setting.UserProfileActivity;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.List;
import java.util.logging.Logger;

public class NemoMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Logger LOGGER = Logger.getLogger(NemoMemberAdapter.class.getSimpleName());
    /**
     * Profile of the signed-in user, whose id is compared with a NEMO row's device owner in
     * bindItemView; while it is null no row gets the self-device label.
     */
    private UserProfile mUserProfile;
    /**
     * Rows in display order; every bind method indexes it directly by adapter position, and
     * updateListView replaces the whole reference.
     */
    private List<NemoMemberItem> list = null;
    private Context mContext;
    /**
     * The swipe menu currently held open, set through holdOpenMenu and dropped by closeOpenMenu
     * once it has been closed.
     */
    private SlidingMenu mOpenMenu;
    private SlidingMenu mScrollingMenu;
    /**
     * Circle whose manager id marks USER rows with the manager label and whose id is sent to the
     * profile screen; the owner row's tap reads it, so it has to be set before that row is tapped.
     */
    private NemoCircle mNemoCircle;

    public NemoMemberAdapter(Context context, List<NemoMemberItem> list) {
        this.mContext = context;
        this.list = list;

    }

    public void setNemoCircle(NemoCircle nemoCircle) {
        this.mNemoCircle = nemoCircle;
    }

    public SlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SlidingMenu menu) {
        this.mScrollingMenu = menu;
    }

    public void holdOpenMenu(SlidingMenu openMenu) {
        this.mOpenMenu = openMenu;
    }

    /**
     * Closes the held menu only if it is still open, then forgets it; a held menu that is already
     * closed stays held, and a later call checks it again.
     */
    public void closeOpenMenu() {
        if (null != mOpenMenu && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public void setMyUserProfile(UserProfile myUserProfile) {
        this.mUserProfile = myUserProfile;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is kept for a null or empty list and for any item type outside the switch, and it
        // matches none of the ordinals tested in onCreateViewHolder.
        int viewType = -1;
        if (null != list && !list.isEmpty()) {
            // Each case yields the ordinal of the same constant, so a COLUMN item gives 4 because
            // COLUMN is declared fifth in ItemType.
            switch (list.get(position).getItemType()) {
                case RECYCLEVIEW_ITEM_TYPE_OWNER:
                    viewType = ItemType.RECYCLEVIEW_ITEM_TYPE_OWNER.ordinal();
                    break;
                case RECYCLEVIEW_ITEM_TYPE_COLUMN:
                    viewType = ItemType.RECYCLEVIEW_ITEM_TYPE_COLUMN.ordinal();
                    break;
                case RECYCLEVIEW_ITEM_TYPE_WATTING:
                    viewType = ItemType.RECYCLEVIEW_ITEM_TYPE_WATTING.ordinal();
                    break;
                case RECYCLEVIEW_ITEM_TYPE_ITEM:
                    viewType = ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM.ordinal();
                    break;
                case RECYCLEVIEW_ITEM_TYPE_ITEM_WITH_MENU:
                    viewType = ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM_WITH_MENU.ordinal();
                    break;
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private ActionClickListener actionClickListener;

    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * Stores the given list reference as it is and redraws every row, so later changes to that
     * list show on the next bind.
     */
    public void updateListView(List<NemoMemberItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * View types are these constants' ordinals; getItemViewType and onCreateViewHolder both go
     * through ordinal(), so they agree even if the order of the constants changes.
     */
    public  enum ItemType {
        RECYCLEVIEW_ITEM_TYPE_OWNER,
        RECYCLEVIEW_ITEM_TYPE_ITEM,
        RECYCLEVIEW_ITEM_TYPE_ITEM_WITH_MENU,
        RECYCLEVIEW_ITEM_TYPE_WATTING,
        RECYCLEVIEW_ITEM_TYPE_COLUMN,
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it to parent, since
        // RecyclerView attaches the row itself.
        if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_OWNER.ordinal()) {
            View owneView = LayoutInflater.from(mContext).inflate(
                    R.layout.nemo_member_list_owner, parent, false);
            return new OwnerViewHolder(owneView);
        } else if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM.ordinal()) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.nemo_member_list_adapter_speaker_no_menu, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM_WITH_MENU.ordinal()) {
            View itemViewWithMenu = LayoutInflater.from(mContext).inflate(
                    R.layout.nemo_member_list_adapter_speaker, parent, false);
            return new ItemWithMenuViewHolder(itemViewWithMenu);
        } else if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_WATTING.ordinal()) {
            View waittingView = LayoutInflater.from(mContext).inflate(
                    R.layout.nemo_new_member_list_item_speaker, parent, false);
            return new WaittingAddViewHolder(waittingView);
        } else if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_COLUMN.ordinal()) {
            View columnView = LayoutInflater.from(mContext).inflate(
                    R.layout.nemo_member_list_column, parent, false);
            return new ColumnViewHolder(columnView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ItemWithMenuViewHolder extends ItemViewHolder, so it must be tested first; otherwise
        // menu rows would take the plain branch and get no swipe or delete handlers.
        if (holder instanceof OwnerViewHolder) {
            onBindOwnerViewHolder((OwnerViewHolder) holder, position);
        } else if (holder instanceof ItemWithMenuViewHolder) {
            onBindItemWithMenuViewHolder((ItemWithMenuViewHolder) holder, position);
        } else if (holder instanceof ItemViewHolder) {
            onBindItemViewHolder((ItemViewHolder) holder, position);
        } else if (holder instanceof WaittingAddViewHolder) {
            onWaittingAllBindViewHolder((WaittingAddViewHolder) holder, position);
        } else if (holder instanceof ColumnViewHolder) {
            onColumnViewHolder((ColumnViewHolder) holder, position);
        }
    }

    private void onColumnViewHolder(ColumnViewHolder holder, int position) {
        String columnText = list.get(position).getColumn();
        holder.textView.setText(columnText);
    }

    private void onWaittingAllBindViewHolder(final WaittingAddViewHolder holder, int position) {
        // For a pending address-book entry the picture avatar is always shown and the text-avatar
        // layout hidden; the profile picture URL is used only when isRegister is 1, and an empty
        // URL otherwise.
        final AddAddressBookData.AddressBookData data = list.get(position).getAddressBookData();
        if (data.getIsRegister() ==1) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.textAvatar.setVisibility(View.GONE);
            holder.avatarView.setAvatarUrl(data.getProfilePicture());
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.textAvatar.setVisibility(View.GONE);
            holder.avatarView.setAvatarUrl("");
        }
        holder.tvName.setText(data.getDisplayName());
        // An isRegister of 0 shows the not-registered text; any other value, 1 included, shows the
        // registered text.
        holder.tvStarus.setText(data.getIsRegister() == 0
                ? R.string.nemo_new_menber_not_registered : R.string.nemo_new_menber_registered);

        // 侧滑删除 普通事件
        SlidingMenu slidingMenu = holder.slidingMenu;
        // A tap on the row body, not on the revealed menu, reports the entry as a normal click.
        slidingMenu.setCustomOnClickListener(new SlidingMenu.CustomOnClickListener() {
            @Override
            public void onClick() {
                actionClickListener.onWattingDataNormalClick(data);
            }
        });

        // 侧滑删除
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClickListener.onDeleteAddressBookClick(data);
            }
        });

    }

    /**
     * The owner's picture goes through CommonUtils.getImageHttpUri before display, while member
     * rows pass their stored picture values straight to the avatar view.
     */
    private void onBindOwnerViewHolder(OwnerViewHolder holder, int position) {
        final UserProfile userProfile = list.get(position).getUserProfile();
        holder.avatarView.setAvatarUrl(CommonUtils.getImageHttpUri(userProfile.getProfilePicture()), 0);
        holder.tvNames.setText(userProfile.getDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives the circle id under the "m_circleId" extra;
                // mNemoCircle is read when the tap happens, not at bind time.
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("m_circleId", mNemoCircle.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Menu rows fill their shared fields through bindItemView; the body tap comes through the
     * SlidingMenu's custom listener and the revealed menu layout reports onDeleteClick.
     */
    private void onBindItemWithMenuViewHolder(final ItemWithMenuViewHolder holder, int position) {
        final NemoCircleCollModel collModel = list.get(position).getCollModel();
        bindItemView(holder, collModel);
        // Each lambda captures the model bound at this moment, so a tap reports the item that was
        // in this row when it was last bound.
        holder.slidingMenu.setCustomOnClickListener(() ->
                actionClickListener.onNormalModeClick(collModel));

        holder.menuLayout.setOnClickListener(v ->
                actionClickListener.onDeleteClick(collModel));

        //呼叫/成员
        holder.ivCall.setOnClickListener(v -> actionClickListener.onActionClick(collModel));

    }

    /**
     * Plain rows have no swipe menu, so a tap anywhere on itemView counts as the normal click.
     */
    public void onBindItemViewHolder(final ItemViewHolder holder, int position) {
        final NemoCircleCollModel collModel = list.get(position).getCollModel();
        bindItemView(holder, collModel);
        holder.itemView.setOnClickListener(v ->
                actionClickListener.onNormalModeClick(collModel));

        //呼叫/成员
        holder.ivCall.setOnClickListener(v -> actionClickListener.onActionClick(collModel));

    }

    /**
     * Takes an ItemViewHolder so the same code fills both plain rows and menu rows.
     */
    private void bindItemView(ItemViewHolder holder, NemoCircleCollModel collModel) {
        // Holders are recycled, so the divider, label, call button, name, description and avatar
        // are reset before each bind.
        // Without this, a "self device" or "manager" label from an earlier row would stay on the
        // current one.
        NemoCircleCollModel.Type type = collModel.getType();
        holder.dividerView.setVisibility(View.GONE);
        holder.tvLabel.setVisibility(View.GONE);
        holder.ivCall.setVisibility(View.VISIBLE);
        holder.tvName.setText("");
        holder.tvAuthorityDesc.setText("");
        holder.ivHead.setAvatarUrl("");
        if (type == NemoCircleCollModel.Type.NEMO) {
            // A NEMO row with no user device shows an empty name, avatar and description.
            if (collModel.getUserDevice() != null) {
              // The self-device label appears only when the signed-in user's id equals the
              // device's user profile id, for example both 7; the divider is shown together with
              // the label.
              if (mUserProfile != null &&
                    mUserProfile.getId() == collModel.getUserDevice().getUserProfileID()) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.tvLabel.setText(R.string.label_self_device);
                    holder.tvLabel.setVisibility(View.VISIBLE);
                }
                holder.ivHead.setAvatarUrl(collModel.getUserDevice().getAvatar(), 5);
                holder.tvName.setText(collModel.getUserDevice().getDisplayName());
                String nemoNumber = collModel.getUserDevice().getNemoNumber();
                // The description is the duer_no string, then ": ", then the device's number.
                holder.tvAuthorityDesc.setText(mContext.getString(R.string.duer_no) + ": " + nemoNumber);
            }
        } else if (type == NemoCircleCollModel.Type.USER) {
            if (collModel.getUserProfile() != null) {
                holder.tvName.setText(collModel.getUserProfile().getDisplayName());
                holder.tvAuthorityDesc.setText(R.string.nemo_member_phone_contacts);
                holder.ivHead.setAvatarUrl(collModel.getUserProfile().getProfilePicture(), 0);
                // The manager label appears only when the circle's manager id equals this
                // profile's id, and never while mNemoCircle is null.
                if (mNemoCircle != null &&
                        mNemoCircle.getManagerId() == collModel.getUserProfile().getId()) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.tvLabel.setText(R.string.nemo_member_manager);
                    holder.tvLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    @Override
    public int getItemCount() {
        // One row per item, section titles and the owner header included.
        return list.size();
    }

    /**
     * Section title row holding one text view.
     */
    private class ColumnViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }

    /**
     * Header row for the circle owner with a name and a device avatar.
     */
    public static class OwnerViewHolder extends RecyclerView.ViewHolder {
        TextView tvNames;
        DeviceAvatarView avatarView;

        public OwnerViewHolder(View itemView) {
            super(itemView);
            tvNames = (TextView) itemView.findViewById(R.id.title_view);
            avatarView= (DeviceAvatarView) itemView.findViewById(R.id.avatar_view);
        }
    }

    /**
     * Holder for a pending address-book entry with a swipe menu.
     */
    public static class WaittingAddViewHolder extends RecyclerView.ViewHolder {
        SlidingMenu slidingMenu;
        TextView tvName;
        RelativeLayout textAvatar;
        TextView tvAvatar;
        TextView tvStarus;
        TextView tvPhoneNumber;
        DeviceAvatarView avatarView;
        View menuView;

        public WaittingAddViewHolder(View itemView) {
            super(itemView);
            slidingMenu = (SlidingMenu) itemView.findViewById(R.id.sliding_menu);
            avatarView = (DeviceAvatarView) itemView.findViewById(R.id.avatar_view);
            tvName = (TextView) itemView.findViewById(R.id.member_name_text);
            textAvatar = (RelativeLayout) itemView.findViewById(R.id.img_header_layout);
            tvAvatar = (TextView) itemView.findViewById(R.id.head_text);
            tvStarus = (TextView) itemView.findViewById(R.id.status_text);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.user_phone);
            // The phone number view is hidden here and this adapter never shows it again.
            tvPhoneNumber.setVisibility(View.GONE);
            menuView = itemView.findViewById(R.id.menuLayout);        }
    }

    /**
     * Plain member row; its fields are also filled by bindItemView for the subclass below.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvLabel,tvAuthorityDesc;
        DeviceAvatarView ivHead;
        View dividerView;
        ImageView ivCall;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivHead = (DeviceAvatarView) itemView.findViewById(R.id.head_img);
            tvName = (TextView) itemView.findViewById(R.id.member_name_text);
            dividerView = itemView.findViewById(R.id.divider_line);
            tvLabel = (TextView) itemView.findViewById(R.id.label_view);
            tvAuthorityDesc = (TextView) itemView.findViewById(R.id.authority_desc_text);
            ivCall = (ImageView) itemView.findViewById(R.id.call_text);
        }
    }

    /**
     * Member row that also has a SlidingMenu and the menu layout it reveals.
     */
    public static final class ItemWithMenuViewHolder extends ItemViewHolder {
        SlidingMenu slidingMenu;
        View menuLayout;

        public ItemWithMenuViewHolder(View itemView) {
            super(itemView);
            slidingMenu = (SlidingMenu) itemView.findViewById(R.id.sliding_menu);
            menuLayout = itemView.findViewById(R.id.menu_layout);
        }
    }

    /**
     * Host callbacks for every tap this adapter handles, other than the owner row; each one
     * receives the model or address-book entry captured when its row was bound.
     */
    public interface ActionClickListener {
        void onActionClick(NemoCircleCollModel collModel);

        void onNormalModeClick(NemoCircleCollModel collModel);

        void onDeleteClick(NemoCircleCollModel collModel);

        void onActionToAddActivity();

        void onWattingDataNormalClick(AddAddressBookData.AddressBookData data);

        void onDeleteAddressBookClick(AddAddressBookData.AddressBookData data);
    }
}

/*
 * Binds one album row of a swipeable list: number, title, subtitle and cover, with text greyed
 * when the list is dimmed or the album's resource is unavailable. A single static selectedIndex,
 * shared by every instance, records which row is swiped open. Swipe callbacks update it, and
 * onBindView reopens only that row, so after a rebind at most one row shows its delete area.
 * Tapping the row opens a web detail page built from the album id in its URL. Tapping delete
 * removes the row at once, posts a list event and then requests the unfavorite URL. onCreateView
 * must run before onBindView, because binding uses the views it looks up.
 */
package com.baidu.duer.superapp.audio.card.creator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.card2.DividerCardCreator;
import app.music.WebPageLauncher;
import audioevent.AudioListEvent;
import app.audio5.AudioManager2;
import app.util5.SystemUtils;

import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.audio.bean.AlbumItemInfo;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import org.greenrobot.eventbus.EventBus;

public class AlbumItemCardCreator extends DividerCardCreator implements View.OnClickListener {

    /**
     * Position of the row swiped open, or -1 for none; it is static so every row of the list sees
     * the same value, and both delete and onDestroy reset it.
     */
    public static volatile int selectedIndex = -1;
    public SwipeRevealLayout swipeLayout;
    public LinearLayout itemLayout;
    public FrameLayout deleteLayout;
    public TextView titleView;
    public TextView numberView;
    public TextView singerView;
    public ImageView coverView;
    /**
     * When true, every row's text is greyed whatever the resource availability; nothing in this
     * class sets it.
     */
    public boolean dimmed = false;

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        final AlbumItemInfo itemData = (AlbumItemInfo) info.getItemData();
        // Numbering is 1-based from the adapter position, so position 0 shows "1".
        numberView.setText(String.valueOf(position + 1));
        titleView.setText(itemData.mAlbumItemsBean.getTitle());
        if (!TextUtils.isEmpty(itemData.mAlbumItemsBean.getTitleSubtext1())) {
            singerView.setText(itemData.mAlbumItemsBean.getTitleSubtext1());
        } else {
            singerView.setText("");
        }
        // The subtitle is always set to the grey color; only number and title switch between grey
        // and black below.
        singerView.setTextColor(getContext().getResources().getColor(R.color.common_demi_black));
        if (dimmed || !itemData.mAlbumItemsBean.isResourceAvailable()) {
            singerView.setTextColor(getContext().getResources().getColor(R.color.common_demi_black));
            numberView.setTextColor(getContext().getResources().getColor(R.color.common_demi_black));
            titleView.setTextColor(getContext().getResources().getColor(R.color.common_demi_black));
        }else {
            numberView.setTextColor(Color.BLACK);
            titleView.setTextColor(Color.BLACK);
        }
        // The tags carry the bound item so onClick can act on it without looking up a position;
        // both views share this instance as listener.
        itemLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        itemLayout.setTag(itemData);
        deleteLayout.setTag(itemData);
        // Closing without animation first makes a recycled view drop any open state from its
        // previous row before the selection is reapplied below.
        swipeLayout.close(false);
        // The listener captures this bind's position, and each bind replaces it, so callbacks
        // always compare against the row currently shown.
        final SwipeRevealLayout.SimpleSwipeListener listener = new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                if (getSelectedIndex() == position) {
                    setSelectedIndex(-1);
                }
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                // Opening a new row records it and posts a full adapter refresh to the view's
                // queue, so the refresh runs after this callback. The rebind then closes the
                // previously open row because its position no longer equals selectedIndex.
                // Example: row 2 is open and the user opens row 5; selectedIndex becomes 5, and
                // the refresh rebinds row 2 with close(true).
                if (getSelectedIndex() != position) {
                    setSelectedIndex(position);
                    swipeLayout.post(() -> notifyAdapter());
                }
            }

            private void notifyAdapter() {
                getAdapter().notifyDataSetChanged();
            }
        };
        swipeLayout.setSwipeListener(listener);
        // Restores the open or closed state from the shared index, with animation.
        if (position == selectedIndex) {
            swipeLayout.open(true);
        } else {
            swipeLayout.close(true);
        }
        if (itemData.mAlbumItemsBean != null) {
            if (itemData.mAlbumItemsBean.getImage() != null) {
                // Loads the cover from the image source with center crop and rounding, passing 26
                // as the rounding argument; this is skipped when the bean has no image.
                ImageLoader2.loadUrlCenterCropRounded(getActivity().getApplication(), itemData.mAlbumItemsBean.getImage().getSrc(), coverView,
                        26);
            }
        }
    }

    @Override
    public void onCreateView(View view) {
        swipeLayout = (SwipeRevealLayout) view.findViewById(com.baidu.duer.superapp.audio.R.id.swipe_layout);
        itemLayout = (LinearLayout) view.findViewById(com.baidu.duer.superapp.audio.R.id.item_layout);
        deleteLayout = (FrameLayout) view.findViewById(com.baidu.duer.superapp.audio.R.id.delete_layout);
        titleView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.title);
        numberView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.number);
        singerView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.singer);
        coverView = (ImageView) view.findViewById(com.baidu.duer.superapp.audio.R.id.id_cover);
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.audio.R.layout.audio_album_item_layout;
    }

    @Override
    public int typeId() {
        return 2110;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 0;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.baidu.duer.superapp.audio.R.id.item_layout) {
            Object tag = v.getTag();
            if (tag instanceof AlbumItemInfo) {
                String url = ((AlbumItemInfo) tag).mAlbumItemsBean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String target = "albumid=";
                    // Splitting on the marker takes the text after its first occurrence. For
                    // "...?albumid=123", split[1] is "123", which is appended to a fixed
                    // detail-page address; for "albumid=123&x=1" it is "123&x=1". A URL without
                    // the marker gives one element, and nothing opens.
                    String[] split = url.split(target);
                    if (split.length > 1) {
                        url = "https://assistant.example/saiya/superapp/unicast.html#/detail?id=" + split[1];
                        WebPageLauncher.openWebPage(getActivity(), url, 1, 1);
                    }
                }
            }
        } else if (id == com.baidu.duer.superapp.audio.R.id.delete_layout) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof AlbumItemInfo) {
                AlbumItemInfo infoTag = (AlbumItemInfo) tag;
                // The row is removed and the selection cleared before the server request, so the
                // list updates immediately; a failed request only shows a toast, and the row stays
                // removed.
                getAdapter().remove(infoTag);
                selectedIndex = -1;
                getAdapter().notifyDataSetChanged();
                EventBus.getDefault().post(new AudioListEvent(1, null));
                AudioManager2.getInstance().fetchUrl(infoTag.mAlbumItemsBean.getUnfavoriteUrl(),
                        new IResponseListener() {
                            @Override
                            public void onSucceed(int code) {
                                // On success the current audio, if there is one, has its info
                                // reloaded through the manager after the unfavorite.
                                AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
                                if (audioInfo != null) {
                                    AudioManager2.getInstance().refreshAudioInfo(audioInfo);
                                }
                            }

                            @Override
                            public void onFailed(DcsErrorCode code) {
                                SystemUtils.showShortToast(getContext(), getContext()
                                        .getString(com.baidu.duer.superapp.audio.R.string.audio_subscribe_cancel_failed));
                            }

                            @Override
                            public void onCancel(String msg) {

                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so a list created later does not open a row left over from
        // this one.
        selectedIndex = -1;
    }

    /**
     * Static accessors used by the swipe listener to read and write the shared selection.
     */
    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static int setSelectedIndex(int selectedIndex) {
        AlbumItemCardCreator.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    /**
     * Static helpers expose an instance's swipe layout, adapter and context; getHostContext and
     * getAppContext both return getContext().
     */
    public static SwipeRevealLayout getSwipeLayout(AlbumItemCardCreator context) {
        return context.swipeLayout;
    }

    public static BaseListAdapter getListAdapter(AlbumItemCardCreator creator) {
        return creator.getAdapter();
    }

    public static Context getHostContext(AlbumItemCardCreator creator) {
        return creator.getContext();
    }

    public static Context getAppContext(AlbumItemCardCreator creator) {
        return creator.getContext();
    }

    /**
     * Payload holding a token and a name, both fixed at construction and annotated non-null.
     */
    public static final class ButtonClickedPayload extends Payload {
        public final String token;
        public final String name;

        public ButtonClickedPayload(@NonNull String token, @NonNull String name) {
            this.token = token;
            this.name = name;
        }
    }

}

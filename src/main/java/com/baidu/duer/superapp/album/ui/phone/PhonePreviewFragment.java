/*
 * Shows selected phone media full-screen for picking, built on BasePreviewFragment's pager and
 * adapter. It observes the activity-scoped PhoneSelectViewModel for the media list and the current
 * selection. Each list update refills the adapter, and the first one also moves the pager to the
 * item passed in the arguments. A tap on the top-bar check asks the view model to select or
 * unselect the current item, and the selection LiveData then refreshes the check view and the
 * bottom confirm button. onActivityCreated relies on checkLayout, checkView and confirmTV having
 * been set by addTopView and addBottomView.
 */
package com.baidu.duer.superapp.album.ui.phone;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneSelectConfirmCallback;
import com.baidu.duer.superapp.album.ui.preview.BasePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.PhoneSelectViewModel;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.album.vo.PreviewItem;
import com.baidu.duer.superapp.album.vo.SelectSpec;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PhonePreviewFragment extends BasePreviewFragment {
    /**
     * Argument key under which newInstance stores the item to open first.
     */
    private static final String KEY_EXTRA_ITEM = "key_extra_item";
    private TextView confirmTV;
    /**
     * Set after the first list update, so later updates refill the adapter but leave the pager on
     * the page the user is viewing.
     */
    private boolean hasInit;
    private View checkLayout;
    private CheckView checkView;
    private PhoneSelectViewModel selectViewModel;
    private PhoneSelectConfirmCallback selectConfirmCallback;
    private List<MediaItem> mediaItems;
    private SelectedCollection selectedCollection;
    private SelectSpec selectSpec;

    /**
     * The item is looked up in the loaded list with indexOf, so MediaItem equality decides which
     * page opens.
     */
    public static PhonePreviewFragment newInstance(MediaItem item) {
        PhonePreviewFragment fragment = new PhonePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXTRA_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements the callback; otherwise the confirm button does
        // nothing.
        if (context instanceof PhoneSelectConfirmCallback) {
            selectConfirmCallback = (PhoneSelectConfirmCallback) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((PhoneSelectActivity) getActivity()).updateStatusBarColor(false, getResources().getColor(R.color.album_preview_phone_title_bg));
        // Scoped to the activity, so this is the same view model instance that PhoneSelectActivity
        // created and gave the SelectSpec.
        selectViewModel = new ViewModelProvider(getActivity()).get(PhoneSelectViewModel.class);
        selectViewModel.getMediaItemsLiveData().observe(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(@Nullable List<MediaItem> mediaItems) {
                // Kept so the check click handler and updateCheckState can map the pager position
                // to a MediaItem.
                PhonePreviewFragment.this.mediaItems = mediaItems;
                adapter.setPreviewItems(convertItems(mediaItems));

                if (!hasInit) {
                    hasInit = true;
                    MediaItem item = getArguments().getParcelable(KEY_EXTRA_ITEM);
                    // The adapter is built from this same list in the same order, so the list
                    // index is the pager page.
                    int selectedIndex = mediaItems.indexOf(item);
                    Logger.t("album").d("selectedIndex:" + selectedIndex);
                    viewPager.setCurrentItem(selectedIndex, false);
                }
            }
        });
        selectViewModel.getSelectCollection().observe(this, new Observer<SelectedCollection>() {
            @Override
            public void onChanged(@Nullable SelectedCollection selectedCollection) {
                PhonePreviewFragment.this.selectedCollection = selectedCollection;
                updateCheckState();
                // The selection size enables or disables the confirm button and sets its label.
                updateSelectedCount(selectedCollection.size());
            }
        });

        // The spec and the current selection are read at once, so the click handler and
        // updateCheckState have values before the first observer callback.
        selectSpec = selectViewModel.getSelectSpec();
        selectedCollection = selectViewModel.getSelectCollection().getValue();
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateCheckState disables the check view only when the limit is reached and the
                // current item is not selected. A tap in that state shows the limit toast instead
                // of changing the selection.
                if (checkView.isEnabled()) {
                    // The current pager page indexes mediaItems. The resulting selection change
                    // comes back through the observer above.
                    MediaItem item = mediaItems.get(viewPager.getCurrentItem());
                    if (item != null) {
                        if (checkView.isSelected()) {
                            selectViewModel.unSelectItem(item);
                        } else {
                            selectViewModel.selectItem(item);
                        }
                    }
                } else {
                    SystemUtils.showToast(getContext(), getString(R.string.album_select_count_limit, selectSpec.maxSelectCount));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing the system bar background and clearing translucent status are both needed for
        // setStatusBarColor to take effect.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A fixed colour, set on every resume, overrides whatever status bar colour the window
        // had.
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#F2222222"));
    }

    @Override
    protected void addTopView(FrameLayout parent) {
        // Passing parent as the root attaches the inflated title bar to it, so the views are found
        // through parent.
        LayoutInflater.from(getContext()).inflate(R.layout.album_phone_preview_titlebar_layout, parent);
        View topLayout = parent.findViewById(R.id.top_layout);
        checkLayout = topLayout.findViewById(R.id.check_layout);
        checkView = topLayout.findViewById(R.id.checkview);
        // Back goes through the activity's back press, which pops the "preview" back-stack entry
        // and returns to the list.
        topLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void addBottomView(FrameLayout parent) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_upload_confirm_layout, parent);
        View bottomLayout = parent.findViewById(R.id.bottom_layout);
        confirmTV = bottomLayout.findViewById(R.id.confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectConfirmCallback != null) {
                    selectConfirmCallback.onSelectConfirmed();
                }
            }
        });
    }

    @Override
    protected void onItemSelected(int position) {
        updateCheckState();
    }

    /**
     * A null list gives null, for example after the loader resets. Otherwise each MediaItem
     * becomes a PreviewItem of type 1 carrying its uri, in the same order.
     */
    private List<PreviewItem> convertItems(List<MediaItem> mediaItems) {
        List<PreviewItem> previewItems = null;
        if (mediaItems != null) {
            previewItems = new ArrayList<>(mediaItems.size());
            for (MediaItem item : mediaItems) {
                previewItems.add(new PreviewItem(1, item.getUri()));
            }
        }
        return previewItems;
    }

    private void updateCheckState() {
        MediaItem currentItem = mediaItems.get(viewPager.getCurrentItem());
        // indexOfItem gives -1 for an unselected item, and otherwise either the selection order or
        // 1, depending on selectCountable.
        checkView.setCheckInfo(selectSpec.selectCountable, selectedCollection.indexOfItem(currentItem));
        // Example: with max 9 and 9 selected, an unselected item disables the check, while a
        // selected one stays enabled so it can be unchecked.
        checkView.setEnabled(!selectedCollection.reachMax() || selectedCollection.isSelected(currentItem));
    }

    private void updateSelectedCount(int selectedCount) {
        // Example: with confirmCountable and 3 selected, the label is the format applied to
        // completeText and 3. With 0 selected, the button is disabled and shows plain
        // completeText.
        confirmTV.setEnabled(selectedCount > 0);
        if (selectViewModel.getSelectSpec().confirmCountable && selectedCount > 0) {
            confirmTV.setText(getString(R.string.album_select_confirm_format, selectSpec.completeText, selectedCount));
        } else {
            confirmTV.setText(selectSpec.completeText);
        }
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}

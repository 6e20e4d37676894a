/*
 * Base card that wraps its content in a SwipeRevealLayout, records a single open row for the whole
 * list, and deletes the bound message after confirmation. onCreateView finds the swipe, delete and
 * content views. onBindView opens or closes the row by comparing its position with the static
 * activeSwipePosition, and the swipe listener updates that static and refreshes the adapter so
 * other rows resync. Tapping the delete area shows a confirmation dialog; confirming sends the
 * message id to MessageRepository, whose callback posts toasts, a statistic and list removal to a
 * main-thread handler.
 */
package message.card.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.message.R;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.HashSet;
import java.util.Set;

import app.card2.DividerCardCreator;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import network.Response;
import network.ResponseCallback;
import app.repository.MessageRepository;
import app.util5.SystemUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 支持左滑删除的Card基类，子类必须将contentLayout套在SwipeRevealLayout里面.
 */
public class SwipeDeleteCard extends DividerCardCreator {
    /**
     * 当前处于左滑打开状态的Card索引，不同的Card共享这个静态变量.
     */
    public static volatile int activeSwipePosition = -1;

    /**
     * 包裹住整个CardView的SwipeRevealLayout.
     */
    public SwipeRevealLayout swipeLayout;

    /**
     * 卡片内容布局.
     */
    public LinearLayout contentLayout;

    /**
     * 左滑时出现的“删除”布局.
     */
    public FrameLayout deleteLayout;

    /**
     * Bound to the main looper, so repository callback results reach views and the adapter on the
     * main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int typeId() {
        // Returns 0, like layout() below; MessageCard overrides both with its own type id and
        // layout.
        return 0;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public void onBindView(@Nullable final CommonItemInfo data, final int position) {
        // Null data leaves the swipe state and listeners from the previous bind in place.
        if (data == null) {
            return;
        }

        // 当前Card是记录中处于打开状态的Card时保持打开，否则关闭
        if (position == activeSwipePosition) {
            // Opens without animation so a row rebound while open stays still, while rows that no
            // longer match close with animation.
            swipeLayout.open(false);

        } else {
            swipeLayout.close(true);
        }

        swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                // Only the row that was recorded clears the record, so closing any other row
                // leaves it untouched.
                if (activeSwipePosition == position) {
                    activeSwipePosition = -1;
                    // Posting runs notifyDataSetChanged after this swipe callback returns rather
                    // than inside it.
                    swipeLayout.post(this::f);
                }
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                // Opening a second row replaces the record; for example, with row 2 open, opening
                // row 5 sets 5, and the refresh rebinds row 2, which then closes because 2 no
                // longer matches.
                if (activeSwipePosition != position) {
                    activeSwipePosition = position;
                    swipeLayout.post(this::g);
                }
            }

            private void f() {
                getAdapterForClose(SwipeDeleteCard.this).notifyDataSetChanged();
            }

            private void g() {
                getAdapterForOpen(SwipeDeleteCard.this).notifyDataSetChanged();
            }
        });

        // 点击删除按钮触发事件
        if (deleteLayout != null) {
            // The lambda keeps this bind's position and data for the dialog and the deletion.
            deleteLayout.setOnClickListener(view -> showDeleteDialog(position, data, view));
        }
    }

    @Override
    public void onCreateView(View view) {
        swipeLayout = view.findViewById(R.id.swipe_layout);
        deleteLayout = view.findViewById(R.id.fl_delete);
        contentLayout = view.findViewById(R.id.ll_content);
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 3;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    /**
     * 显示删除对话框.
     * <p>
     * 点击Card右侧删除布局，显示出删除对话框，点击对话框中的删除按钮，删除当前Card对应的消息
     *
     * @param position Card的索引值
     * @param data     Card数据
     */
    private void showDeleteDialog(final int position, final CommonItemInfo data, final View view) {
        // No dialog is shown once the host activity is finishing or destroyed.
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        new CommonDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.message_delete_dialog_message), Gravity.CENTER)
                .setPositiveButton(getActivity().getString(R.string.message_delete_dialog_confirm),
                        view1 -> onDeleteConfirmed(position, data, view1))
                .setNegativeButton(getActivity().getString(R.string.message_delete_dialog_cancel), null)
                .setCancelable(true)
                .show();
    }

    /**
     * 确定删除, 删除当前Card.
     */
    private void onDeleteConfirmed(final int position, final CommonItemInfo data, final View view) {
        // Deletion is queued on the main-thread handler, so it starts after the dialog's click
        // handling returns.
        handler.post(() -> deleteMessage(position, data));
    }

    private void deleteMessage(final int position, CommonItemInfo data) {

        ResponseCallback<Boolean> callback = new ResponseCallback<Boolean>() {

            @Override
            public void onSuccess(Response<Boolean> response) {
                // Only a Boolean true result counts as success; false or null data shows nothing
                // and removes nothing.
                if (response != null && response.getData() != null && response.getData()) {
                    handler.post(this::showDeleteSuccessToast);
                    StatisticsUtil.onEvent("evnonex://message/message_center/MessageDelete");
                    // 删除成功后从列表数据中移除
                    handler.post(() -> removeItem(position));
                }
            }

            @Override
            public void onFail(int errorCode, Throwable th) {
                handler.post(this::showDeleteFailToast);
            }

            private void removeItem(final int position) {
                // Looks the item up by its data rather than the captured position, because the
                // list may have changed since the dialog opened; -1 means it is already gone and
                // nothing happens.
                int index = getAdapterForData(SwipeDeleteCard.this).getData().indexOf(data);
                if (index >= 0) {
                    getAdapterForRemoval(SwipeDeleteCard.this).remove(index);
                    getAdapterForRefresh(SwipeDeleteCard.this).notifyDataSetChanged();
                    // Cleared after removal because the indices of the rows below shift by one.
                    activeSwipePosition = -1;
                }
            }

            private void showDeleteFailToast() {
                SystemUtils.showToast(getContextForFailToast(SwipeDeleteCard.this), R.string.message_delete_dialog_fail_toast
                        , Toast.LENGTH_SHORT);
            }

            private void showDeleteSuccessToast() {
                SystemUtils.showToast(getContextForSuccessToast(SwipeDeleteCard.this), R.string.message_delete_dialog_success_toast
                        , Toast.LENGTH_SHORT);
            }
        };

        // Only a MessageCardInfo item contributes an id; any other item type sends no request and
        // shows no toast.
        Set<Long> messageSet = new HashSet<>();
        BaseItemData itemData = data.getItemData();
        if (itemData instanceof MessageCardInfo) {
            messageSet.add(((MessageCardInfo) itemData).id);
        }
        if (messageSet.size() > 0) {
            MessageRepository.deleteMessages(messageSet, callback);
        }
    }

    // 供内部匿名类访问适配器和上下文
    public static BaseListAdapter getAdapterForOpen(SwipeDeleteCard card) {
        return card.getAdapter();
    }

    public static BaseListAdapter getAdapterForClose(SwipeDeleteCard card) {
        return card.getAdapter();
    }

    public static Context getContextForFailToast(SwipeDeleteCard card) {
        return card.getContext();
    }

    public static BaseListAdapter getAdapterForData(SwipeDeleteCard card) {
        return card.getAdapter();
    }

    public static BaseListAdapter getAdapterForRemoval(SwipeDeleteCard card) {
        return card.getAdapter();
    }

    public static BaseListAdapter getAdapterForRefresh(SwipeDeleteCard card) {
        return card.getAdapter();
    }

    public static Context getContextForSuccessToast(SwipeDeleteCard card) {
        return card.getContext();
    }
}

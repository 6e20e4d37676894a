/*
 * Renders a translation entry as a chat bubble placed on the left or the right of the row. The up
 * area is drawn as a white bubble with dark text, and the down area as a blue bubble with white
 * text. The side comes from the entry's language flag compared with the name of the left language
 * in the supplied pair node. Binding reaches bindUpArea and bindDownArea through the base class's
 * bindItem and dispatchBind.
 */
package app.trans.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config9.LanguageTree;

import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

/**
 * 对话翻译
 */
public class ChatTransDelegate<T extends Object> extends BaseTransDelegate {

    /**
     * Must be non-null, with a non-null left node, before any binding; both area methods read
     * listener.left.getName() for every TransData item.
     */
    public LanguageTree.PairNode listener;

    public ChatTransDelegate(T data, LanguageTree.PairNode listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Shares view type 1 with the other delegates, yet each one inflates its own layout in
        // createViewHolder.
        return VIEW_TYPE_TEXT;
    }

    @Override
    public void bind(TransViewHolder holder, int position, List dataList) {
        // Goes through the base dispatch, so the show area decides whether bindUpArea or
        // bindDownArea runs.
        bindItem(holder, position, dataList);
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the list can attach the row itself; the parent is used only for
        // layout params.
        return new TransViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trans_list_item_chat, parent, false));
    }

    @Override
    public void bindUpArea(TransViewHolder holder, int position, List items, String content) {
        // Side rule: with flag 1, the bubble goes left only when the left language name equals
        // "CHINESE" ignoring case; with any other flag, it goes left only when that name is
        // "ENGLISH". For example, flag 1 with a left name of "chinese" gives bindWhiteLeft, and
        // flag 2 with the same name gives bindWhiteRight. A null name makes equalsIgnoreCase
        // return false, so the bubble goes right.
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            int languageFlag = transData.getLanguageFlag();
            if (1 == languageFlag) {
                if ("CHINESE".equalsIgnoreCase(listener.left.getName())) {
                    bindWhiteLeft(holder, content);     // 左白色区域
                } else {
                    bindWhiteRight(holder, content);   // 右白色区域
                }
            } else {
                if ("ENGLISH".equalsIgnoreCase(listener.left.getName())) {
                    bindWhiteLeft(holder, content);     // 左白色区域
                } else {
                    bindWhiteRight(holder, content);   // 右白色区域
                }
            }
        }
    }

    @Override
    public void bindDownArea(TransViewHolder holder, int position, List items, String content) {
        // Uses the same side rule as bindUpArea, but with blue bubbles in place of white ones.
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            int languageFlag = transData.getLanguageFlag();
            if (1 == languageFlag) {
                if ("CHINESE".equalsIgnoreCase(listener.left.getName())) {
                    bindBlueLeft(holder, content);     // 左蓝色区域
                } else {
                    bindBlueRight(holder, content);   // 右蓝色区域
                }
            } else {
                if ("ENGLISH".equalsIgnoreCase(listener.left.getName())) {
                    bindBlueLeft(holder, content);     // 左蓝色区域
                } else {
                    bindBlueRight(holder, content);   // 右蓝色区域
                }
            }
        }
    }

    /**
     * display in white left zone
     *
     * @param holder TransViewHolder
     * @param text   text
     */
    public final void bindWhiteLeft(TransViewHolder holder, String text) {

        // Exactly one of the two roots is shown, so a recycled row that last showed the other side
        // does not display both bubbles.
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.GONE);
        TextView textView = holder.getTextView(R.id.tv_trans_text_l);
        Context context = textView.getContext();
        // A null or empty text leaves whatever text the reused view already held; background,
        // color and size are still applied.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setBackgroundResource(R.drawable.trans_white_item_left_bg);
        // White bubbles get the dark first color and blue bubbles get the white first color, so
        // the text keeps contrast against its background.
        textView.setTextColor(getDarkFirstColor(context));
        // font size
        textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
    }

    /**
     * display in white right zone
     *
     * @param holder TransViewHolder
     * @param text   text
     */
    public final void bindWhiteRight(TransViewHolder holder, String text) {

        // Mirror of bindWhiteLeft: it shows the right root and hides the left one, then styles the
        // right TextView.
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.VISIBLE);
        TextView textView = holder.getTextView(R.id.tv_trans_text_r);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setBackgroundResource(R.drawable.trans_white_item_right_bg);
        textView.setTextColor(getDarkFirstColor(context));
        // font size
        textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
    }

    /**
     * display in blue left zone
     *
     * @param holder TransViewHolder
     * @param text   text
     */
    public final void bindBlueLeft(TransViewHolder holder, String text) {

        // Same steps as bindWhiteLeft, but with the blue left background and white text.
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.GONE);
        TextView textView = holder.getTextView(R.id.tv_trans_text_l);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setBackgroundResource(R.drawable.trans_blue_item_left_bg);
        textView.setTextColor(getWhiteFirstColor(context));
        // font size
        textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
    }

    /**
     * display in blue right zone
     *
     * @param holder TransViewHolder
     * @param text   text
     */
    public final void bindBlueRight(TransViewHolder holder, String text) {

        // Same steps as bindWhiteRight, but with the blue right background and white text.
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.VISIBLE);
        TextView textView = holder.getTextView(R.id.tv_trans_text_r);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setBackgroundResource(R.drawable.trans_blue_item_right_bg);
        textView.setTextColor(getWhiteFirstColor(context));
        // font size
        textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
    }

}

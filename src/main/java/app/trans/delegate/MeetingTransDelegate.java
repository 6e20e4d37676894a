/*
 * Renders meeting transcript rows in one TextView per row, so the newest line at the end of the
 * list stands out. Binding goes through the base dispatch: up-area content uses dark colors and
 * down-area content uses white colors. In both areas the last item gets the first color, the
 * last-text size and the last-line spacing, while every other item gets the normal color, size,
 * spacing and a normal typeface.
 */
package app.trans.delegate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

/**
 * 多人会议
 */
public class MeetingTransDelegate<T extends Object> extends BaseTransDelegate {

    public MeetingTransDelegate(T data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_TEXT;
    }

    @Override
    public void bind(TransViewHolder holder, int position, List dataList) {
        // The show area in TransData decides whether bindUpArea or bindDownArea styles the single
        // TextView.
        bindItem(holder, position, dataList);
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the list can attach the inflated row itself.
        return new TransViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trans_meeting_list_item, parent, false));
    }

    @Override
    public void bindUpArea(TransViewHolder holder, int position, List items, String content) {
        TextView textView = holder.getTextView(R.id.tv_trans_text);
        Context context = textView.getContext();
        // Empty content keeps the reused view's previous text; the styling below is applied either
        // way.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        // With three items, position 2 gets the emphasized style and positions 0 and 1 get the
        // normal style.
        boolean lastItem = isLastItem(items, position);
        if (lastItem) {
            textView.setTextColor(getDarkFirstColor(context));
            // font size
            textView.setTextSize(context.getResources().getInteger(R.integer.trans_last_text_size));
            // 行间距
            textView.setLineSpacing(context.getResources().
                    getDimensionPixelSize(R.dimen.trans_last_text_line_spacing), 1);
        } else {
            textView.setTextColor(getDarkNormalColor(context));
            // font size
            textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
            // A recycled row that held a bold typeface is reset to normal here.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // 行间距
            textView.setLineSpacing(context.getResources().
                    getDimensionPixelSize(R.dimen.trans_normal_text_line_spacing), 1);
        }

    }

    @Override
    public void bindDownArea(TransViewHolder holder, int position, List items, String content) {
        TextView textView = holder.getTextView(R.id.tv_trans_text);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        // Same last-item rule as bindUpArea, but with the white color pair.
        boolean lastItem = isLastItem(items, position);
        if (lastItem) {
            textView.setTextColor(getWhiteFirstColor(context));
            // font size
            textView.setTextSize(context.getResources().getInteger(R.integer.trans_last_text_size));
            // 行间距
            textView.setLineSpacing(context.getResources().
                    getDimensionPixelSize(R.dimen.trans_last_text_line_spacing), 1);
        } else {
            // The non-last branch also resets the typeface and spacing, matching bindUpArea.
            textView.setTextColor(getWhiteNormalColor(context));
            // font size
            textView.setTextSize(context.getResources().getInteger(R.integer.trans_normal_text_size));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // 行间距
            textView.setLineSpacing(context.getResources().
                    getDimensionPixelSize(R.dimen.trans_normal_text_line_spacing), 1);
        }
    }

}

/*
 * Supplies the cells of a key grid from a string array, one cell per entry, with position 11 drawn
 * as an image cell and every other position as a text cell. getItemViewType sorts positions into
 * four kinds, with position 9 split by whether its string is empty, so the recycled view that
 * getView receives already has the right layout and background. On reuse getView only reads the
 * holder back from the view tag and refreshes the label text.
 */
package app.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.R;

public class KeyboardAdapter extends BaseAdapter {

    public static final int DELETE_KEY_POSITION = 11;
    public static final int NON_NUMBER_KEY_POSITION = 9;
    public String[] keys;
    public Context context;

    public KeyboardAdapter(Context context, @NonNull String[] keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == DELETE_KEY_POSITION) {
            return 0;
        }
        if (position == NON_NUMBER_KEY_POSITION) {
            // An empty string at 9 gives kind 1, which uses the plain color background, and a
            // non-empty one gives kind 2, which uses the selector, so a cell built with one
            // background is never recycled for the other.
            return TextUtils.isEmpty(keys[NON_NUMBER_KEY_POSITION]) ? 1 : 2;
        }
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        View itemView = convertView;
        // Layout and key-9 background are chosen only on first inflation. A recycled view keeps
        // the holder type and background it was built with, so getItemViewType hands it back only
        // to a position of the same kind.
        if (itemView == null) {
            if (position == DELETE_KEY_POSITION) {
                itemView = View.inflate(context, R.layout.aiapps_keyboard_img_item, null);
                holder = new DeleteKeyHolder();
                ((DeleteKeyHolder) holder).icon = (ImageView) itemView
                        .findViewById(R.id.delete_key_img_view);
            } else {
                itemView = View.inflate(context, R.layout.aiapps_keyboard_text_item, null);
                holder = new TextKeyHolder();
                ((TextKeyHolder) holder).label = (TextView) itemView
                        .findViewById(R.id.key_text_view);
                // Only the cell at 9 gets a background set here; every other text cell keeps the
                // one from its layout.
                if (position == NON_NUMBER_KEY_POSITION) {
                    if (TextUtils.isEmpty(keys[NON_NUMBER_KEY_POSITION])) {
                        itemView.setBackgroundColor(context.getResources()
                                .getColor(R.color.aiapps_keyboard_non_number_item_background_normal));
                    } else {
                        itemView.setBackgroundResource(R.drawable.
                                aiapps_keyboard_non_number_item_selector);
                    }
                }
            }

            itemView.setTag(holder);
        } else {
            // The holder was stored with setTag when the view was first inflated, so it already
            // points at that view's child.
            holder = convertView.getTag();
        }
        // The text is set on every call, because a recycled view still shows the label of the
        // position it last served; the delete cell has no label and keeps its image from the
        // layout.
        if (position != DELETE_KEY_POSITION && holder instanceof TextKeyHolder) {
            ((TextKeyHolder) holder).label.setText(keys[position]);
        }
        return itemView;
    }

    /**
     * The holders keep the looked-up child view, so reusing a view does not need findViewById
     * again.
     */
    private static final class TextKeyHolder {
        public TextView label;
    }

    private static final class DeleteKeyHolder {
        public ImageView icon;
    }

}

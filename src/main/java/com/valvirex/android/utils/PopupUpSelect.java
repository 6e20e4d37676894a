/*
 * Shows a selection sheet anchored to the bottom of the screen and spanning its width as soon as
 * the object is constructed. The sheet holds an optional title, a list of items, a gray divider
 * and a Cancel row. Each item string carries a display label and a numeric id joined by SPLIT, as
 * built by createItem. The adapter splits the string, shows the label and stores the id as the
 * row's tag. Tapping a row parses that tag, reports it to the listener and dismisses the sheet.
 * Cancel, back or a tap outside only dismisses it, with no callback.
 */
package com.valvirex.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.call.R;

/**
 * 选择View
 */
public class PopupUpSelect {

    /**
     * Labels must not contain this separator, because the adapter takes the text before it as the
     * label and the text after it as the id.
     */
    public static final String SPLIT = "::";


    /**
     * Row taps arrive here. A row without a tag is ignored; otherwise the id the adapter stored is
     * passed on and the sheet is closed.
     */
    private class DogsDropdownOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int index,
                                final long id) {
            TextView t = (TextView) view;
            Object tag = t.getTag();

            if (tag == null) {
                return;
            }

            // The tag is the Integer set in getView, so toString gives back its digits.
            int currentIndex = Integer.parseInt(tag.toString());
            onSelectResult(currentIndex);
            dialogWindow.dismiss();
        }
    }

    public interface PopupSelectListener {
        public void onSelect(int index);
    }

    private Context mContext;
    private Dialog dialogWindow;
    private PopupSelectListener mListener;
    private String mTitle;

    private String[] popUpContents;

    /**
     * Example: createItem("Mute", 3) gives "Mute::3", which the list shows as "Mute" and reports
     * as 3 when tapped.
     */
    public static final String createItem(String content, long id) {
        return content + SPLIT + id;
    }

    /**
     * Constructing the object is what shows the sheet; there is no separate show call.
     */
    public PopupUpSelect(Context context, String[] popUpContents, PopupSelectListener listener, String title) {
        mContext = context;
        mListener = listener;
        this.popUpContents = popUpContents;
        mTitle = title;
        popup();
    }

    private void popup() {
        dialogWindow = createDialogWindow();
        dialogWindow.show();
    }

    private Dialog createDialogWindow() {
        Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(mContext);
        ArrayAdapter<String> adapter;

        // The int cast applies to the density before the multiplication, so a density of 2.75
        // gives 2 * 15 = 30 px, not 41.
        int padding = (int) mContext.getResources().getDisplayMetrics().density * 15;

        // A null title leaves out the header row entirely.
        if (mTitle != null) {
            TextView titleView = new TextView(mContext);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setText(mTitle);
            titleView.setPadding(padding, padding * 2, padding, padding);
            titleView.setTextColor(mContext.getResources().getColor(R.color.nemo_black_40));
            content.addView(titleView);
        }

        adapter = dogsAdapter(this.popUpContents);

        list.setAdapter(adapter);

        list.setBackgroundColor(Color.WHITE);
        list.setDividerHeight(1);
        content.addView(list);

        View cancelDivider = new View(mContext);
        // This 6 dp strip separates the Cancel row from the list.
        cancelDivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                UITools.dp2px(mContext, 6)));
        cancelDivider.setBackgroundColor(mContext.getResources().getColor(R.color.white_80));
        content.addView(cancelDivider);

        TextView t = new TextView(mContext);
        t.setText(mContext.getText(R.string.action_cancel));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        t.setBackgroundColor(Color.WHITE);

        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        content.addView(t);

        list.setOnItemClickListener(new DogsDropdownOnItemClickListener());

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // We do this to fill the parent layout
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width, with the height following the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private ArrayAdapter<String> dogsAdapter(String[] items) {
        // The same truncation applies here: a density of 2.75 gives 2 * 10 = 20 px.
        int padding = (int) mContext.getResources().getDisplayMetrics().density * 10;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, items) {
            // Builds a new TextView for every row and ignores convertView. Each item must contain
            // SPLIT followed by an integer, as createItem produces, because the part after it is
            // parsed as the id.
            public View getView(final int position, final View convertView,
                                final ViewGroup parent) {
                String item = getItem(position);
                String name = item.split(SPLIT)[0];
                int index = Integer.parseInt(item.split(SPLIT)[1]);

                TextView t = new TextView(getContext());
                t.setText(name);
                t.setTag(index);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(18.0f);
                t.setPadding(padding, padding, padding, padding);
                t.setTextColor(PopupUpSelect.this.mContext.getResources().getColor(R.color.nemo_black_70));
                return t;
            }
        };

        return adapter;
    }

    /**
     * With no listener, a selection only closes the sheet.
     */
    private void onSelectResult(int index) {
        if (mListener != null) {
            mListener.onSelect(index);
        }
    }

}

/*
 * Shows a list dialog at the bottom of the screen as soon as it is constructed. It holds an
 * optional title, the item list, a spacer and a cancel row. Each item string has the form
 * "text::number", as built by formatItem. The adapter splits it to show the text and stores the
 * number as the row view's tag. Tapping a row parses the tag back, passes it to the callback and
 * dismisses the dialog. Cancel, back and touches outside dismiss it without a callback.
 */
package com.baidu.duer.superapp.commonui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SelectDialog {
    /**
     * createAdapter and formatItem use the literal "::" rather than this constant, so all three
     * must stay in step.
     */
    public static final String SEPARATOR = "::";

    public Context context;

    public String[] items;

    public SelectCallback callback;

    public Dialog dialog;
    public String title;

    /**
     * Construction itself shows the dialog; callers get no separate show step.
     */
    public SelectDialog(Context context, String[] items, SelectCallback callback, String title) {
        this.context = context;
        this.callback = callback;
        this.items = items;
        this.title = title;
        this.showDialog();
    }

    public final Dialog createDialog() {
        Dialog dialog = new Dialog(this.context, R.style.DialogTheme);
        LinearLayout layout = new LinearLayout(this.context);
        // The list, then a full-width spacer, then the cancel row.
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(this.context);
        // 10 dp in pixels; for example, density 3 gives 30 px.
        int padding = (int) (this.context.getResources().getDisplayMetrics().density * 10);

        TextView textView;
        if (this.title != null) {
            textView = new TextView(this.context);
            textView.setTextSize(18.0F);
            textView.setText(this.title);
            int largePadding = padding * 2;
            textView.setPadding(padding, largePadding, padding, padding);
            textView.setTextColor(Color.parseColor("#66000000"));
            layout.addView(textView);
        }

        list.setAdapter(this.createAdapter(this.items));
        list.setBackgroundColor(Color.WHITE);
        list.setDividerHeight(1);
        layout.addView(list);

        View splitLineView = new View(this.context);
        splitLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelSize(R.dimen.common_popup_up_select_space_height)));
        splitLineView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
        layout.addView(splitLineView);

        textView = new TextView(this.context);
        textView.setText("取消");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18.0F);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#B3000000"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the local dialog captured from createDialog, which is the same object
                // showDialog later stores in the field.
                dialog.dismiss();
            }
        });
        layout.addView(textView);

        list.setOnItemClickListener(new ItemClickListener());
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding and a width of MATCH_PARENT let the sheet span the full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * getView builds a new TextView on every call and ignores convertView. An item with no "::",
     * or with no integer after it, makes getView throw.
     */
    public final ArrayAdapter<String> createAdapter(String[] items) {
        final int padding = (int) (this.context.getResources().getDisplayMetrics().density * 10);
        return new ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each item has the form "text::tag".
                String item = this.getItem(position);
                String[] temp = item.split("::");
                String text = temp[0];
                // The number is parsed as an int even though formatItem takes a long, so a tag
                // outside the int range throws here. Text that contains "::" shifts the split.
                int tag = Integer.parseInt(temp[1]);
                TextView textView = new TextView(this.getContext());
                textView.setText(text);
                textView.setTag(tag);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18.0F);
                int largePadding = padding * 2;
                textView.setPadding(padding, largePadding, padding, padding);
                textView.setTextColor(Color.parseColor("#B3000000"));
                return textView;
            }
        };
    }

    /**
     * For example, formatItem("Delete", 3) gives "Delete::3".
     */
    public static final String formatItem(String text, long tag) {
        return text + "::" + tag;
    }

    /**
     * With no callback the selection is silently dropped.
     */
    public final void dispatchSelection(int tag) {
        if (this.callback != null) {
            this.callback.onSelected(tag);
        }

    }

    public final void showDialog() {
        this.dialog = this.createDialog();
        this.dialog.show();
    }

    public interface SelectCallback {
        void onSelected(int tag);
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is the Integer set in getView; it goes through a string back to an int.
            Object tagObj = ((TextView) view).getTag();
            if (tagObj == null) {
                return;
            }

            String tag = tagObj.toString();

            try {
                int tagValue = Integer.parseInt(tag);
                SelectDialog.this.dispatchSelection(tagValue);
            } catch (NumberFormatException e) {
            }

            // The dialog is dismissed even when parsing fails, but not when the row has no tag.
            SelectDialog.this.dialog.dismiss();
        }
    }
}

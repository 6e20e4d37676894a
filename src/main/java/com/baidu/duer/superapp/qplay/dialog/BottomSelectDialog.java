/*
 * Bottom sheet that lists the caller's option strings in a vertical RecyclerView and always adds a
 * Cancel row as the last item. setOptions replaces the list, and show refreshes the adapter before
 * the dialog appears. Tapping any row dismisses the dialog and then reports either the selected
 * text and position or a cancel to the listener. The list sits on a white panel with rounded top
 * corners. It has 1-pixel dividers between options and an 8 dp gray gap above the Cancel row.
 */
package com.baidu.duer.superapp.qplay.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util5.DensityUtils2;

public class BottomSelectDialog extends BottomDialog {
    public RecyclerView recyclerView;
    /**
     * Starts empty, so the dialog shows only Cancel until setOptions is called.
     */
    public List<String> options = new ArrayList<>();
    public OnOptionSelectListener listener;

    public OptionAdapter adapter;

    public BottomSelectDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public BottomSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Called from both constructors, so the recycler view, adapter and decorations exist before
     * show.
     */
    public final void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        adapter = new OptionAdapter();
        recyclerView.setAdapter(adapter);

        applyRoundedBackground(recyclerView);
        addDividers(recyclerView);
        setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void applyRoundedBackground(View view) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);

        int pxValue = DensityUtils2.dpToPx(getContext().getApplicationContext(), 12);
        // Radii are x,y pairs in top-left, top-right, bottom-right, bottom-left order, so only the
        // two top corners get the 12 dp radius.
        gd.setCornerRadii(new float[]{pxValue, pxValue, pxValue, pxValue, 0, 0, 0, 0});
        view.setBackground(gd);
    }

    @Override
    public void show() {
        // Rebinds all rows so options set after construction appear, since setOptions does not
        // notify the adapter itself.
        adapter.notifyDataSetChanged();
        super.show();
    }

    public final void addDividers(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int totalItemCount = parent.getAdapter().getItemCount();
                int position = layoutParams.getViewAdapterPosition();
                // With 3 options the count is 4. Position 3 (Cancel) gets an 8 dp top gap, and
                // positions 0 and 1 get a 1 px bottom gap for the divider. Position 2, the last
                // option, gets no gap because the gray band follows it.
                if (position == totalItemCount - 1) {
                    //最后一项 取消项
                    outRect.top = DensityUtils2.dpToPx(getContext().getApplicationContext(), 8);
                } else if (position < totalItemCount - 2) {
                    outRect.bottom = 1;
                }
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
                int childCount = parent.getChildCount();
                paint.setColor(0xffe4e4e6);
                // Draws a divider under each on-screen child except the last two, matching the 1
                // px offsets set in getItemOffsets.
                for (int i = 0; i < childCount - 2; i++) {
                    View child = parent.getChildAt(i);
                    float top = child.getBottom();
                    float bottom = top + 1;
                    c.drawRect(0, top, parent.getWidth(), bottom, paint);
                }

                // Fills the 8 dp gap above the last on-screen child, the Cancel row, with a
                // lighter gray.
                View child = parent.getChildAt(childCount - 1);
                float end = child.getTop();
                float start = end - DensityUtils2.dpToPx(getContext().getApplicationContext(), 8);
                paint.setColor(0xffeeeeef);

                c.drawRect(0, start, parent.getWidth(), end, paint);
            }
        });
    }

    public void setListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public void setOptions(String... strings) {
        // Arrays.asList wraps the given array in a fixed-size list. The adapter is not notified
        // here; show picks up the change.
        options = Arrays.asList(strings);
    }

    public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull final OptionViewHolder holder, int position) {
            // The extra last position is Cancel. It dismisses the dialog first and then calls
            // onCancel if a listener is set.
            if (position == getItemCount() - 1) {
                holder.textView.setText(R.string.common_ui_cancel);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            } else {
                holder.textView.setText(options.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                        if (listener != null) {
                            // Reports the row's text and adapter position as they are at click
                            // time, not the position the row was bound with.
                            listener.onItemSelected(holder.textView.getText().toString(), holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of options, for the Cancel row, so the count is never below
            // 1.
            return options.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public OptionViewHolder(Context context) {
            // Each row is a bare TextView used as the item view: 18 dp text, centered, full width
            // and 55 dp tall.
            super(new TextView(context));
            textView = (TextView) itemView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setTextColor(0xff191d25);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dpToPx(context.getApplicationContext(), 55)));
        }
    }

    public interface OnOptionSelectListener {
        /**
         * 选项选择
         *
         * @param text 选项文本
         * @param pos  选项下标
         */
        void onItemSelected(String text, int pos);

        /**
         * 取消
         */
        void onCancel();
    }
}

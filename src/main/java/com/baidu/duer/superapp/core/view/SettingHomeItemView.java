/*
 * Builds a settings row by inflating settings_with_arrow_layout into a full-width, wrap-content
 * container. setTitle and setContent write into that layout's title and content text views.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.core.R;

public class SettingHomeItemView extends RelativeLayout {
   public TextView titleView;
   public RelativeLayout container;
   public TextView contentView;
   public LayoutInflater inflater;



   public SettingHomeItemView(Context context) {
      super(context);
      // The inflater must be set before init runs, since init inflates through it.
      inflater = LayoutInflater.from(context);
      init();
   }


   public final void init() {
      // Inflates without attaching, then adds the container with explicit match-parent width and
      // wrap-content height.
      container = (RelativeLayout) inflater.inflate(R.layout.settings_with_arrow_layout, this, false);
      titleView = container.findViewById(R.id.tv_setting_item_title);
      contentView = container.findViewById(R.id.tv_setting_item_content);
      addView(container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
   }

   public void setContent(String content) {
      contentView.setText(content);
   }

   public void setTitle(String title) {
      titleView.setText(title);
   }
}

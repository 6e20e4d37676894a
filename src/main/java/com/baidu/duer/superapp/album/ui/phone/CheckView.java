/*
 * Selection box drawn with a selector drawable that every constructor installs through init. Its
 * look comes only from the selected state, which setCheckInfo sets when selectedIndex is positive.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.baidu.duer.superapp.album.R;

/**
 * 原生相册选择框
 */
public class CheckView extends AppCompatImageView {
    
    public CheckView(Context context) {
        super(context);
        init();
    }
    
    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        setImageResource(R.drawable.album_upload_check_selector);
    }
    
    public void setCheckInfo(boolean countable, int selectedIndex) {
        // The countable flag is accepted but has no effect here, so 0 or a negative index shows
        // unselected and 3 shows selected.
        setSelected(selectedIndex > 0);
    }
}

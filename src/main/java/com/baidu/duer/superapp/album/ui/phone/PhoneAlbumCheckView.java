/*
 * Check mark for a picker cell: it shows the upload check selector drawable and reflects the
 * selection through the view's selected state.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.duer.superapp.album.R;

public class PhoneAlbumCheckView extends AppCompatImageView {
    public PhoneAlbumCheckView(Context context) {
        super(context);
        init();
    }

    public PhoneAlbumCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneAlbumCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setImageResource(R.drawable.album_upload_check_selector);
    }

    public void updateCheckState(boolean enable, int checkNumber) {
        // The enable flag is ignored; the view is selected only for a positive number, so 0 or a
        // negative number clears it.
        setSelected(checkNumber > 0);
    }
}

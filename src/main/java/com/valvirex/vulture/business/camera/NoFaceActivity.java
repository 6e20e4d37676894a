/*
 * Shows a screen when no face was found; if the intent type is NewCropActivity.TYPE_GALLERY the
 * button reads re_pick_from_gallery, and tapping the button finishes with RESULT_OK and no data.
 */
package com.valvirex.vulture.business.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvovik.call.R;

public class NoFaceActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_face);
        TextView tvReAdd = (TextView) findViewById(R.id.sure_button);
        if(NewCropActivity.TYPE_GALLERY.equals(getIntent().getType())){
            tvReAdd.setText(R.string.re_pick_from_gallery);
        }
        tvReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Shows a swipeable, zoomable viewer for the image URLs passed in the intent's list extra.
 * onCreate copies a non-empty list into ImagePagerAdapter, and if the list is missing or empty it
 * finishes at once. Each page inflates a PhotoView with a fail container. ImageLoader2 loads the
 * URL, and ImageLoadCallback hides or shows the fail view on success or error. Tapping the pager
 * or a photo toggles the title bar. onReloadData rebuilds every page, because getItemPosition
 * always returns POSITION_NONE.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.utils.ImageLoader2;
import com.bm.library.PhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 在界面中内嵌显示图片 多图 Pager
 */

public class ImagePreviewActivity extends CommonTitleActivity implements View.OnClickListener{
    public static final String EXTRA_LIST = "list";
    /**
     * This stays null when onCreate finishes early, which is why onReloadData checks it.
     */
    public ImagePagerAdapter adapter = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_html_payload_image_preview_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mRootView.setBackgroundColor(getResources().getColor(android.R.color.black));
        mTvTitle.setTextColor(getResources().getColor(android.R.color.white));

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_LIST)) {
            List<String> list = intent.getStringArrayListExtra(EXTRA_LIST);
            // A null or empty list leaves the pager with zero pages, so the activity closes
            // instead.
            if(list != null && list.size() > 0){
                adapter = new ImagePagerAdapter(list);
                viewPager.setAdapter(adapter);
                viewPager.setOnClickListener(this);
            }else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean enableNetworkErrorView() {
        return true;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.core_html_payload_image_preview_title);
    }

    @Override
    public void onReloadData() {
        // Together with POSITION_NONE, this destroys and re-instantiates each page, so every image
        // loads again.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the pager does not resize on
        // each tap.
        mTitleBar.setVisibility(mTitleBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    public class ImagePagerAdapter extends PagerAdapter{
        public List<String> images;
        public ImagePagerAdapter(List<String> list) {
            // The adapter copies the list, so later changes to the caller's list cannot change
            // getCount underneath the pager.
            images = new ArrayList<>();
            images.addAll(list);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With a null parent the root's own layout params are dropped, so addView below passes
            // MATCH_PARENT for both sizes.
            View layout = LayoutInflater.from(getBaseContext()).inflate(R.layout.core_html_payload_image_preview_item, null);
            final View failContainer = layout.findViewById(R.id.llFailContainer);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.ivPhotoView);
            // Photo taps go to the activity's onClick, which toggles the title bar.
            photoView.setOnClickListener(ImagePreviewActivity.this);
            photoView.enable();
            //设置最大的放大比例
            photoView.setMaxScale(2f);
            // 设置动画
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            // The page fades from fully transparent to opaque over 800 ms.
            animation.setDuration(800);
            photoView.setAnimation(animation);
            container.addView(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            final String url = images.get(position);
            // Tapping the fail area retries the same URL into the same PhotoView and fail view.
            failContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(url,photoView,failContainer);
                }
            });
            loadImage(url,photoView,failContainer);
            return layout;
        }

        /**
         * The fail view is held weakly, so a pending load does not keep a removed page alive.
         * onReady hides the fail view and onError shows it.
         */
        public class ImageLoadCallback implements ImageLoader2.Callback2{
            public WeakReference<View> viewRef;
            public ImageLoadCallback(View failView) {
                this.viewRef = new WeakReference<>(failView);
            }
            @Override
            public void onReady(Drawable drawable) {
                // The instanceof check also rejects null, which get() returns once the view has
                // been collected.
                if(viewRef != null && viewRef.get() instanceof View) {
                    viewRef.get().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                if(viewRef != null && viewRef.get() instanceof View) {
                    viewRef.get().setVisibility(View.VISIBLE);
                }
            }
        }
        public final void loadImage(String url, PhotoView photoView, View failView){
            // Each call builds a fresh loader and callback, so a retry does not reuse an earlier
            // request.
            new ImageLoader2.Builder().setUrl(url).setView(photoView).build2().loadInto(new ImageLoadCallback(failView));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the layout returned by instantiateItem, and isViewFromObject matches
            // it by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all pages as gone and rebuild
            // them.
            return POSITION_NONE;
        }
    }
}

/*
 * Full-screen image viewer for a list of image URLs. onCreate reads the URLs from the "list" extra
 * and finishes if they are missing or empty; otherwise it hands them to ImagePagerAdapter. Each
 * page inflates a PhotoView and a failure overlay, fades the image in, and loads it through
 * ImageLoader2. ImageLoadCallback hides the overlay on success and shows it on error, and tapping
 * the overlay retries the load. Taps on the pager or an image toggle the title bar. onReloadData
 * rebuilds every page.
 */
package com.baidu.duer.superapp.swan;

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
import com.baidu.duer.superapp.core.image.ImageLoader2;
import com.bm.library.PhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览交互
 */
public class ImagePreviewActivity extends CommonTitleActivity implements View.OnClickListener {
    /**
     * Intent extra key; the value is read with getStringArrayListExtra, so it must be put as an
     * ArrayList of String.
     */
    public static final String KEY_LIST = "list";

    private ImagePagerAdapter imageAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swan_image_preview_layout);
        final ViewPager viewPager = findViewById(R.id.viewPager);
        // mRootView, mTvTitle and mTitleBar come from CommonTitleActivity and are restyled for a
        // dark viewer.
        mRootView.setBackgroundColor(getResources().getColor(android.R.color.black));
        mTvTitle.setTextColor(getResources().getColor(android.R.color.white));

        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(KEY_LIST)) {
            finish();
            return;
        }

        List<String> list = intent.getStringArrayListExtra(KEY_LIST);
        // A present but empty or null list also closes the screen, since there would be no page to
        // show.
        if (list == null || list.size() <= 0) {
            finish();
            return;
        }

        imageAdapter = new ImagePagerAdapter(list);
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnClickListener(this);

    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.swan_image_preview_title);
    }

    @Override
    public void onClick(View view) {
        // Uses INVISIBLE rather than GONE, so the bar keeps its space and the pager is not resized
        // on each toggle.
        mTitleBar.setVisibility(mTitleBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds its own copy of the URLs, so later changes to the intent's list do not affect the
         * pages.
         */
        private List<String> imageUrls = new ArrayList<>();

        public ImagePagerAdapter(List<String> list) {
            imageUrls.addAll(list);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated with no parent and added below with -1, -1, which is MATCH_PARENT for both
            // width and height.
            View imageView = LayoutInflater.from(getBaseContext()).inflate(R.layout.swan_image_preview_item, null);
            final View failContainer = imageView.findViewById(R.id.llFailContainer);
            final PhotoView photoView = imageView.findViewById(R.id.ivPhotoView);
            photoView.setOnClickListener(ImagePreviewActivity.this);
            photoView.enable();
            // Limits zoom to twice the fitted size.
            photoView.setMaxScale(2.0f);

            // Attached with setAnimation rather than started, so the 800 ms fade from transparent
            // to opaque runs when the view is first drawn.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(800);
            photoView.setAnimation(animation);

            container.addView(imageView, -1, -1);
            final String imageUrl = imageUrls.get(position);
            // Tapping the failure overlay retries the same URL into the same PhotoView.
            failContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImage(imageUrl, photoView, failContainer);
                }
            });

            loadImage(imageUrl, photoView, failContainer);

            return imageView;
        }

        /**
         * Every load, first try or retry, gets a fresh ImageLoadCallback bound to this page's
         * failure overlay.
         */
        private void loadImage(String url, PhotoView targetView, View failView) {
            new ImageLoader2.ImageRequestBuilder()
                    .url(url)
                    .into(targetView)
                    .build()
                    .load(new ImageLoadCallback(failView));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object image) {
            // The object is the page root returned by instantiateItem, so removing it drops the
            // whole page.
            container.removeView((View)image);
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every existing page count as changed whenever the adapter is notified.
            return POSITION_NONE;
        }

        /**
         * Holds only a weak reference to the overlay, so a pending load does not keep a destroyed
         * page in memory.
         */
        class ImageLoadCallback implements ImageLoader2.ImageLoadListener {
            private WeakReference<View> targetView;
            ImageLoadCallback(View view) {
                targetView = new WeakReference<>(view);
            }

            @Override
            public void onSuccess(Drawable drawable) {
                // The instanceof test also returns early when the reference has been cleared,
                // since null fails instanceof.
                if (targetView == null || !(targetView.get() instanceof View)) {
                    return;
                }
                targetView.get().setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                if (targetView == null || !(targetView.get() instanceof View)) {
                    return;
                }
                targetView.get().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReloadData() {
        if (imageAdapter != null) {
            // getItemPosition returns POSITION_NONE, so pages already created are rebuilt and
            // their images loaded again.
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean enableNetworkErrorView() {
        return true;
    }
}

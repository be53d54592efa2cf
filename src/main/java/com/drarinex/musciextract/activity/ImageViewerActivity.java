/*
 * Full-screen, swipeable image viewer. onCreate reads the image lists and start index from the
 * intent, then a ViewPager shows one zoomable PhotoView per entry of the total list, loaded by
 * path through Glide. A page listener keeps currentPage equal to the visible page, and the top
 * bar's back button finishes the activity.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity {
    private Context context;
    private int currentIndex = 0;
    private int currentPage = 0;
    private int maxNumber;
    private ArrayList<ImageFile> selectedList = new ArrayList<>();
    private int selectedCount = 0;
    private ArrayList<ImageFile> totalList = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Adapter sized by the activity's total list. Each page is a new PhotoView that also serves as
     * the page's key object, which is why isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ImagePagerAdapter() {
        }

        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removes the view created by instantiateItem, so off-screen pages do not stay in the
            // pager.
            viewGroup.removeView((View) obj);
        }

        public int getCount() {
            return ImageViewerActivity.this.totalList.size();
        }

        public Object instantiateItem(ViewGroup viewGroup, int i) {
            PhotoView photoView = new PhotoView(ImageViewerActivity.this);
            // Zoom gestures are enabled, images start centred at their own size, and each load
            // cross-fades in once Glide finishes.
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(ImageViewerActivity.this).load(((ImageFile) ImageViewerActivity.this.totalList.get(i)).getPath()).transition(DrawableTransitionOptions.withCrossFade()).into(photoView);
            viewGroup.addView(photoView);
            return photoView;
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    QMUITopBarLayout topBarLayout;
    
    private void initTopBar() {
        topBarLayout = findViewById(R.id.topbar);
        
        // 设置 TopBar 高度
        ViewGroup.LayoutParams params = topBarLayout.getTopBar().getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBarLayout.getTopBar().setLayoutParams(params);
        
        // 设置返回按钮
        topBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 设置标题
        topBarLayout.setTitle("Image Viewer");
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.image_browser);
        // The gap between pages is 15 dp converted to pixels and truncated: 45 px at density 3.0,
        // and 41 px at 2.75.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15.0f));
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ImageViewerActivity.this.currentPage = position;
            }
        });
        // Jumps straight to the start index without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_image_viewer);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra("MaxNumber", 9);
        // The start page and current page begin equal; the default index 0 opens the first image,
        // and MaxNumber defaults to 9.
        currentPage = currentIndex = intent.getIntExtra("ImageViewerInitIndex", 0);
        // Both list extras are expected, because the selected list's size is read at once.
        selectedList = intent.getParcelableArrayListExtra("ImageViewerSelectedList");
        selectedCount = selectedList.size();
        totalList = intent.getParcelableArrayListExtra("ImageViewerTotalList");

        initTopBar();
        // Runs after totalList is filled, so the adapter's first count reflects the full list.
        initViewPager();
    }
}

/*
 * Guide screen that pages through three images with the action bar hidden. A start view opens the
 * login and finishes this screen, so back does not return to the guide. The page-change listener
 * shows the start view only on the last page, so the pages array and that check must agree.
 */
package com.mm.android.lcxw.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.login.LoginActivity;

/**
 * The guide shown on the first start: a few pages, the last one leads to the login.
 */
public class ViewPagerActivity extends BaseFragmentActivity {

    private final int[] pages = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.splash_guide);
        final View start = findViewById(R.id.guide_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewPagerActivity.this, LoginActivity.class));
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is itself the key that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(ViewPagerActivity.this);
                // FIT_XY stretches each image to the page, ignoring its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(pages[position]);
                // The view must be added to the container here; the pager does not add it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager drops, so pages far from the current one are not
                // kept.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, position 2 shows it and 0 or 1 hide it; before the first page
                // change its visibility comes from the layout.
                start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }
}

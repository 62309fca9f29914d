/*
 * Runs a four-page intro pager with a row of dot indicators and a next button that is made visible
 * only on the last page. onCreate builds the fragment list and gives it to TabPagerAdapter, then
 * initDots adds one dot per fragment, so pages must be filled before initDots runs. Selecting a
 * page marks its dot and toggles the next button; next opens DataActivity and back opens
 * StartActivity, and both finish this screen.
 */
package com.calnotro.notification.history.service.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.fragment.FirstMessageFragment;
import com.calnotro.notification.history.service.fragment.FourthMessageFragment;
import com.calnotro.notification.history.service.fragment.SecondMessageFragment;
import com.calnotro.notification.history.service.fragment.ThirdMessageFragment;
import com.calnotro.notification.history.service.adapter.pager.TabPagerAdapter;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

public class MessageStartActivity extends AppCompatActivity {
    Button backButton;
    Button nextButton;
    ViewPager viewPager;
    List<ImageView> dots;
    private ArrayList<Fragment> pages;
    LinearLayout dotsContainer;
    private TabPagerAdapter pagerAdapter;

    /**
     * Dots are added in page order, so dots.get(i) is the indicator for page i.
     */
    private void initDots() {
        dots = new ArrayList<>();
        dotsContainer = findViewById(R.id.ll);
        // One LayoutParams object is shared by every dot, giving each the same wrap-content size
        // and 25 px side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 0, 25, 0);// 设置每个小圆点左右的间距
        // 设置圆点图片
        for (int i = 0; i < pages.size(); i++) {
            ImageView point = new ImageView(this);
            point.setLayoutParams(params);
            // Page 0 is the one the pager shows first, so its dot starts selected.
            if (i == 0) {
                point.setImageResource(R.drawable.point_selected);
            } else {
                point.setImageResource(R.drawable.point_mormal);
            }
            dots.add(point);
            dotsContainer.addView(point);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_start);
        nextButton = findViewById(R.id.btn);
        backButton = findViewById(R.id.message_btn_back);
        nextButton.setBackgroundColor(Color.parseColor("#24C4DA"));
        viewPager = findViewById(R.id.vp);
        pages = new ArrayList<>();
        pages.add(new FirstMessageFragment());
        pages.add(new SecondMessageFragment());
        // Pages appear in list order: First, Second, Fourth, then Third, so the Third fragment is
        // the last page and the one that brings up the next button.
        pages.add(new FourthMessageFragment());
        pages.add(new ThirdMessageFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        initDots();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageStartActivity.this, DataActivity.class);
                startActivity(intent);
                // finish takes this screen off the back stack, so back from DataActivity does not
                // return to the intro.
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("backButton==", "backButton===========");
                Intent intent = new Intent(MessageStartActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // 设置监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the page count; positions 0 to 3 pass through
                // unchanged, e.g. 3 % 4 = 3.
                position %= pages.size();
                // Every dot is reset on each change, so exactly one shows as selected.
                for (int i = 0; i < pages.size(); i++) {
                    ImageView point = dots.get(i);
                    if (position == i) {
                        // 当前选中的页面
                        point.setImageResource(R.drawable.point_selected);
                    } else {
                        point.setImageResource(R.drawable.point_mormal);
                    }
                }
                // With four pages the button is visible only at position 3 and gone at all others.
                if (position == pages.size() - 1) {
                    // 最后一个页面，显示按钮
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    // 不是最后一个页面，不显示按钮
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}

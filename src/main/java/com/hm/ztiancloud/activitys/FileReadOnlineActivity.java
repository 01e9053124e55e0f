/*
 * Displays the sheets of a spreadsheet, one FragmentPage per sheet in a pager, with a scrollable
 * row of tab views above it; the sheets are described by a JSON string in KEY_JSON, parsed into
 * ExcelParserBean. initData builds the pages and titles and picks the sheet matching the chosen
 * sheet name as the starting page, then builds the tab row; with no sheets it shows a toast and
 * closes. Tabs and pager stay in step through currentview, the selected tab, whose integer tag is
 * its page index. After a 100 ms delay the tab row is scrolled by the total width of the tabs
 * before the starting one.
 */
package com.hm.ztiancloud.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.ExcelParserBean;
import com.hm.ztiancloud.fragemnts.FragmentPage;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class FileReadOnlineActivity extends FragmentActivity {
    private ViewPagerSlide viewPager;
    private List<Fragment> fragmentList;
    private List<String> list_Title;
    private LinearLayout sheettab;
    private HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readonline);
        showBack();

        sheettab = (LinearLayout) findViewById(R.id.sheettab);
        scrollView =  (HorizontalScrollView) findViewById(R.id.scrollView);
       viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
        viewPager.setSlide(false);
        initData();
    }

    /**
     * 初始化数据.
     */
    protected void initData() {
        String excelJson = getIntent().getStringExtra("KEY_JSON");
        ExcelParserBean excelParserBean = new Gson().fromJson(excelJson, ExcelParserBean.class);
        showTitle(excelParserBean.getFileName());
        FragmentPage fragmentPage;
        fragmentList = new ArrayList<Fragment>();
        list_Title = new ArrayList<String>();
        int defaultSheetIndex=0;
        // An empty sheet list goes to the else branch, which toasts and finishes without setting
        // up the pager.
        if(excelParserBean.getFileList().size()>0){
            for (int i = 0; i < excelParserBean.getFileList().size(); i++) {
                // The starting index is the last sheet whose name equals the chosen name, and it
                // stays 0 when none match. Sheet i gets a FragmentPage with index i, the file path
                // and its name, and its name goes into list_Title at the same index, so tab i,
                // title i and page i line up.
                if(excelParserBean.getChooseSheetName().equals(excelParserBean.getFileList().get(i).getSheetName())){
                    defaultSheetIndex=i;
                }
            fragmentPage= FragmentPage.newInstance(i,excelParserBean.getFilePathName(),excelParserBean.getFileList().get(i).getSheetName());
            fragmentList.add(fragmentPage);
            list_Title.add(excelParserBean.getFileList().get(i).getSheetName());
        }

        MyPagerReadAdapter myPagerAdapter= new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, list_Title);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOffscreenPageLimit(defaultSheetIndex);
        // The tabs are built before setCurrentItem, so currentview already points at the starting
        // tab when the page changes.
        initTablay(defaultSheetIndex);
        viewPager.setCurrentItem(defaultSheetIndex);

        final int initindiex=defaultSheetIndex;
        Handler handler = new Handler();
        // The delay lets the tab row be laid out first: before the first measure pass every
        // child's measured width is 0, and the computed offset would also be 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recomputeTlOffset1(initindiex);
            }
        }, 100);

    }else {
            Toast.makeText(this, "没有查看权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * The tab currently marked selected; its tag is compared with a tapped tab's tag so that
     * repeat taps are ignored.
     */
    private  View currentview;
    private void initTablay(int currentindiex){

        for (int i=0;i<list_Title.size();i++){
            View   view= View.inflate(this,R.layout.tabitem,null);
            TextView tv = (TextView) view.findViewById(R.id.tab_text);
            tv.setText(list_Title.get(i));
            view.setSelected(false);
            // The tag is the Integer index; the click handler compares tags as strings and parses
            // the tag back to choose the page.
            view.setTag(i);
            if(i==currentindiex){
               currentview= view;
                view.setTag(i);
                currentview.setSelected(true);

            }
            sheettab.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 上一次点击的为当前点击的, 直接返回.
                    if (!(view.getTag().toString()).equals(currentview.getTag().toString())) {
                        currentview.setSelected(false);
                      currentview=  view;
                        view.setSelected(true);
                        // The selection moves before the page changes, so after each tap the
                        // highlighted tab and the shown sheet agree.
                        viewPager.setCurrentItem(Integer.valueOf(view.getTag().toString()));

                    }
                }
            });

        }


    }


    protected void showTitle(String title){
        TextView activity_title= (TextView) findViewById(R.id.activity_title);
        activity_title.setText(title);
    }
    protected void showBack(){
        LinearLayout title_left_lay= (LinearLayout) findViewById(R.id.title_left_lay);
        title_left_lay.setVisibility(View.VISIBLE);
        TextView back= (TextView) findViewById(R.id.back);
        back.setText("返回");
        title_left_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 选中标签并重新计算标签栏的滚动偏移
     */
    private void recomputeTlOffset1(int index) {
        sheettab.getChildAt(index).performClick();
        // The offset is computed now, after the delay, and the scroll is posted so that it runs
        // after any layout pass already queued on the tab row.
        final int width = getTablayoutOffsetWidth(index);
        sheettab.post(new Runnable() {
            @Override
            public void run() {
                // 点到某个位置, 需要具体计算移动多少位置
                scrollView.smoothScrollTo(width, 0);
            }
        });
    }

    /**
     * 计算 位置index与0位置之间的宽度, 即偏移量.
     * @param index
     * @return
     */
    private int getTablayoutOffsetWidth(int index) {
        // Sums the measured widths of the tabs before index. For example, with tabs of 120, 90 and
        // 150 px and index 2, the result is 120 + 90 = 210, which scrolls the third tab to the
        // left edge; an index of 0 or less returns 0.
        int result = 0;
        if (index < 1)
            return 0;
        for (int i = 0; i < index; i++) {
            View childView = sheettab.getChildAt(i);
            result += childView.getMeasuredWidth();
        }
        return result;
    }
}

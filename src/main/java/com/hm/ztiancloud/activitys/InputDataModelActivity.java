/*
 * Collects a new hire's name, contract term, probation term and start date. The values are copied
 * into one of two template layouts: a title starting with "社会" picks the society layout, and any
 * other title picks the college layout. Save first checks storage permissions, either directly or
 * through onRequestPermissionsResult, then makeLiscence validates the inputs. It renders the
 * chosen layout into the static bitmap and opens WordHtmlFullActivity. The date comes from a
 * CustomDatePicker built in initData, and the bitmap is recycled in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InputDataModelActivity extends BasicActivity {

    private EditText name, years, trysmouths;//三个输入框
    private Button makeit;//生成图片按钮
    /**
     * Holds the latest rendered image. Being static, it is not tied to one instance; it is
     * replaced on each render and recycled in onDestroy.
     */
    public static Bitmap bitmap = null;
    private static final String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/doc/";
    private static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/doc";
    private TextView society_name, society_years, society_months, society_date, date;
    /**
     * false selects societylay, true selects collegelay.
     */
    private boolean iscollege = false;
    private RelativeLayout societylay, collegelay;
    //时间日期添加
    private CustomDatePicker customDatePicker;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_input_data_model);
        String name = getIntent().getStringExtra("KEY_NAME");
        societylay = (RelativeLayout) findViewById(R.id.societylay);
        collegelay = (RelativeLayout) findViewById(R.id.collegelay);
        showTitle(name);
        // KEY_NAME must be present, since its prefix decides the template.
        if (name.startsWith("社会")) {
            iscollege = false;
        } else {
            iscollege = true;
        }
        View layoutView = iscollege ? collegelay : societylay;//设置layout显示
        // The four society_* views are looked up inside the chosen layout, so ids shared by both
        // templates resolve to that layout.
        society_name = (TextView) layoutView.findViewById(R.id.society_name);
        society_years = (TextView) layoutView.findViewById(R.id.society_years);
        society_months = (TextView) layoutView.findViewById(R.id.society_months);
        society_date = (TextView) layoutView.findViewById(R.id.society_date);
        showBack();
        makeit = (Button) findViewById(R.id.makeit);
        // this.name is the EditText field, separate from the local title string name above.
        this.name = (EditText) findViewById(R.id.name);
        years = (EditText) findViewById(R.id.years);
        trysmouths = (EditText) findViewById(R.id.trysmouths);
        date = (TextView) findViewById(R.id.date);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通过日期对象得到特定格式的字符串
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                // Depends on customDatePicker, which initData creates; the picker opens at the
                // current time.
                customDatePicker.show(now);
            }
        });
    }

    @Override
    protected void initData() {
        initDatePicker();

    }

    /**
     * 初始化日期控件
     */
    private void initDatePicker() {
        //获取当前系统时间
        // 通过日期对象得到特定格式的字符串
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // The range runs from now to the end date, which moves to the end of the current year once
        // the fixed end has passed; the result keeps only the part before the space, i.e. yyyy-MM-dd.
        String end = "2020-12-31 23:59";
        // String comparison orders these correctly because both sides use the same zero-padded
        // yyyy-MM-dd HH:mm layout.
        if (now.compareTo(end) > 0) {
            end = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()) + "-12-31 23:59";
        }
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the yyyy-MM-dd part, because the picker hides hours and minutes.
                date.setText(time.split(" ")[0]);
            }
        }, now, end);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * 制作证件
     */
    public void Save(View view) {
        quanxian();
    }


    /**
     * 生成图片
     */
    private void makeLiscence() {
        if (UtilityTool.isNull(name.getText().toString())) {
            showToastShort("请输入入职姓名");
            return;
        } else if (UtilityTool.isNull(years.getText().toString())) {
            showToastShort("请输入合同期限");
            return;
        } else if (UtilityTool.isNull(trysmouths.getText().toString())) {
            showToastShort("请输入试用期限");
            return;
        } else if (UtilityTool.isNull(date.getText().toString())) {
            showToastShort("请输入入职日期");
            return;
        }
        //开始生成图片
        society_name.setText(Html.fromHtml("<u>&#12288;" + name.getText().toString() + "&#12288;</u>" + "先生/女士"));
        society_years.setText(years.getText().toString());
        society_months.setText(trysmouths.getText().toString());
        society_date.setText(date.getText().toString());
        View layoutView = iscollege ? collegelay : societylay;//设置layout显示
        // Renders at the layout's current size, so it must already have been laid out with a
        // non-zero width and height, which createBitmap requires.
        bitmap = viewConversionBitmap(layoutView);
        startActivity(new Intent(this, WordHtmlFullActivity.class));
    }

    public Bitmap viewConversionBitmap(View v) {
        // Draws onto a white-filled ARGB_8888 bitmap of the view's size, after re-laying out the
        // view at the origin.
        int w = v.getWidth();
        int h = v.getHeight();
        // 开启cache
        v.setDrawingCacheEnabled(true);
        // 构建cache
        v.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }


    private void quanxian() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            String Permission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String Permission3 = Manifest.permission.READ_EXTERNAL_STORAGE;
            String[] Per = {Permission2, Permission3};
            // The request is made only when both storage permissions are missing; if either is
            // granted, the image is made at once.
            if ((checkSelfPermission(Permission2) != PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Permission3) != PackageManager.PERMISSION_GRANTED)) {
                /** 申请请求权限 */
                requestPermissions(Per, 17);
            } else {
                makeLiscence();
            }
        } else {
            makeLiscence();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Index 0 (write) decides whether the image is made, and a denial shows tip 17. Index
            // 1 (read) is checked separately, and a denial shows tip 18.
            case 17:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    UtilityTool.Logcat("写Result权限被允许" + grantResults[0]);
                    makeLiscence();
                } else {
                    UtilityTool.Logcat("写Result权限被拒绝");
                    onNotShowRequestPermission(17);
                }
                if ((grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    UtilityTool.Logcat("读Result权限被允许" + grantResults[1]);
                } else {
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(18);
                }
            default:
                break;
        }

    }

    @Override
    protected void onNotShowRequestPermission(int request) {
        super.onNotShowRequestPermission(request);
        // 17 and 18 open the same tip dialog; other codes open nothing here.
        if (request == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(InputDataModelActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, 17);

        } else if (request == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(InputDataModelActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, 18);
        }
    }

    private void setTipDialog(final Dialog dialog, int request) {
        TextView tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            // 17 and 18 show identical guidance text.
            tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (request == 18) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory unless it is already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

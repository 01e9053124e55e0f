/*
 * Static helper layer for the Android app, built on ElementUtil, whose preference and dp helpers
 * it calls without qualification. A group of static fields caches beans stored as JSON. Each
 * getter fills its field from the main shared preferences through Gson only while the field is
 * null. Each setter updates the field and then writes or removes the same key, so later reads come
 * from memory. The remaining methods each stand alone: view intents for local files through
 * FileProvider, AlarmReceiver broadcasts, list and grid heights taken from the first item,
 * distance and text formatting, pinyin, QR bitmaps and small file writes. Several lookups read the
 * cached beans, so the matching value must have been stored first.
 */
package com.hm.ztiancloud.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.AdminParserBean;
import com.hm.ztiancloud.domains.AreaTreeBean;
import com.hm.ztiancloud.domains.BoatNameOwnerBean;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.CurrentAreaBean;
import com.hm.ztiancloud.domains.LatestArticleParserBean;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.domains.StoreInfoAllLocationBean;
import com.hm.ztiancloud.domains.UpdateMapParserBean;
import com.hm.ztiancloud.wegits.CircularImage;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;
import com.squareup.picasso.Picasso;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Extends ElementUtil so calls such as isNull, dip2px, getStringFromMainSP and saveIntToMainSP
 * resolve to the parent's static methods.
 */
public class UtilityTool extends ElementUtil {

    //登录请求返回的json转的bean对象
    private static LoginParserBean loginParserBean;
    /**
     * Each cached token below pairs with one preference key: cloud tokens with
     * SP_MAIN_CLOUDACCOUNT_JSON, service selection with SP_MAIN_ServiceApp, admin tokens with
     * SP_MAIN_ADMINCLOUDACCOUNT_JSON.
     */
    private static CloudToken cloudloginParserBean;
    private static SelectedServParserBean serviceAppBean;
    private static AdminCLoudToken admincloudloginParserBean;
    private static UpdateMapParserBean mapParserBean;
    private static StoreInfoAllLocationBean storeInfoAllLocationBean;//我要买获取仓库信息
    private static AreaTreeBean AreaParserBean;//所有的省市县联动数据
    private static LatestArticleParserBean latestArticleParserBean;//最新消息通知
    /**
     * Shared, mutable holder that getCurrentProCityAreaId fills in place; it is created eagerly,
     * so readers never see null.
     */
    public static CurrentAreaBean currentAreaBean = new CurrentAreaBean();
    private static LocationsParserBean locationsParserBean;
    /**
     * These public caches can also be assigned directly, but only their setters write through to
     * preferences.
     */
    public static BoatZhdBean.BoatZhdItemBean BoatZhdnotice;
    public static SjNameAndTelParserBean sjXmDhBean;
    public static BoatNameOwnerBean boatOwnerBean;
    public static Location currentlocation;


    public static List<String> fps = new ArrayList<>();


    //获取密码强度 1：简单，2:一般 ，3：安全
    public static int checkPassWord(String passwordStr) {
        // Tests run in order, and each one only sees strings that failed every earlier test, so
        // reordering them changes the grade. Anything shorter than 8 characters is 1 whatever it
        // contains, and a null argument throws here.
        if (passwordStr.length() < 8) {
            return 1;
        }

        if (passwordStr.matches("\\d*")) {
            Logcat("纯数字");// 简单
            return 1;
        }

        if (passwordStr.matches("[a-zA-Z]+")) {
            Logcat("纯字母");// 简单
            return 1;
        }

        // \\W+ means every character is a non-word character (not a letter, digit or underscore),
        // e.g. "!@#$%^&*" gives 1.
        if (passwordStr.matches("\\W+$")) {
            Logcat("纯字符");
            return 1;
        }

        // Reached by strings of 8 or more characters that mix kinds; \\D* takes those with no
        // digit at all, e.g. "abc!defg" (letters plus a symbol) gives 2.
        if (passwordStr.matches("\\D*")) {
            Logcat("数字+字符");
            return 2;
        }

        // From here on the string holds at least one digit; this branch takes those with no letter
        // or underscore, e.g. "1234!@#$" gives 2.
        if (passwordStr.matches("[\\d\\W]*")) {
            Logcat("字母+字符");
            if (passwordStr.matches(".*[A-Z].*") && passwordStr.matches(".*[a-z].*")) {
                Logcat("字符+大写小写字母");
                return 3;
            }
            return 2;
        }

        // Letters with digits (underscore also counts as a word character): "abc12345" gives 2,
        // while "Abc12345" gives 3 because it holds both cases.
        if (passwordStr.matches("\\w*")) {
            Logcat("数字+字母");
            if (passwordStr.matches(".*[A-Z].*") && passwordStr.matches(".*[a-z].*")) {
                Logcat("数字+大写小写字母");
                return 3;
            }
            return 2;
        }

        // [\\w\\W]* accepts every string, so a mix of letters, digits and symbols such as
        // "Ab1!xyzw" ends here with 3, and any non-null input yields 1, 2 or 3.
        if (passwordStr.matches("[\\w\\W]*")) {
            return 3;
        }
        return 0;
    }


    /***
     * 按扩展名获取打开文件的intent
     */
    public static Intent openFile(Activity mActivity, String filePath) {
        // Returns null when nothing exists at the path, so callers must check before
        // startActivity. The extension is the text after the last dot, lowercased, so "Report.PDF"
        // gives "pdf". A name with no dot yields the whole name and falls through to the generic
        // intent.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        /* 取得扩展名 */
        String end = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1,
                        file.getName().length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            // Only the listed extensions get a specific MIME type; names such as docx, xlsx or
            // pptx are not in the lists and reach getAllIntent.
            return getAudioFileIntent(mActivity, filePath);
        } else if (end.equals("3gp") || end.equals("mp4")) {
            return getVideoFileIntent(mActivity, filePath);
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            return getImageFileIntent(mActivity, filePath);
        } else if (end.equals("apk")) {
            return getApkFileIntent(mActivity, filePath);
        } else if (end.equals("ppt")) {
            return getPptFileIntent(mActivity, filePath);
        } else if (end.equals("xls")) {
            return getExcelFileIntent(mActivity, filePath);
        } else if (end.equals("doc")) {
            return getWordFileIntent(mActivity, filePath);
        } else if (end.equals("pdf")) {
            return getPdfFileIntent(mActivity, filePath);
        } else if (end.equals("chm")) {
            return getChmFileIntent(mActivity, filePath);
        } else if (end.equals("txt")) {
            // false tells getTextFileIntent that the argument is a file path, not a URI string.
            return getTextFileIntent(mActivity, filePath, false);
        } else {
            return getAllIntent(mActivity, filePath);
        }
    }

    // Android获取一个用于打开所有文件的intent
    public static Intent getAllIntent(Activity mActivity, String param) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "*/*");
        return intent;
    }

    // Android获取一个用于打开APK文件的intent
    public static Intent getApkFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        // The package-archive MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri2,
                "application/vnd.android.package-archive");
        return intent;
    }

    // Android获取一个用于打开VIDEO文件的intent
    public static Intent getVideoFileIntent(Activity mActivity, String param) {
        // The video and audio intents use CLEAR_TOP instead of NEW_TASK and carry "oneshot" and
        // "configchange" extras set to 0, which only the handling player reads.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);

        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "video/*");
        return intent;
    }

    // Android获取一个用于打开HTML文件的intent
    public static Intent getHtmlFileIntent(Activity mActivity, String param) {

        Uri uri = Uri.parse(param).buildUpon()
                .encodedAuthority("com.android.htmlfileprovider")
                .scheme("content").encodedPath(param).build();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "text/html");
        return intent;
    }

    // Android获取一个用于打开图片文件的intent
    public static Intent getImageFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "image/*");
        return intent;
    }

    // Android获取一个用于打开PPT文件的intent
    public static Intent getPptFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "application/vnd.ms-powerpoint");
        return intent;
    }

    // Android获取一个用于打开Excel文件的intent
    public static Intent getExcelFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "application/vnd.ms-excel");
        return intent;
    }

    // Android获取一个用于打开Word文件的intent
    public static Intent getWordFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "application/msword");
        return intent;
    }

    // Android获取一个用于打开CHM文件的intent
    public static Intent getChmFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "application/x-chm");
        return intent;
    }

    // Android获取一个用于打开文本文件的intent
    public static Intent getTextFileIntent(Activity mActivity, String param,
                                           boolean paramBoolean) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // true means param is already a URI string and is parsed as is; false means it is a file
        // path converted like in the other helpers.
        if (paramBoolean) {
            Uri uri1 = Uri.parse(param);
            intent.setDataAndType(uri1, "text/plain");
        } else {
            Uri uri2 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri2 = FileProvider.getUriForFile(mActivity,
                        mActivity.getPackageName() + ".fileProvider",
                        new File(param));
            } else {
                uri2 = Uri.fromFile(new File(param));
            }
            intent.setDataAndType(uri2, "text/plain");
        }
        return intent;
    }

    // Android获取一个用于打开PDF文件的intent
    public static Intent getPdfFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "application/pdf");
        return intent;
    }

    // Android获取一个用于打开音频文件的intent
    public static Intent getAudioFileIntent(Activity mActivity, String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri2 = FileProvider.getUriForFile(mActivity,
                    mActivity.getPackageName() + ".fileProvider",
                    new File(param));
        } else {
            uri2 = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri2, "audio/*");
        return intent;
    }


    /**
     * 获取root权限
     *
     * @return True表示成功
     */
    public static boolean upgradeRootPermission() {
        Process process = null;
        DataOutputStream os = null;
        try {
            Logcat("roottest try it");
            // Sends two commands to a su shell and waits for it to exit. Root is granted only
            // when the shell exits with 0; a refused su exits with another value.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // Creating a file under /data needs root, so the write only succeeds in a root shell;
            // the trailing exit ends the su shell so waitFor can return rather than block.
            os.writeBytes("touch /data/roottest.txt" + "\n");
            os.writeBytes("exit\n");
            os.flush();
            if (process.waitFor() != 0) {
                return false;
            }
        } catch (Exception e) {
            Logcat(e.getMessage());
            return false;
        } finally {
            // The pipe is closed and the process destroyed on every path; errors raised there are
            // swallowed so they cannot change the returned result.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }

        // Reached only when su started and its shell exited with 0.
        return true;
    }


    public static void getCurrentProCityAreaId(String province, String city, String area) {
        // Walks the cached province, city and district tree by exact name match and writes each
        // matching id into currentAreaBean. Cities are searched only inside a matched province,
        // and districts only inside a matched city. Levels that find no match keep the ids the
        // bean held before; a lookup that finds the province but not the city leaves the old city
        // and area ids in place. Returns silently when no tree is stored, and null names throw.
        if (getAreaTreeBean() == null) return;
        for (int i = 0; i < getAreaTreeBean().getData().getChildren().size(); i++) {
            if (province.equals(getAreaTreeBean().getData().getChildren().get(i).getName())) {
                currentAreaBean.setProId(getAreaTreeBean().getData().getChildren().get(i).getId());
                for (int j = 0; j < getAreaTreeBean().getData().getChildren().get(i).getChildren().size(); j++) {
                    if (city.equals(getAreaTreeBean().getData().getChildren().get(i).getChildren().get(j).getName())) {
                        currentAreaBean.setCityId(getAreaTreeBean().getData().getChildren()
                                .get(i).getChildren().get(j).getId());
                        for (int k = 0; k < getAreaTreeBean().getData().getChildren()
                                .get(i).getChildren().get(j).getChildren().size(); k++) {
                            if (area.equals(getAreaTreeBean().getData().getChildren()
                                    .get(i).getChildren().get(j).getChildren().get(k).getName())) {
                                currentAreaBean.setAreaId(getAreaTreeBean().getData().getChildren()
                                        .get(i).getChildren().get(j).getChildren().get(k).getId());
                            }
                        }
                    }
                }
                Logcat(currentAreaBean.toString());
            }

        }
    }

    //车牌号验证
    public static boolean isCarnumberNO(String carnumber) {
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(carnumber)) return false;
        String regex = "([厂京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领 A-Z]{1}" +
                "[A-Z]{1}" +
                "(([0-9]{5}[DABCEFGHJK])|([DABCEFGHJK]([A-HJ-NP-Z0-9])[0-9]{4})))|" +
                "([厂京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领 A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9 挂学警港澳]{1})";
        return carnumber.matches(regex);
    }


    public static boolean isAllNumer(String str) {
        // "[0-9]*" also matches the empty string, so "" returns true; any other character,
        // including a sign or decimal point, returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    public static TranslateAnimation moveToViewBottom() {
        // Slides the view from its own position down by 100% of its height over 500 ms. fillAfter
        // is not set, so the view jumps back at the end unless the caller changes its visibility.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewLocation() {
        // Reverse of moveToViewBottom: starts one full height below and slides up to the view's
        // laid-out position in 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    public static int setListViewHeightBasedOnChildren(Context context, ListView listView, BaseAdapter Adapter) {
        // Sets the list height to item count times the first item's measured height, so every row
        // is assumed as tall as row 0 and dividers and padding are not added; e.g. 5 items of 120
        // px give 600. With no adapter or no items the height is set to 0 and 0 is returned.
        int totalHeight = 0;
        if (Adapter == null || Adapter.getCount() == 0) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
            return 0;
        }
        View listItem = Adapter.getView(0, null, listView);
        // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height whatever
        // the list width is.
        listItem.measure(0, 0);
        int childCount = listItem.getMeasuredHeight();
        totalHeight = Adapter.getCount() * childCount;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }


    /**
     * Row count is the item count divided by colums and rounded up; each row is the first item's
     * height plus 1 dp from dip2px, e.g. 7 items in 3 columns give 3 rows, so rows of 102 px make
     * 306. colums must be positive or the division throws. Unlike the list version, an empty
     * adapter leaves the view's height untouched and returns 0.
     */
    public static int setGridViewHeightBasedOnChildren(Context context, GridView gv, BaseAdapter Adapter, int colums) {
        int totalHeight = 0;
        if (Adapter == null || Adapter.getCount() == 0) {
            return 0;
        }
        View listItem = Adapter.getView(0, null, gv);
        listItem.measure(0, 0);
        int childCount = listItem.getMeasuredHeight() + ElementUtil.dip2px(context, 1);
        int count = Adapter.getCount() / colums;//行
        int yu = Adapter.getCount() % colums;
        // Together these cases compute the rounded-up quotient: fewer items than columns give one
        // row, an exact multiple keeps the quotient, and a remainder adds a row. Empty adapters
        // returned earlier, so count and yu are never both zero here.
        if (count == 0 && yu > 0) {
            count = 1;
        } else if (count > 0 && yu == 0) {

        } else if (count > 0 && yu > 0) {
            count += 1;
        }
        totalHeight = count * childCount;
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
        return totalHeight;
    }


    /**
     * Same row arithmetic as setGridViewHeightBasedOnChildren, but each row adds 10 dp instead of
     * 1 dp.
     */
    public static int setGridViewHeightBasedOnApp(Context context, GridView gv, BaseAdapter Adapter, int colums) {
        int totalHeight = 0;
        if (Adapter == null || Adapter.getCount() == 0) {
            return 0;
        }
        View listItem = Adapter.getView(0, null, gv);
        listItem.measure(0, 0);
        int childCount = listItem.getMeasuredHeight() + ElementUtil.dip2px(context, 10);
        int count = Adapter.getCount() / colums;//行
        int yu = Adapter.getCount() % colums;
        if (count == 0 && yu > 0) {
            count = 1;
        } else if (count > 0 && yu == 0) {

        } else if (count > 0 && yu > 0) {
            count += 1;
        }
        totalHeight = count * childCount;
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
        return totalHeight;
    }


    /**
     * Same computation as setGridViewHeightBasedOnApp, also with 10 dp added per row.
     */
    public static int setGridViewHeightBasedOnChildrenEmo(Context context, GridView gv, BaseAdapter Adapter, int colums) {
        int totalHeight = 0;
        if (Adapter == null || Adapter.getCount() == 0) {
            return 0;
        }
        View listItem = Adapter.getView(0, null, gv);
        listItem.measure(0, 0);
        int childCount = listItem.getMeasuredHeight() + ElementUtil.dip2px(context, 10);
        int count = Adapter.getCount() / colums;//行
        int yu = Adapter.getCount() % colums;
        if (count == 0 && yu > 0) {
            count = 1;
        } else if (count > 0 && yu == 0) {

        } else if (count > 0 && yu > 0) {
            count += 1;
        }
        totalHeight = count * childCount;
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
        return totalHeight;
    }


    /**
     * All debug output of this class goes through the single tag "NetUtil".
     */
    public static void Logcat(String msg) {
        Log.d("NetUtil", msg);
    }


    /**
     * Delegates to DeviceUuidFactory.Instance with the application context and returns its UUID as
     * text.
     */
    public static String getDeviceId() {
        return DeviceUuidFactory.Instance.getDeviceUuid(App.getContext()).toString();
    }

    //读取服务        获取保存的设置的服务
    public static SelectedServParserBean getServiceAppBean() {
        // Preferences are read only while the field is null. When nothing is stored an empty bean
        // is cached instead, so this getter never returns null. Preference changes made outside
        // setServiceAppBean are not seen once the field is filled.
        if (serviceAppBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_ServiceApp");
            if (ElementUtil.isNotNull(json)) {
                serviceAppBean = new Gson().fromJson(json, SelectedServParserBean.class);
            } else {
                serviceAppBean = new SelectedServParserBean();
            }
        }
        return serviceAppBean;
    }

    //设置     保存的服务
    public static void setServiceAppBean(SelectedServParserBean serviceAppBean) {
        UtilityTool.serviceAppBean = serviceAppBean;
        // Passing null clears both the cached field and the stored key.
        if (serviceAppBean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_ServiceApp", new Gson().toJson(serviceAppBean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_ServiceApp");
        }
    }

    //读取车位        获取车位json bean
    public static LocationsParserBean getlocationsParserBean() {
        // Unlike getServiceAppBean, returns null when nothing is stored, and the lookup is retried
        // from preferences on each call until a value appears.
        if (locationsParserBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_Locations_JSON");
            if (ElementUtil.isNotNull(json)) {
                locationsParserBean = new Gson().fromJson(json, LocationsParserBean.class);
            }
        }
        return locationsParserBean;
    }

    //设置     保存车位信息bean
    public static void setLocationsParserBean(LocationsParserBean loginParserBean) {
        UtilityTool.locationsParserBean = loginParserBean;
        if (loginParserBean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_Locations_JSON", new Gson().toJson(loginParserBean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_Locations_JSON");
        }
    }

    //读取仓库        获取仓库json bean
    public static StoreInfoAllLocationBean getStorelocationsParserBean() {
        // Same pattern as the locations getter, on key SP_MAIN_StoreLocations_JSON; null while
        // nothing is stored.
        if (storeInfoAllLocationBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_StoreLocations_JSON");
            if (ElementUtil.isNotNull(json)) {
                storeInfoAllLocationBean = new Gson().fromJson(json, StoreInfoAllLocationBean.class);
            }
        }
        return storeInfoAllLocationBean;
    }

    //设置     保存仓库信息bean
    public static void setStoreLocationsParserBean(StoreInfoAllLocationBean loginParserBean) {
        UtilityTool.storeInfoAllLocationBean = loginParserBean;
        if (loginParserBean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_StoreLocations_JSON", new Gson().toJson(loginParserBean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_StoreLocations_JSON");
        }
    }

    //读取     获取保存的登录信息
    public static LoginParserBean getLoginParserBean() {
        // Null until a login bean has been saved with setLoginParserBean;
        // getLatestArticleParserBean depends on this field being filled.
        if (loginParserBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_ACCOUNT_JSON");
            if (ElementUtil.isNotNull(json)) {
                loginParserBean = new Gson().fromJson(json, LoginParserBean.class);
            }
        }
        return loginParserBean;
    }

    //获取cloud用户服务系统的token对象
    public static CloudToken getCLoudLoginParserBean() {
        if (cloudloginParserBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_CLOUDACCOUNT_JSON");
            if (ElementUtil.isNotNull(json)) {
                cloudloginParserBean = new Gson().fromJson(json, CloudToken.class);
            }
        }
        return cloudloginParserBean;
    }

    //获取cloud    admin用户系统的token对象
    public static AdminCLoudToken getAdminCLoudLoginParserBean() {
        // Reads preferences on every call rather than only while the field is null; when the key
        // is empty, the previously cached value, possibly null, is returned.
        String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_ADMINCLOUDACCOUNT_JSON");
        if (ElementUtil.isNotNull(json)) {
            admincloudloginParserBean = new Gson().fromJson(json, AdminCLoudToken.class);
        }
        return admincloudloginParserBean;
    }


    public static CloudToken getLoginBean() {
        // Nothing is cached here: the raw string under SP_MAIN_LOGINTOKEN is handed to
        // JwtCloudUtils.getLoginBean on each call.
        String token = getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        return JwtCloudUtils.getLoginBean(token);

    }


    public static void setsjXmDhBean(SjNameAndTelParserBean Bean) {
        // Same write-through as the other setters: field first, then save the JSON or remove the
        // key on null.
        UtilityTool.sjXmDhBean = Bean;
        if (Bean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_SJXmDhBean", new Gson().toJson(Bean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_SJXmDhBean");
        }
    }

    public static SjNameAndTelParserBean getSjXmDhBean() {
        // Falls back to an empty bean when nothing is stored, so callers get a non-null object.
        if (sjXmDhBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_SJXmDhBean");
            if (ElementUtil.isNotNull(json)) {
                sjXmDhBean = new Gson().fromJson(json, SjNameAndTelParserBean.class);
            } else {
                sjXmDhBean = new SjNameAndTelParserBean();
            }
        }
        return sjXmDhBean;
    }

    public static void setZhnoticeBean(BoatZhdBean.BoatZhdItemBean Bean) {
        UtilityTool.BoatZhdnotice = Bean;
        if (Bean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_MTZCDBean", new Gson().toJson(Bean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_MTZCDBean");
        }
    }

    public static BoatZhdBean.BoatZhdItemBean getZcNoticeBean() {
        if (BoatZhdnotice == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_MTZCDBean");
            if (ElementUtil.isNotNull(json)) {
                BoatZhdnotice = new Gson().fromJson(json, BoatZhdBean.BoatZhdItemBean.class);
            } else {
                // BoatZhdItemBean is an inner class, so the empty fallback needs an enclosing
                // BoatZhdBean instance to be constructed.
                BoatZhdnotice = new BoatZhdBean().new BoatZhdItemBean();
            }
        }
        return BoatZhdnotice;
    }

    public static void setBoatNameOwnerBean(BoatNameOwnerBean Bean) {
        UtilityTool.boatOwnerBean = Bean;
        if (Bean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_BoatNameOwnerBean", new Gson().toJson(Bean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_BoatNameOwnerBean");
        }
    }

    public static String disstel(String tel) {
        // Replaces the characters at indices 7 and 8 with "**", e.g. "12345678901" gives
        // "1234567**01". Null or empty returns "", but any other input shorter than 9 characters
        // throws StringIndexOutOfBoundsException.
        if (isNull(tel)) return "";
        String headstr = tel.substring(0, 7);
        String buttonstr = tel.substring(9);
        return headstr.concat("**").concat(buttonstr);
    }

    public static BoatNameOwnerBean getBoatNameOwnerDhBean() {
        // Cached on first use; an empty bean is cached when the key holds nothing.
        if (boatOwnerBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_BoatNameOwnerBean");
            if (ElementUtil.isNotNull(json)) {
                boatOwnerBean = new Gson().fromJson(json, BoatNameOwnerBean.class);
            } else {
                boatOwnerBean = new BoatNameOwnerBean();
            }
        }
        return boatOwnerBean;
    }


    //登录成功以后以同一账号密码登录旧版接口，保存其返回的json
    public static void oldLogin(String account, String password) {
        // Sends the same credentials to the old login endpoint through ServerUtil.oldLogin; the
        // method returns at once and the result is saved later in the callback.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("account", account);
        map.put("password", password);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(LoginParserBean.class);
        ServerUtil.oldLogin(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int returnStatus, Object paramObject) {
                // The bean is stored only when the status is 200 and the body code is "0000"; any
                // other outcome leaves the previously saved login bean untouched.
                if (200 == returnStatus && "0000".equals(((LoginParserBean) paramObject).getCode())) {
                    setLoginParserBean((LoginParserBean) paramObject);
                }
            }
        });
    }

    //保存登录成功以后返回的json
    public static boolean setLoginParserBean(LoginParserBean loginParserBean) {
        // Returns the result of the preference save or remove, so callers can tell whether
        // persistence succeeded.
        UtilityTool.loginParserBean = loginParserBean;
        if (loginParserBean != null) {
            return ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_ACCOUNT_JSON", new Gson().toJson(loginParserBean));
        } else {
            return ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_ACCOUNT_JSON");
        }
    }

    //保存cloud用户服务系统的token对象
    public static boolean setCloudLoginParserBean(CloudToken loginParserBean) {
        UtilityTool.cloudloginParserBean = loginParserBean;
        if (loginParserBean != null) {
            return ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_CLOUDACCOUNT_JSON", new Gson().toJson(loginParserBean));
        } else {
            return ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_CLOUDACCOUNT_JSON");
        }
    }

    //保存云后台登录成功以后返回的json
    public static boolean setAdminCloudLoginParserBean(AdminCLoudToken loginParserBean) {
        UtilityTool.admincloudloginParserBean = loginParserBean;
        if (loginParserBean != null) {
            return ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_ADMINCLOUDACCOUNT_JSON", new Gson().toJson(loginParserBean));
        } else {
            return ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_ADMINCLOUDACCOUNT_JSON");
        }
    }

    //获取  地图数据
    public static UpdateMapParserBean getMapParserBean() {
        if (mapParserBean == null) {
            // Null until setMapParserBean has stored map data.
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_UpdateMap");
            if (ElementUtil.isNotNull(json)) {
                mapParserBean = new Gson().fromJson(json, UpdateMapParserBean.class);
            }
        }
        return mapParserBean;
    }

    public static boolean setMapParserBean(UpdateMapParserBean mapParserBean) {
        UtilityTool.mapParserBean = mapParserBean;
        if (mapParserBean != null) {
            return ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_UpdateMap", new Gson().toJson(mapParserBean));
        } else {
            return ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_UpdateMap");
        }
    }

    //获取所有的省市县
    public static AreaTreeBean getAreaTreeBean() {
        // Source tree for getCurrentProCityAreaId; null until setAreaTreeBean has stored one.
        if (AreaParserBean == null) {
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_Areas");
            if (ElementUtil.isNotNull(json)) {
                AreaParserBean = new Gson().fromJson(json, AreaTreeBean.class);
            }
        }
        return AreaParserBean;
    }

    //设置     保存省市县
    public static void setAreaTreeBean(AreaTreeBean Bean) {
        UtilityTool.AreaParserBean = Bean;
        if (Bean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_Areas", new Gson().toJson(Bean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_Areas");
        }
    }

    /**
     * 获取定制时间
     **/
    public static String getDefineDayDateString(long timeLong, String formateStr) {

        // Zero is treated as "no time" and yields "" rather than the epoch.
        if (timeLong == 0) return "";

        SimpleDateFormat formatter = new SimpleDateFormat(formateStr);
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
        // and formatted directly in the device's default time zone, e.g. with "yyyy-MM-dd
        // HH:mm:ss".
        String dateStr = formatter.format(timeLong);
        return dateStr;
    }

    public static long getDefineTimeLong(String timeStr, String formateStr) {

        // Null or empty text and unparseable text both return 0, which callers cannot tell apart
        // from the epoch itself.
        if (isNull(timeStr)) return 0l;

        SimpleDateFormat formatter = new SimpleDateFormat(formateStr);
        Date datetime = null;
        try {
            datetime = formatter.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datetime != null) {
            return datetime.getTime();
        } else {
            return 0l;
        }
    }


    /**
     * 设置闹钟
     **/
    public static void setAlarmReceiver(Context mContext, String Action, String setType,
                                        String setCategory, int alarmnoticeid, long tiemx) {
        // A PendingIntent is identified by the request code alarmnoticeid plus the intent's
        // action, data, type, class and categories; extras are not compared. cancelAlarmReceiver
        // rebuilds the same fields, so it needs the same Action, setType, setCategory and
        // alarmnoticeid to reach this alarm.
        Intent alarmintent = new Intent(mContext, AlarmReceiver.class);
        alarmintent.setAction(Action);
        alarmintent.setType(setType);
        alarmintent.setData(Uri.EMPTY);
        alarmintent.addCategory(setCategory);
        alarmintent.setClass(mContext, AlarmReceiver.class);
        // The category is also passed as the KEY_VALUE extra. With flags 0, an existing matching
        // PendingIntent is returned as is and its older extras stay in place.
        alarmintent.putExtra("KEY_VALUE", setCategory);
        //第二个参数用来区分不同的PendingIntent
        PendingIntent operation = PendingIntent.getBroadcast(mContext, alarmnoticeid, alarmintent, 0);
        //AlarmManager.RTC_WAKEUP表示闹钟在睡眠状态下会唤醒系统并执行提示功能，该状态下闹钟使用绝对时间
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        // Fires once at the absolute wall-clock time tiemx in milliseconds, waking the device;
        // from API 19 the system may defer delivery within a window.
        alarm.set(AlarmManager.RTC_WAKEUP, tiemx, operation);//如果想循环：用repeating
    }

    /**
     * 设置重复闹钟
     **/
    public static void setRepeatAlarmReceiver(Context mContext, String Action, String setType, String setCategory,
                                              int alarmnoticeid, long currrent, long RepeatTime) {
        Intent alarmintent = new Intent(mContext, AlarmReceiver.class);
        alarmintent.setAction(Action);
        alarmintent.setType(setType);
        alarmintent.setData(Uri.EMPTY);
        alarmintent.addCategory(setCategory);
        alarmintent.setClass(mContext, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(mContext, alarmnoticeid, alarmintent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Repeats every RepeatTime milliseconds starting at currrent; no KEY_VALUE extra is
        // attached here. The log line prints the first fire time.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, currrent, RepeatTime, operation);
        Logcat("闹钟时间" + getDefineDayDateString(currrent, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 设置重复非精准闹钟
     **/
    public static void setInexactRepeatAlarmReceiver(Context mContext, String Action, String setType, String setCategory,
                                                     int alarmnoticeid,
                                                     long currrent, long RepeatTime) {
        Intent alarmintent = new Intent(mContext, AlarmReceiver.class);
        alarmintent.setAction(Action);
        alarmintent.setType(setType);
        alarmintent.setData(Uri.EMPTY);
        alarmintent.addCategory(setCategory);
        alarmintent.setClass(mContext, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(mContext, alarmnoticeid, alarmintent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // setInexactRepeating lets the system batch deliveries with other alarms, so actual times
        // drift around the interval.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, currrent, RepeatTime, operation);
    }


    /**
     * 关闭闹钟
     **/
    public static void cancelAlarmReceiver(Context mContext, String Action, String setType, String setCategory,
                                           int alarmnoticeid) {
        Intent alarmintent = new Intent(mContext, AlarmReceiver.class);
        alarmintent.setAction(Action);
        alarmintent.setType(setType);
        alarmintent.setData(Uri.EMPTY);
        alarmintent.addCategory(setCategory);
        alarmintent.setClass(mContext, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(mContext, alarmnoticeid, alarmintent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Cancels every alarm whose PendingIntent matches these fields and the request code.
        alarm.cancel(operation);
    }


    /**
     * 根据日期取得星期几
     */
    public static int getWeekDay(String pTime) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The pattern expects
        // year-month月day日; when parsing fails the exception is only printed and the calendar keeps
        // the current time, so today's weekday is returned.
        int result = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM月dd日");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result = cal.get(Calendar.DAY_OF_WEEK);
        return result;
    }

    /**
     * 根据日期取得星期几
     */
    public static String getWeek(String pTime) {
        String Week = "星期";
        // The same fallback applies: unparseable text yields today's weekday. Values 1 to 7 append
        // 日, 一, 二, 三, 四, 五 or 六 to 星期.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }


    public static String getImageUrl(String filedId) {
        // Null or empty ids return the literal "0" instead of a URL, and showImage passes that on
        // to Picasso. Otherwise the id is appended to ServerUtil.host_testdownImg with no
        // separator.
        if (ElementUtil.isNull(filedId)) {
            return "0";
        } else {
            String hear = ServerUtil.host_testdownImg;
            String imgurl = hear.concat(filedId);
            Logcat("图片地址：" + imgurl);
            return imgurl;
        }
    }

    public static String getMapImageUrl(String filedId) {
        // Map images are built on the same host as chat images.
        if (ElementUtil.isNull(filedId)) {
            return "0";
        } else {
            String hear = ServerUtil.host_testchatdownImg;
            String imgurl = hear.concat(filedId);
            return imgurl;
        }
    }


    public static String getChatImageUrl(String filedId) {
        if (ElementUtil.isNull(filedId)) {
            return "0";
        } else {
            String hear = ServerUtil.host_testchatdownImg;
            String imgurl = hear.concat(filedId);
            return imgurl;
        }
    }


    public static void showImage(CircularImage circularImage, String imagePath) {
        // Both overloads load through getImageUrl and show the same gray drawable while loading
        // and on error.
        Picasso.with(App.getContext()).load(getImageUrl(imagePath))
                .placeholder(R.drawable.rectangle_imagegray)
                .error(R.drawable.rectangle_imagegray)
                .into(circularImage);
    }

    public static void showImage(ImageView circularImage, String imagePath) {
        Picasso.with(App.getContext()).load(getImageUrl(imagePath))
                .placeholder(R.drawable.rectangle_imagegray)
                .error(R.drawable.rectangle_imagegray)
                .into(circularImage);
    }


    /**
     * 把万国码转成UTF-8
     *
     * @param urlencode
     * @return
     */
    public static String DeCodeToUtf_8(String urlencode) {
        String desstring = "";
        try {
            // Turns "+" into a space and %XX sequences into UTF-8 text. Malformed escapes throw
            // IllegalArgumentException, which is not caught. UTF-8 is a charset every Java
            // platform must support, so the "" fallback is not reached.
            desstring = URLDecoder.decode(urlencode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return desstring;
    }

    /**
     * 把utf-8码转成万国码
     *
     * @param urlencode
     * @return
     */
    public static String Utf_8ToEncoder(String urlencode) {
        String desstring = "";
        try {
            // Form encoding: spaces become "+" rather than "%20", and every non-ASCII character
            // becomes its percent-escaped UTF-8 bytes.
            desstring = URLEncoder.encode(urlencode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return desstring;
    }


    /**
     * 判断当前的Activity是否第一次打开,true是,false 不是
     */
    public static boolean IsActivityFirstOpen(Class activityClass, String account, String isuse) {
        // The preference key is the account followed by the activity's simple name and isuse, e.g.
        // "u1" + "MainActivity" + "guide" gives "u1MainActivityguide". A missing key or a stored 0
        // means first open; ActivityFirstOpen stores 1 under the same key, so both need identical
        // arguments.
        account = account.concat(activityClass.getSimpleName()).concat(isuse);
        int data = getIntFromMainSP(App.getContext(), account, 0);
        if (data == 0) return true;
        return false;
    }

    /**
     * 记录当前的Activity已打开过
     */
    public static void ActivityFirstOpen(Class activityClass, String account, String isuse) {
        account = account.concat(activityClass.getSimpleName()).concat(isuse);
        saveIntToMainSP(App.getContext(), account, 1);
    }

    /**
     * 时间转换
     */
    public static Calendar getCalender(String dateStr, String DateTyle) {
        Calendar calendar;
        SimpleDateFormat sdf = new SimpleDateFormat(DateTyle);
        calendar = Calendar.getInstance();
        try {
            // When parsing fails the calendar keeps the current time instead of throwing.
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    /**
     * 字母a-z转对应数字1-26
     */
    public static int letterToNum(String letter) {
        int result = -1;
        // Only the first byte counts, and subtracting 96 maps 'a' (97) to 1 and 'z' to 26, so "bc"
        // gives 2. Uppercase letters give negative values, such as 'A' to -31, and an empty string
        // gives -1.
        byte[] bs = letter.getBytes(); //取首字符对应ASCII码
        if (bs.length > 0) {
            result = bs[0] - 96;
        }
        return result;
    }

    /**
     * 数字1-9转对应字母a-i
     */
    public static String numToLetter(String num) {
        String result = "";
        // Adding 48 maps '1' (49) to 'a' (97) and '9' to 'i'; '0' gives '`', and an empty string
        // gives "".
        byte[] bs = num.getBytes(); //取首字符对应ASCII码
        if (bs.length > 0) {
            result = (char) (bs[0] + 48) + "";
        }
        return result;
    }

    /**
     * 传进来字符串，转对应数字字串
     */
    public static String encodeLettersToNumbers(String lettersStr) {
        StringBuffer retSb = new StringBuffer();
        // Each letter becomes its position 1 to 26 and other characters are copied, e.g. "Ab3"
        // gives "123". Codes are not delimited, so "k" and "aa" both give "11".
        String tempStr = lettersStr.toLowerCase();    //所有字母统一转成小写
        //排除空值
        if (tempStr == null || "".equals(tempStr)) {
            return tempStr;
        }
        char[] cs = tempStr.toCharArray();
        for (char c : cs) {
            if (String.valueOf(c).matches("[a-zA-Z]")) {
                retSb.append((int) c - 96);
            } else {
                retSb.append(c);
            }
        }
        return retSb.toString();
    }


    /**
     * 计算根据经纬度计算两点间的距离: lat和lng是角度
     */
    public static String Distance(double Longtitude1, double Latitude1, double Longtitude2, double Latitude2) {
        // Haversine great-circle distance on a sphere of radius 6378137 m, the WGS-84 equatorial
        // radius. Arguments come longitude first, then latitude, for each point.
        double radLat1 = Math.PI * Latitude1 / 180.0;
        double radLat2 = Math.PI * Latitude2 / 180.0;
        double a = radLat1 - radLat2;
        double b = Math.PI * Longtitude1 / 180.0 - Math.PI * Longtitude2 / 180.0;
        double result = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        result = result * 6378137.0D;
        int temp = (int) result;
        String distanceStr = "";
        String unit = "m";
        // Under 1000 m the whole metres are shown, e.g. "850m". Otherwise kilometres with one
        // decimal via DecimalFormat, whose default HALF_EVEN rounding turns 1234.7 m into "1.2km".
        if (temp < 1000) {
            distanceStr = (int) result + unit;
        } else {
            unit = "km";
            DecimalFormat df = new DecimalFormat("######0.0");
            distanceStr= df.format((result / 1000)) + unit;
        }
        return distanceStr;
    }


    /**
     * 计算根据经纬度计算两点间的距离: lat和lng是角度   返回直接距离   精确到米
     */
    public static long RealDistance(double Longtitude1, double Latitude1, double Longtitude2, double Latitude2) {
        double radLat1 = Math.PI * Latitude1 / 180.0;
        double radLat2 = Math.PI * Latitude2 / 180.0;
        double a = radLat1 - radLat2;
        double b = Math.PI * Longtitude1 / 180.0 - Math.PI * Longtitude2 / 180.0;
        double result = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        result = result * 6378137.0D;
        // Truncates toward zero to whole metres before widening to long.
        int temp = (int) result;
        return temp;
    }


    public static void doDownload(String path, String name, Handler mHandler) {
        // Audio files go to the first app-specific external files directory under
        // MGJ-IM/audio/<name>.amr; index 0 of getExternalFilesDirs is primary storage, which can
        // be null while that storage is unavailable.
        String pathw = File.separator + "MGJ-IM" + File.separator + "audio";

        File[] file = ContextCompat.getExternalFilesDirs(App.getContext(), null);

        String pathfile = file[0].getAbsolutePath();


        File externalFilesDir = new File(pathfile + pathw);
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }

        String filePath = externalFilesDir.getAbsolutePath() + File.separator + name.concat(".amr");

        Log.d(TAG, "download file  path:" + filePath);
        File audioFile = new File(filePath);
        // An existing file skips the download and sends message 0 to the handler at once.
        // Otherwise DownloadTask starts with the URL, 2, the target path and the same handler.
        if (audioFile.exists()) {
            Logcat("语音文件已存在");
            mHandler.sendEmptyMessage(0);
            return;
        }
        DownloadTask mDownloadTask = new DownloadTask(path,
                2, filePath, mHandler);
        mDownloadTask.start();
    }

    /**********************
     * 录制权限
     *********************/
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Shared recording configuration that isHasPermission reads; CD-quality rate and stereo input.
     */
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //立体声
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //PCM_16是所有android系统都保证支持的
    public static int bufferSizeInBytes = 0;

    /**
     * 通过AudioRecord来判断是否具有实时录制(录音)的权限
     */
    public static boolean isHasPermission(final Context context) {
        bufferSizeInBytes = 0;
        // getMinBufferSize returns a negative error code for an unsupported configuration, and the
        // value goes straight into the AudioRecord constructor.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制判断是否有权限
        try {
            // Without microphone access, startRecording either throws IllegalStateException or
            // leaves the recorder stopped; both cases end at the state check below.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        // The recorder is released on both paths so the microphone is free again for the caller.
        audioRecord.stop();
        audioRecord.release();
        return true;
    }


    public static void saveFile(String citys) {
        // Writes the text to area.txt in the external storage root when media is mounted,
        // otherwise in the download cache directory. FileOutputStream opens without append, so
        // existing content is replaced.
        String sD = Environment.getExternalStorageState();

        String path = null;

        /**
         * 对sd卡进行一下判断，外部存储可用时存到外部存储，否则存到下载缓存目录
         */
        if (sD.equals(Environment.MEDIA_MOUNTED)) {

            path = Environment.getExternalStorageDirectory().toString() + File.separator + "area.txt";

        } else {

            path = Environment.getDownloadCacheDirectory().toString() + File.separator + "area.txt";

        }
        try {
            File file1 = new File(path);
            if (!file1.exists()) {
                File dir = new File(file1.getParent());
                dir.mkdirs();
                file1.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file1);
            try {
                // getBytes uses the platform default charset; any failure is only printed.
                outStream.write(citys.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes url as a QR matrix 215 dp square with UTF-8 and zero-margin hints. updateBit then
     * crops it to the dark pattern plus a 3-pixel border, and the result is painted black on
     * white. The bitmap is therefore the pattern's pixel size plus 6, not exactly 215 dp.
     * WriterException from encoding reaches the caller.
     */
    public static Bitmap createQRCode(String url) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, "0");
        int img_width = dip2px(App.getContext(), 215);
        int img_height = dip2px(App.getContext(), 215);
        //图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, img_width, img_height, hst);

        bitMatrix = updateBit(bitMatrix, 3);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
                else
                    pixels[y * width + x] = 0xffffffff;
            }
        }

        // 生成二维码图片的格式，使用RGB_565
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // RGB_565 has no alpha channel, which suffices for pure black and white. Stride equals
        // width because pixels is filled row by row as y * width + x.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    //改边距
    private static BitMatrix updateBit(BitMatrix matrix, int margin) {
        // getEnclosingRectangle returns {left, top, width, height} of the set bits. The new matrix
        // is that size plus margin on each side, and source point (i - margin + left, j - margin +
        // top) is copied to (i, j). For example, a 600×600 pattern at (15, 15) with margin 3
        // becomes 606×606 with the pattern starting at (3, 3).
        int tempM = margin * 2;
        int[] rec = matrix.getEnclosingRectangle();   //获取二维码图案的属性
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {   //循环，将二维码图案绘制到新的bitMatrix中
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 获取保存的最新消息通知
     */
    public static LatestArticleParserBean getLatestArticleParserBean() {
        // The key is SP_MAIN_LatestArticle followed by the account, so each account keeps its own
        // notices. It reads the loginParserBean field rather than getLoginParserBean, so a login
        // bean must already be in memory from an earlier get or set. The cache itself is not keyed
        // by account, so after switching accounts the earlier bean stays until set again.
        if (latestArticleParserBean == null) {
            //SP_MAIN_LatestArticle后须加上用户账号
            String json = ElementUtil.getStringFromMainSP(App.getContext(), "SP_MAIN_LatestArticle".
                    concat(loginParserBean.getData().getAccount()));
            if (ElementUtil.isNotNull(json)) {
                latestArticleParserBean = new Gson().fromJson(json, LatestArticleParserBean.class);
            } else {
                latestArticleParserBean = new LatestArticleParserBean();
            }
        }
        return latestArticleParserBean;
    }

    /**
     * 保存最新消息通知
     */
    public static void setLatestArticleParserBean(LatestArticleParserBean latestArticleParserBean) {
        // Uses the same account-suffixed key and likewise needs loginParserBean loaded.
        UtilityTool.latestArticleParserBean = latestArticleParserBean;
        if (latestArticleParserBean != null) {
            ElementUtil.saveStringToMainSP(App.getContext(), "SP_MAIN_LatestArticle".
                            concat(loginParserBean.getData().getAccount()),
                    new Gson().toJson(latestArticleParserBean));
        } else {
            ElementUtil.removeValueFromMainSP(App.getContext(), "SP_MAIN_LatestArticle".
                    concat(loginParserBean.getData().getAccount()));
        }
    }

    /**
     * 获取应用签名的SHA1值
     ***/
    public static String sHA1(Context context) {
        try {
            // Digests the first signing certificate with SHA-1 and returns uppercase hex pairs
            // joined by colons, e.g. bytes 0x0A, 0xFF give "0A:FF". Returns null when the package
            // or algorithm is not found.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Single-digit hex values get a leading zero so every byte is two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 已assets目录下图片名获得bitmap
     *
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            // Returns null when the asset cannot be opened; decodeStream also yields null for data
            // it cannot decode.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }


    /**
     * Rebuilds the TextView's text with explicit line breaks wherever a line exceeds the inner
     * width, measuring each character with the view's own Paint; the caller sets the result back.
     * It must run after layout: before that getWidth is 0, the usable width is zero or negative,
     * and every character lands on its own line.
     */
    public static String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        // Carriage returns are removed and the text split on newline; lines that already fit are
        // copied unchanged.
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // A character stays on the line while the running width fits. The lineWidth ==
                    // chWidth case puts a character wider than the whole line alone at a line
                    // start, which stops an endless loop. Otherwise a newline is written, the
                    // width reset, and --cnt measures the same character again on the new line.
                    // With width 100 and characters 40 wide, two fit per line and a break comes
                    // before the third.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Every line got a trailing newline above; the last one is removed unless the raw text
            // itself ended with one. Empty text splits into one empty line and returns "".
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }


    /**
     * 将一个字节数组转为16进制字符串
     *
     * @param bArray
     * @param length
     * @return
     */
    public static String bytesToHexString(byte[] bArray, int length) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty arrays give null, and a length of zero or less gives "".
        if (bArray == null || bArray.length <= 0)
            return null;
        if (length <= 0) {
            return "";
        } else {
            // 循环到小于长度，而不是小于数组长度，这样就可以做动态长度显示了
            for (int i = 0; i < length; i++) {
                // 与0xFF是为了防止负数的情况
                String tmp = Integer.toHexString(0xFF & bArray[i]);
                // 如果tmp长度小于2，那么在前端补零
                if (tmp.length() < 2) {
                    // Each byte's hex is inserted at the front, so output runs in reverse array
                    // order: {0x01, 0xAB} with length 2 gives "ab01", in lowercase. length must
                    // not exceed bArray.length or indexing throws.
                    sb.insert(0, "0" + tmp);
                } else {
                    sb.insert(0, tmp);
                }
            }
            return sb.toString();
        }
    }


    /*
  * 获取汉字字符串的全拼
  * */
    public static String getPingYin(String txt) {
        // Characters in U+4E00 to U+9FA5 become lowercase pinyin without tones, with ü written as
        // v and the first reading of a polyphonic character taken. Everything else is copied, e.g.
        // "中a" gives "zhonga".
        char[] c = txt.toCharArray();
        String[] pinyin = new String[c.length];
        // 输出拼音全拼
        String pingyin = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (char cc : c) {
                // 判断是否为汉字字符
                if (Character.toString(cc).matches("[\\u4E00-\\u9FA5]+")) {
                    pingyin += PinyinHelper.toHanyuPinyinStringArray(cc, format)[0];
                } else {
                    pingyin += Character.toString(cc);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pingyin;
    }

    /**
     * 获得汉字字符串首字母
     *
     * @param chinesel 汉字字符串
     * @return 首字母
     */
    public static String getHeadChar(String chinesel) {
        String header = "";
        // Only the first character is used, and an empty string throws. A character with pinyin
        // gives its initial letter, anything else itself; the result is uppercased, e.g. "张三"
        // gives "Z" and "abc" gives "A".
        char tempc = chinesel.charAt(0);
        String[] temp = PinyinHelper.toHanyuPinyinStringArray(tempc);
        if(temp!=null){
            header += temp[0].charAt(0);
        }else
        { header += tempc;}
        return header.toUpperCase();
    }

    /*
* 获取拼音的头字母
* */
    public static String getPinYinHeadChar(String txt) {
        String pingyin = "";
        for (int i = 0; i < txt.length(); i++) {
            char cc = txt.charAt(i);
            // 汉字拼接拼音首字母，其他字符原样拼接
            String[] pintemp = PinyinHelper.toHanyuPinyinStringArray(cc);
            if (pintemp != null) {
                pingyin += pintemp[0].charAt(0);
            } else {
                pingyin += cc;
            }
        }
        return pingyin.toUpperCase();
    }


    public static boolean showWatermarkView(Activity activity) {

        // Inflates layout_watermark and adds it as the last child of the content frame, so it
        // draws above the activity's views. Each call adds another copy, and the result is always
        // true.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_watermark, null);
        rootView.addView(view);
        return true;
    }

    //    空显示为“”
    public static String getString(String s) {
        return isNull(s) ? "" : s;
    }

    //    空显示为“#”
    public static String getdefineString(String s) {
        return isNull(s) ? "#" : s;
    }

    //    通过名称选择基地
    public static String getBaseNameString(String baseName) {
        // Null or empty defaults to 常州; the codes NT, ZJ, HA and CZ map to city names, and any
        // other value is returned unchanged.
        if (isNull(baseName)) {
            return "常州";
        } else {
            if (baseName.equals("NT")) {
                return "南通";
            } else if (baseName.equals("ZJ")) {
                return "镇江";
            } else if (baseName.equals("HA")) {
                return "淮安";
            } else if (baseName.equals("CZ")) {
                return "常州";
            } else {
                return baseName;
            }
        }
    }


    public static String getMoneyString(String mon) {
        return isNull(mon) ? "0" : mon;
    }


    /*
    通过名称筛选信息
     */
    public static LocationsParserBean.LocationsDataParserBean.AddressBean getStoreInfo(String storeName) {
        // Linear search for the first location whose name equals storeName exactly, returning null
        // when none does. It throws when no LocationsParserBean is stored, since the getter then
        // returns null. getEndAddress performs the same search.
        for (LocationsParserBean.LocationsDataParserBean.AddressBean addressBean :
                UtilityTool.getlocationsParserBean().getData().getLocations()) {
            if (addressBean.getName().equals(storeName))
                return addressBean;
        }
        return null;
    }


    /***
     *  获取距离当前位置最近的门
     */
    public static LocationsParserBean.LocationsDataParserBean.AddressBean IsArriveDoor(LatLng currentLatLng) {
        LocationsParserBean.LocationsDataParserBean.AddressBean preple = null;
        long joudistance = 0;
        // Among locations whose name contains 门, keeps the one with the smallest RealDistance to
        // currentLatLng. The comparison is strict, so on equal distances the earlier location
        // wins. Returns null when no name contains 门.
        for (LocationsParserBean.LocationsDataParserBean.AddressBean addressBean :
                UtilityTool.getlocationsParserBean().getData().getLocations()) {
            if (addressBean.getName().contains("门")) {
                long distance = RealDistance(currentLatLng.longitude, currentLatLng.latitude, addressBean.getLng(), addressBean.getLat());
                if (preple == null) {//第一次赋值
                    joudistance = distance;
                    preple = addressBean;
                } else {//后面进行距离判断进行赋值
                    if (distance < joudistance) {
                        joudistance = distance;
                        preple = addressBean;
                    }
                }

            }
        }

        return preple;
    }


    /***
     *  获取距离当前位置最近的地磅
     */
    public static LocationsParserBean.LocationsDataParserBean.AddressBean IsArriveDB(LatLng currentLatLng) {
        LocationsParserBean.LocationsDataParserBean.AddressBean preple = null;
        long joudistance = 0;
        // Same nearest-point search as IsArriveDoor, restricted to names containing 地磅.
        for (LocationsParserBean.LocationsDataParserBean.AddressBean addressBean :
                UtilityTool.getlocationsParserBean().getData().getLocations()) {
            if (addressBean.getName().contains("地磅")) {
                long distance = RealDistance(currentLatLng.longitude, currentLatLng.latitude, addressBean.getLng(), addressBean.getLat());
                if (preple == null) {//第一次赋值
                    joudistance = distance;
                    preple = addressBean;
                } else {//后面进行距离判断进行赋值
                    if (distance < joudistance) {
                        joudistance = distance;
                        preple = addressBean;
                    }
                }

            }
        }

        return preple;
    }

    //    获取到达的地址信息名称
    public static LocationsParserBean.LocationsDataParserBean.AddressBean getEndAddress(String storeName) {
        for (LocationsParserBean.LocationsDataParserBean.AddressBean addressBean :
                UtilityTool.getlocationsParserBean().getData().getLocations()) {
            if (addressBean.getName().equals(storeName))
                return addressBean;
        }
        return null;
    }


    /**
     * Static fields from here on carry state between screens in memory only; cookies is filled by
     * setOkhttpCookie and is not persisted.
     */
    public static String cookies;

    public static void setOkhttpCookie(String cookies) {
        UtilityTool.cookies = cookies;
    }

    public static String state = "";


    public static long opentime = 0;

    /**
     * 千克转吨(传进来的是千克 ,上传的是吨，签收取得是千克)
     *
     * @param Kg
     * @return
     */
    public static String getKg2T(String Kg) {
        if (isNull(Kg)) return "";
        // Parses kilograms and formats tonnes with exactly four decimals, e.g. "1500" gives
        // "1.5000" and "12" gives "0.0120"; non-numeric text throws NumberFormatException.
        double KG = Double.parseDouble(Kg);

        DecimalFormat df = new DecimalFormat("######0.0000");
        return df.format((KG / 1000));
    }


    public static boolean showtime = false;


    /**
     * 转化后台对象，保持存储AdminCloudToken方便调用
     *
     * @param result
     * @return
     */
    public static AdminCLoudToken TransAdminCloud(AdminParserBean result) {
        // Copies the user fields and every role into a new AdminCLoudToken. Only the first
        // department's name is kept, and deptList stays unset when the list is null, empty or
        // starts with null. result, its data, user and role list must be non-null.
        AdminCLoudToken admin = new AdminCLoudToken();
        admin.setAccount(result.getData().getUser().getAccount());
        admin.setAvatar(result.getData().getUser().getAvatar());
        admin.setImId(result.getData().getUser().getImId());
        admin.setNickName(result.getData().getUser().getNickName());
        admin.setName(result.getData().getUser().getName());
        admin.setUserId(result.getData().getUser().getUserId());
        List<AdminCLoudToken.RoleBean> rolelist = new ArrayList<>();
        for (AdminParserBean.AdminDataParserBean.AdminRoleBean adminRoleBean : result.getData().getRoleList()) {
            // RoleBean and DepartBean are inner classes, so a throwaway AdminCLoudToken serves as
            // their enclosing instance.
            AdminCLoudToken.RoleBean listBean = new AdminCLoudToken().new RoleBean();
            listBean.setDescription(adminRoleBean.getDescription());
            listBean.setName(adminRoleBean.getName());
            listBean.setUpdateBy(adminRoleBean.getUpdateBy());
            listBean.setUpdateTime(adminRoleBean.getUpdateTime());
            rolelist.add(listBean);
        }
        admin.setRoleList(rolelist);

        AdminCLoudToken.DepartBean departBean = new AdminCLoudToken().new DepartBean();
        if (result.getData().getDeptList() != null && result.getData().getDeptList().size() > 0 &&
                result.getData().getDeptList().get(0) != null) {
            departBean.setName(result.getData().getDeptList().get(0).getName());
            admin.setDeptList(departBean);
        }
        return admin;
    }

    public static File getDownDirs() {
        // Public Downloads directory on shared storage, created when missing.
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /* 写入Txt文件 */
    public static void writeTxtToFile(String strcontent, String fileName) {
        // Leaves the file holding only strcontent plus CRLF. An existing file is first emptied by
        // a FileWriter that writes nothing, then RandomAccessFile seeks to its length, now 0, and
        // writes. Mode "rwd" writes content to the device synchronously. Errors are printed and
        // logged, not thrown.
        strcontent = strcontent + "\r\n";
        try {
            File file = new File(getDownDirs(), fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                FileWriter fw = new FileWriter(file);
                fw.write("");
                fw.flush();
                fw.close();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strcontent.getBytes());
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            UtilityTool.Logcat(e.getMessage());
        }
    }


}

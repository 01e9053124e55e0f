/*
 * Shows one server-rendered sheet in an X5WebView. onCreate reads the index, file path and sheet
 * name from the arguments. onCreateView builds the web view in code, puts it in the placeholder
 * container and sends the request at once, with tip_Tv showing progress or failure text. The reply
 * is applied on the UI thread only while the web view still exists, and onDestroyView destroys it
 * and nulls the field so a late reply is ignored.
 */
package com.hm.ztiancloud.fragemnts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SheetHtmlParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.webpage.X5WebView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;
import com.tencent.smtt.sdk.WebSettings;

import java.util.LinkedHashMap;

/**
 * One sheet of a workbook in FileReadOnlineActivity's pager. The server renders the sheet named
 * by the arguments as HTML, and the page shows it in a web view.
 */
public class FragmentPage extends Fragment {

    private int index;
    private String filePathName;
    private String sheetName;

    private ViewGroup mViewParent;
    private X5WebView mWebView;
    private TextView tip_Tv;

    /**
     * The values travel in the Bundle so they survive the framework recreating the page; onCreate
     * reads back the same three keys.
     */
    public static FragmentPage newInstance(int index, String filePathName, String sheetName) {
        FragmentPage fragment = new FragmentPage();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("filePathName", filePathName);
        args.putString("sheetName", sheetName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            filePathName = bundle.getString("filePathName");
            sheetName = bundle.getString("sheetName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sheet_page, container, false);
        mViewParent = (ViewGroup) view.findViewById(R.id.webView1);
        tip_Tv = (TextView) view.findViewById(R.id.tip_Tv);
        // Built in code with the activity as context rather than inflated, then made to fill the
        // R.id.webView1 container.
        mWebView = new X5WebView(getActivity(), null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = mWebView.getSettings();
        // Zoom, built-in zoom controls and a wide viewport let a wide sheet be scaled down to fit
        // and pinched in.
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        // Must come after tip_Tv and mWebView are set, since the request touches tip_Tv at once
        // and the reply uses both.
        getHtmlBySheet();
        return view;
    }

    /**
     * 获取sheet页的html
     */
    private void getHtmlBySheet() {
        tip_Tv.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // A null path or sheet name from missing arguments goes into the map as null.
        map.put("filePathName", filePathName);
        map.put("sheetName", sheetName);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SheetHtmlParserBean.class);
        ServerUtil.getHtmlBySheet(bean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                // The reply can arrive after the page has been detached.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView nulls mWebView, so this check drops replies that land
                        // after the view is gone.
                        if (mWebView == null) {
                            return;
                        }
                        SheetHtmlParserBean result = (SheetHtmlParserBean) paramObject;
                        // Status is checked at two levels: the callback's code must be 200 and a
                        // result must exist, else a generic failure text; then the body's own code
                        // chooses between showing the HTML and showing its message.
                        if (code != 200 || result == null) {
                            tip_Tv.setText("加载失败");
                            return;
                        }
                        if (200 == result.getCode()) {
                            tip_Tv.setVisibility(View.GONE);
                            // No base URL is given, so the HTML is loaded as a UTF-8 string with
                            // nothing to resolve relative links against.
                            mWebView.loadDataWithBaseURL(null, result.getData(), "text/html", "utf-8", null);
                        } else {
                            tip_Tv.setText(result.getMessage());
                            // The server message appears twice, in the tip text and as a toast.
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Nulling the field after destroy() is what makes the callback's null check skip late
            // replies.
            mWebView.destroy();
            mWebView = null;
        }
    }
}

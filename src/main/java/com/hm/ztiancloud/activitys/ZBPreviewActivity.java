package com.hm.ztiancloud.activitys;

/**
 * 质保书预览. The certificate lists pass the certificate's download address under KEY_NAME; the
 * generic previewer reads the address from KEY_URL and, without a file name, takes the name from
 * the download itself. Everything else (download, PDF display, clean-up) is PreViewActivity's.
 */
public class ZBPreviewActivity extends PreViewActivity {

    @Override
    protected void initView() {
        getIntent().putExtra("KEY_URL", getIntent().getStringExtra("KEY_NAME"));
        getIntent().removeExtra("KEY_NAME");
        super.initView();
    }
}

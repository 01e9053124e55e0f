/*
 * Previews the bitmap held in the static field InputDataModelActivity.bitmap and opens
 * ImageSeeActivity when it is tapped. Save writes the same bitmap as a JPEG named after the
 * current time in milliseconds through ViewUtil.saveFile, for example "1623456789012.jpg".
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.ViewUtil;

import java.io.IOException;

public class WordHtmlFullActivity extends BasicActivity {
    private ImageView img;
    private boolean issave=false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_liscensefullpre);
        showBack();
        showTitle("预览");
        img=(ImageView)findViewById(R.id.img);
        img.setImageBitmap(InputDataModelActivity.bitmap);
    }

    @Override
    protected void initData() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WordHtmlFullActivity.this, ImageSeeActivity.class));
            }
        });
    }

    public void Save(View view) {
        try {
            // issave limits saving to one file per activity instance. Later taps show the same
            // message without writing another copy.
            if (!issave){
                ViewUtil.saveFile(InputDataModelActivity.bitmap,System.currentTimeMillis()+".jpg");
                showToastShort("图片已保存到内部存储movezt目录中");
                issave=true;
            }else{
                showToastShort("图片已保存到内部存储movezt目录中");
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToastShort("保存失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        issave=false;
    }
}

/*
 * Shows one image full screen in a PinchImageView. It loads the KEY_URL extra through Universal
 * Image Loader, or uses the static bitmap held by InputDataModelActivity when no URL is given, and
 * tapping the image closes the screen.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.view.WindowManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.PinchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageSeeActivity extends BasicActivity {


	@Override
	protected void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_see);
	}

	@Override
	protected void initData() {
		final PinchImageView pic = (PinchImageView)findViewById(R.id.pic);
		String url = getIntent().getStringExtra("KEY_URL");
		if (UtilityTool.isNotNull(url)) {
			// Values that start with "http" (https included) load directly. Any other value is
			// treated as a local path and wrapped in the file scheme that the loader understands.
			if (url.startsWith("http")){
				ImageLoader.getInstance().displayImage(url, pic);
			}else{
				String finalUrl;
				finalUrl=ImageDownloader.Scheme.FILE.wrap(url);
				ImageLoader.getInstance().displayImage(finalUrl, pic);
			}
		}else {
			// Falls back to a bitmap in a static field of another activity. If that is null too,
			// the view stays empty.
			if (InputDataModelActivity.bitmap!=null) {
				pic.setImageBitmap(InputDataModelActivity.bitmap);
			}
		}
		pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

/*
 * Screen that shows a picture from the "image_path" intent extra in a CropImageView whose crop box
 * is locked to the ratio of screen width to ImeLayoutMetrics' total height. onCreate reads the
 * path and the sizes, then finds the views, wires the two rotate images and two buttons to one
 * CropClickListener, and loads the bitmap. The decoded bitmap is kept in a field so onDestroy can
 * recycle it. The aspectRatioX and aspectRatioY fields survive recreation through the saved-state
 * bundle.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.cropper.CropImageView;

/**
 * 裁剪图片界面
 * 
 * 
 */
public class CropImageActivity extends BaseActivity {

	CropImageView cropView;

	String imagePath;

	String sourceName;

	Bitmap bitmap;

	int targetWidth;
	
	int targetHeight;

	private int aspectRatioX=10; // 裁剪比例, 使用宽高比例来表示
	private int aspectRatioY=10; // 裁剪比例

	private ImageView leftRotateView;//逆时针旋转
	private ImageView rightRotateView;//顺时针旋转

	private Button cancelButton;
	private Button chooseButton;

	private View.OnClickListener clickListener = new CropClickListener(this);

	private ImeLayoutMetrics imeSettings;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_skin_cropimage);
		// initData must run first, because loadCropImage, called from initViews, uses imagePath
		// and imeSettings.
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("image_path");
		}
		
		imeSettings = ImeLayoutMetrics.getInstance(context);
		this.targetWidth = imeSettings.getScreenWidth();
		this.targetHeight = imeSettings.getTotalHeight();
	}
	
	private void initViews() {
		leftRotateView = (ImageView) findViewById(R.id.leftRotateImage);
		leftRotateView.setOnClickListener(clickListener);
		rightRotateView = (ImageView) findViewById(R.id.rightRotateImage);
		rightRotateView.setOnClickListener(clickListener);

		cancelButton = (Button) findViewById(R.id.skin_clance);
		cancelButton.setOnClickListener(clickListener);

		chooseButton = (Button) findViewById(R.id.skin_chioce);
		chooseButton.setOnClickListener(clickListener);

		cropView = (CropImageView) findViewById(R.id.CropImageView);
		loadCropImage();

	}
	
	private void loadCropImage(){
		
		if(!StringUtils.isEmpty(imagePath)){
			// The decode is asked for screen width and full screen height, not targetHeight; with
			// no path or a failed decode the crop view is left without an image.
			bitmap = BitmapUtils.decodeFile(imagePath, targetWidth, imeSettings.getScreenHeight());
			if(bitmap != null)
			{
				cropView.setImageBitmap(bitmap);
				// For example, a width of 1080 and a total height of 800 fix the crop box at
				// 1080:800, so the cut-out matches that area.
				cropView.setAspectRatio(imeSettings.getScreenWidth(), imeSettings.getTotalHeight());
				cropView.setGuidelines(1);
				cropView.setFixedAspectRatio(true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycle(bitmap);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Bundle.getInt yields 0 for a missing key.
		aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
		aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("ASPECT_RATIO_X", aspectRatioX);
		outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
	}
}

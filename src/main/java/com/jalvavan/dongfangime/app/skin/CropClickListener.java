/*
 * Handles the buttons of the crop screen, working on state held in CropImageActivity's fields.
 * Confirm crops the image, scales it to 70% of the activity's target size, saves it as a JPEG
 * under external storage, opens the custom-skin screen with the saved path and closes. Cancel
 * deletes the source file and closes. The two rotate buttons turn the activity's bitmap by 90
 * degrees either way and show the result in the crop view.
 */
package com.jalvavan.dongfangime.app.skin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.FileUtils;

class CropClickListener implements View.OnClickListener {
	final CropImageActivity cropActivity;

	CropClickListener(CropImageActivity cropActivity) {
		this.cropActivity = cropActivity;
	}

	// 裁剪并保存图片
	private void saveCroppedImage(){
		try {
			// getCroppedImage can return null; in that case nothing is scaled or saved.
			Bitmap cropped = cropActivity.cropView.getCroppedImage();
			if(cropped != null) {
				// targetWidth and targetHeight are ints (createBitmap takes ints), so *= truncates
				// the result back to int; for example, 1000 becomes 700. The activity's fields are
				// changed in place.
				cropActivity.targetWidth *= 0.7;
				cropActivity.targetHeight *= 0.7;
				// This is a per-axis scale factor, so the aspect ratio is not kept. For example, a
				// crop 500 wide and a target 700 wide give 1.4.
				float scaleWidth = (float)cropActivity.targetWidth / cropped.getWidth();
				float scaleHeight = (float)cropActivity.targetHeight / cropped.getHeight();
				// RGB_565 stores 16 bits per pixel with no alpha channel, which suits a JPEG
				// output.
				Bitmap backgroundImageHeadTemp = Bitmap.createBitmap(
						cropActivity.targetWidth, cropActivity.targetHeight, Bitmap.Config.RGB_565);
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				Canvas canvasTemp = new Canvas(backgroundImageHeadTemp);
				canvasTemp.drawBitmap(cropped, matrix, paint); //画图
				canvasTemp.save(Canvas.ALL_SAVE_FLAG);
				canvasTemp.restore();

				// The file name is fixed, so each save overwrites the previous one. The returned
				// value is the path that onClick later passes on.
				cropActivity.imagePath = FileUtils.saveBitmap(backgroundImageHeadTemp, 
						FileUtils.getExternalStoragePath()+"/DongFang/image/", "custom_background_src.jpg");
				// Both bitmaps are recycled once the file is written, so neither may be drawn
				// after this.
				BitmapUtils.recycle(backgroundImageHeadTemp);
				BitmapUtils.recycle(cropped);
			}
		} catch (Exception e) { e.printStackTrace();}
	}
	// left right 点击
	private void rotateImage (float angle){
		Matrix m = new Matrix(); //旋转图片 动作    
		m.postRotate(angle); //旋转角度  
		// For ±90 degrees the new bitmap has width and height swapped; the filter flag smooths the
		// resampling.
		cropActivity.bitmap = Bitmap.createBitmap( //创建新的图片
				cropActivity.bitmap,
				0, 
				0,
				cropActivity.bitmap.getWidth(),
				cropActivity.bitmap.getHeight(),
				m,
				true);
		cropActivity.cropView.setImageBitmap(cropActivity.bitmap);//将图片显示在ImageView里
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skin_chioce: // 裁剪完成
			saveCroppedImage();
			// imagePath is whatever saveCroppedImage left; if cropping returned null or threw, it
			// still holds its earlier value.
			IntentNavigator.openSkinCustomWithImage(cropActivity.context, cropActivity.imagePath);
			cropActivity.finish();
			break;
		case R.id.skin_clance:	//取消
			FileUtils.deleteFile(cropActivity.sourceName);
			cropActivity.finish();
			break;
		case R.id.leftRotateImage:// 逆时针旋转
			rotateImage(-90);
			break;
		case R.id.rightRotateImage:	// 顺时针旋转
			rotateImage(90);
			break;
		}
	}

}

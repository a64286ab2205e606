/*
 * Lets the user build a keyboard skin from a picture. The picture is previewed with its brightness
 * changed, under the key image at a chosen transparency, with key labels in one of seven colors.
 * The images and a skin record are then written to storage. onCreate runs initData, which reads
 * settings from the intent, before initViews, which wires the controls and draws the first preview
 * through selectColor and updatePreview. Saving is split: showDialog shows a progress dialog and
 * posts a delayed message to the handler, while generateSkin writes the images and then calls
 * saveSkin, which stores the record and closes the activity. Bitmaps and settings live in shared
 * fields, several package-private so the listener and handler classes of this package can reach
 * them.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.db.CustomSkinDao;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

public class SkinCustomAcitivity extends BaseActivity {
	private Bitmap backgroundBitmap;
	private Bitmap foregroundBitmap;
	private Bitmap resultBitmap;
	private Bitmap keyTextBitmap;
	/**
	 * Color indices 1 to 7 map to colorViews[index - 1]; 0 means no change.
	 */
	private final int colorIndexNone = 0;
	private final int colorIndexBlack = 1;
	private final int colorIndexWhite = 2;
	private final int colorIndexRed = 3;
	private final int colorIndexYellow = 4;
	private final int colorIndexBlue = 5;
	private final int colorIndexGreen = 6;
	private final int colorIndexPurple = 7;
	private final int defaultBrightness = 70;
	final int generateSkinMessage = 234;
	private int textResId = 1;
	/**
	 * The index updatePreview passes to selectColor; while it stays 0, the preview keeps the
	 * current label color.
	 */
	int colorIndex;
	/**
	 * Passed to Paint.setAlpha, so it runs from 0 to 255; 100 draws the keys about 39% opaque.
	 */
	int keyAlpha = 100;
	/**
	 * Divided by 127 to give the RGB multiplier: 127 gives 1.0, 70 gives about 0.55, 254 gives
	 * 2.0.
	 */
	int brightness = 127;
	private int selectedColor = 1;
	boolean busy;
	long lastTimestamp = 0l;
	private int keyboardWidth = 0;
	private int keyboardHeight = 0;
	private ImageView previewView;
	private SeekBar keyAlphaBar;
	private SeekBar brightnessBar;
	private CustomSkin customSkin;
	/**
	 * A newly picked picture; when set, loadBackground uses it in place of the stored background
	 * file.
	 */
	String imagePath;
	private String backgroundFileName;
	private String previewFileName;
	/**
	 * Paths are joined to this by plain concatenation, so it must end with a separator, as the
	 * folders built in generateSkin do.
	 */
	private String skinDirectory;
	private CustomSkinDao skinStorage;
	private ImageView[] colorViews;
	private ImeLayoutMetrics layoutMetrics;
	private InstallSkinDialog processingDialog;
	private Button deleteButton;
	private Button useButton;

	// Draws the tinted image into a bitmap of 70% of the given size;
	// mode 1 stretches the image to fill it.
	private Bitmap scaleAndTint(final Bitmap target, final int width,
			final int height, final int mode) {
		// For example, a 1080 by 600 keyboard gives a 756 by 420 bitmap.
		int drawWidth = (int) (width * 0.7);
		int drawHeight = (int) (height * 0.7);
		// RGB_565 has no alpha channel, so the result is opaque. It also replaces the preview held
		// in resultBitmap, which is why generateSkin saves the preview first.
		resultBitmap = Bitmap.createBitmap(drawWidth, drawHeight,
				Bitmap.Config.RGB_565);
		Paint paint;
		try {
			final Matrix matrix = new Matrix();
			// The factors map the whole source onto drawWidth by drawHeight and are used only in
			// mode 1.
			matrix.postScale((float) drawWidth / target.getWidth(),
					(float) drawHeight / target.getHeight());
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			float scale;
			final ColorMatrix m1 = new ColorMatrix();
			final ColorMatrix m2 = new ColorMatrix();
			// 127 keeps the original brightness
			scale = brightness * 1.0F / 127.0F;
			m1.reset();
			// The alpha multiplier of 1 leaves transparency untouched.
			m1.setScale(scale, scale, scale, 1);
			m2.reset();
			m2.postConcat(m1);
			final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(m2);
			paint.setColorFilter(filter);
			final Canvas canvas = new Canvas(resultBitmap);
			if (mode == 1) {
				canvas.drawBitmap(target, matrix, paint);
			} else {
				// Other modes draw at the source's own size from the top-left corner, so a larger
				// image is cropped.
				canvas.drawBitmap(target, 0, 0, paint);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return resultBitmap;
	}

	private Bitmap loadBackground(String directory) {
		Bitmap background;
		if (!StringUtils.isEmpty(imagePath)) {
			background = BitmapUtils.loadBitmap(imagePath);
		} else {
			background = BitmapUtils.loadBitmap(directory + backgroundFileName);
		}
		if (background == null) {
			return null;
		}
		return background;
	}

	private void initData() {
		busy = false;
		layoutMetrics = ImeLayoutMetrics.getInstance(context);
		keyboardWidth = layoutMetrics.getScreenWidth();
		keyboardHeight = layoutMetrics.getKeyboardBodyHeight();
		skinStorage = new CustomSkinDao(context);
		textResId = R.drawable.skin_custom_kb_text_black;
		colorViews = new ImageView[7];
		final Intent intent = getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("image_path");
			customSkin = intent.getParcelableExtra("skin_info");
			if (customSkin != null) {
				brightness = customSkin.getBrightness();
				keyAlpha = customSkin.getKeyAlpha();
				selectedColor = customSkin.getTextColorIndex();
				backgroundFileName = customSkin.getBackgroundPath();
				previewFileName = customSkin.getPreviewPath();
				skinDirectory = customSkin.getPortraitPath();
				// An existing skin's background is loaded here; updatePreview reloads from
				// imagePath only when there is no skin.
				backgroundBitmap = BitmapUtils.loadBitmap(skinDirectory
						+ backgroundFileName);
			}
		}
	}

	private void savePreview(String directory) {
		if (resultBitmap != null) {
			// A new skin gets a fixed preview name; for an existing one, the old file is deleted
			// before being written again.
			if (previewFileName == null) {
				previewFileName = "cutom_preview.jpg";
			} else {
				File previewFile = new File(directory + previewFileName);
				if (previewFile.exists()) {
					previewFile.delete();
				}
				previewFileName = previewFile.getName();
			}
			// Keeps whatever name saveBitmap returns.
			previewFileName = FileUtils.saveBitmap(resultBitmap, directory,
					previewFileName);
		}
	}

	private void initViews() {
		previewView = (ImageView) findViewById(R.id.skin_custom_preview);
		keyAlphaBar = (SeekBar) findViewById(R.id.sb_skin_key_alpha);
		brightnessBar = (SeekBar) findViewById(R.id.sb_skin_bg_brightness);
		// The listeners are attached before setProgress, so the restored values also reach them.
		keyAlphaBar.setOnSeekBarChangeListener(seekBarListener);
		brightnessBar.setOnSeekBarChangeListener(seekBarListener);
		keyAlphaBar.setProgress(keyAlpha);
		brightnessBar.setProgress(brightness);
		// colorViews[i] belongs to color index i + 1.
		colorViews[0] = (ImageView) findViewById(R.id.skin_custom_text_color_black);
		colorViews[1] = (ImageView) findViewById(R.id.skin_custom_text_color_white);
		colorViews[2] = (ImageView) findViewById(R.id.skin_custom_text_color_red);
		colorViews[3] = (ImageView) findViewById(R.id.skin_custom_text_color_yellow);
		colorViews[4] = (ImageView) findViewById(R.id.skin_custom_text_color_blue);
		colorViews[5] = (ImageView) findViewById(R.id.skin_custom_text_color_green);
		colorViews[6] = (ImageView) findViewById(R.id.skin_custom_text_color_purple);
		for (int i = 0; i < colorViews.length; i++) {
			colorViews[i].setOnClickListener(colorListener);
		}
		deleteButton = (Button) findViewById(R.id.skin_delete);
		useButton = (Button) findViewById(R.id.skin_use);
		useButton.setOnClickListener(actionListener);
		deleteButton.setOnClickListener(actionListener);
		// Marks the restored color and sets textResId before the first preview draws the labels.
		selectColor(selectedColor);
		updatePreview();
	}

	/**
	 * Restores the unselected image on all seven views; selectColor only marks the new one, so
	 * calling this first leaves exactly one marked.
	 */
	protected void resetColorViews() {
		colorViews[0].setImageResource(R.drawable.skin_custom_color_black);
		colorViews[1].setImageResource(R.drawable.skin_custom_color_white);
		colorViews[2].setImageResource(R.drawable.skin_custom_color_red);
		colorViews[4].setImageResource(R.drawable.skin_custom_color_blue);
		colorViews[3].setImageResource(R.drawable.skin_custom_color_yellow);
		colorViews[5].setImageResource(R.drawable.skin_custom_color_green);
		colorViews[6].setImageResource(R.drawable.skin_custom_color_purple);
	}

	protected void selectColor(int index) {
		// Index 0 or an unknown index leaves textResId and selectedColor unchanged.
		switch (index) {
		case colorIndexBlack:
			textResId = R.drawable.skin_custom_kb_text_black;
			colorViews[0]
					.setImageResource(R.drawable.skin_custom_color_black_selected);
			selectedColor = colorIndexBlack;
			break;
		case colorIndexWhite:
			textResId = R.drawable.skin_custom_kb_text_white;
			colorViews[1]
					.setImageResource(R.drawable.skin_custom_color_white_selected);
			selectedColor = colorIndexWhite;
			break;
		case colorIndexRed:
			textResId = R.drawable.skin_custom_kb_text_red;
			colorViews[2]
					.setImageResource(R.drawable.skin_custom_color_red_selected);
			selectedColor = colorIndexRed;
			break;
		case colorIndexYellow:
			textResId = R.drawable.skin_custom_kb_text_yellow;
			colorViews[3]
					.setImageResource(R.drawable.skin_custom_color_yellow_selected);
			selectedColor = colorIndexYellow;
			break;
		case colorIndexBlue:
			textResId = R.drawable.skin_custom_kb_text_blue;
			colorViews[4]
					.setImageResource(R.drawable.skin_custom_color_blue_selected);
			selectedColor = colorIndexBlue;
			break;
		case colorIndexGreen:
			textResId = R.drawable.skin_custom_kb_text_green;
			colorViews[5]
					.setImageResource(R.drawable.skin_custom_color_green_selected);
			selectedColor = colorIndexGreen;
			break;
		case colorIndexPurple:
			textResId = R.drawable.skin_custom_kb_text_purple;
			colorViews[6]
					.setImageResource(R.drawable.skin_custom_color_purple_selected);
			selectedColor = colorIndexPurple;
			break;
		case colorIndexNone:
			break;

		default:
			break;
		}
		// busy is cleared on every call, whichever case ran.
		busy = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_skin_custom);
		// initData must run first, because initViews fills the colorViews array it creates and
		// sets the seek bars from the restored values.
		initData();
		initViews();
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SkinSeekBarListener(
			SkinCustomAcitivity.this);

	private View.OnClickListener actionListener = new CustomSkinClickListener(
			SkinCustomAcitivity.this);

	private View.OnClickListener colorListener = new TextColorClickListener(
			SkinCustomAcitivity.this);

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps each bitmap from being recycled twice.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
			foregroundBitmap.recycle();
			foregroundBitmap = null;
		}
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
		if (keyTextBitmap != null && !keyTextBitmap.isRecycled()) {
			keyTextBitmap.recycle();
			keyTextBitmap = null;
		}
		dismissDialog();
	}

	private void saveSkin(String directory) {
		if (!StringUtils.isEmpty(directory)) {
			// A fresh record, filled from the current fields, so settings from a loaded skin carry
			// over only through them.
			CustomSkin customSkin = new CustomSkin();
			customSkin.setBackgroundPath(backgroundFileName);
			customSkin.setPortraitPath(directory);
			customSkin.setBrightness(brightness);
			customSkin.setKeyAlpha(keyAlpha);
			customSkin.setTextColorIndex(selectedColor);
			customSkin.setVersion(2);
			dismissDialog();
			// The static root path is set and the activity closes only when the save succeeds;
			// otherwise the activity stays open.
			if (skinStorage.save(customSkin)) {
				CustomSkin.skinRootPath = backgroundFileName;
				finish();
			}
		}
	}

	final void generateSkin() {
		String directory;
		// A new skin gets a folder under external storage, named by the current time in
		// milliseconds and ending in "/".
		if (StringUtils.isEmpty(skinDirectory)) {
			directory = FileUtils.getExternalStoragePath() + "/DongFang/skin/"
					+ "customSkin" + "/" + System.currentTimeMillis() + "/";
		} else {
			directory = skinDirectory;
		}

		// This must come before scaleAndTint, which replaces resultBitmap.
		savePreview(directory);

		// New skins get a timestamped name; an existing skin keeps its name, so the background is
		// written under the same file name.
		if (backgroundFileName == null) {
			backgroundFileName = System.currentTimeMillis()
					+ "_"
					+ "custom_background_src" + ".jpg";
		}
		// If the background can't be loaded, nothing past the preview is saved.
		final Bitmap backgroundBitmap = loadBackground(directory);
		if (backgroundBitmap != null) {
			FileUtils.saveBitmap(backgroundBitmap, directory,
					backgroundFileName);
			// Stretched to 70% of the screen width by the keyboard body height.
			Bitmap bmp = scaleAndTint(backgroundBitmap, this.keyboardWidth,
					this.keyboardHeight, 1);
			if (bmp != null) {
				FileUtils.saveBitmap(bmp, directory,
						"custom_background_portrait.jpg");
				this.saveSkin(directory);
			}
		}
	}

	final void updatePreview() {
		try {
			// Applies colorIndex so that textResId picks the label image drawn below.
			selectColor(colorIndex);
			final Resources res = getResources();
			foregroundBitmap = BitmapFactory.decodeResource(res,
					R.drawable.skin_custom_kb_fg_bg);
			// The output takes the size of the key image.
			resultBitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(),
					foregroundBitmap.getHeight(), Bitmap.Config.RGB_565);
			keyTextBitmap = BitmapFactory.decodeResource(res, textResId);
			if (customSkin == null && !StringUtils.isEmpty(imagePath)) {
				backgroundBitmap = BitmapUtils.loadBitmap(imagePath);
			}
			Canvas canvas;
			Matrix matrix;
			Paint paint;
			matrix = new Matrix();
			// The background is stretched to the key image's size. A null background throws here,
			// and the catch below leaves the preview as it was.
			matrix.postScale(
					(float) foregroundBitmap.getWidth()
							/ backgroundBitmap.getWidth(),
					(float) foregroundBitmap.getHeight()
							/ backgroundBitmap.getHeight());
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			float scale;
			final ColorMatrix m1 = new ColorMatrix();
			final ColorMatrix m2 = new ColorMatrix();
			scale = brightness * 1.0F / 127.0F;
			m1.reset();
			m1.setScale(scale, scale, scale, 1);
			m2.reset();
			m2.postConcat(m1);
			final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(m2);
			paint.setColorFilter(filter);
			canvas = new Canvas(resultBitmap);
			canvas.drawBitmap(backgroundBitmap, matrix, paint);
			// keys are drawn over the background with the chosen alpha
			paint.setAlpha(keyAlpha);
			canvas.drawBitmap(foregroundBitmap, 0, 0, paint);
			// Labels are drawn with no paint, so neither brightness nor alpha affects them.
			canvas.drawBitmap(keyTextBitmap, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			previewView.setImageBitmap(resultBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
			processingDialog = null;
		}
	}

	final void showDialog() {
		// The dialog is created once and reused until dismissDialog clears it.
		if (processingDialog == null) {
			processingDialog = new InstallSkinDialog(context,
					R.style.defaultDialogTheme);
		}
		processingDialog.setMessage(context.getString(R.string.processing));
		processingDialog.show();
		// The message with code 234 reaches the handler 300 ms later rather than at once.
		handler.sendEmptyMessageDelayed(generateSkinMessage, 300);
	}

	private Handler handler = new RefreshHandler(SkinCustomAcitivity.this);
}

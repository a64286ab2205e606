/*
 * Dialog showing a downloadable skin's title and preview image with one enable button. The
 * activity sets the callback before each show, and the button's click listener gets this dialog so
 * it can reach that callback.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.StringUtils;

/**
 *从皮肤市场下载的皮肤的使用
 *
 */
public class UseSkinDialog extends Dialog {
	
	private Button enableButton;
	private ImageView previewImage;
	private TextView titleView;

	private ImageLoader imageLoader;
	private Context context;

	/**
	 * Field initializers run before the constructor body, so this listener exists before bindViews
	 * attaches it.
	 */
	private View.OnClickListener clickListener = new SkinChoiceClickListener(this);

	/**
	 * Package-visible so SkinChoiceClickListener can reach it; setCallback replaces it on every
	 * use.
	 */
	SkinChoiceListener callback;

	public UseSkinDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.widget_use_skin_dialog);
		this.context = context;
		bindViews();
	}
	private void bindViews() { //与layout绑定
		titleView = (TextView) findViewById(R.id.enabled_title);
		enableButton = (Button) findViewById(R.id.enabled_skin_btn);
		enableButton.setOnClickListener(clickListener);
		previewImage = (ImageView) findViewById(R.id.enabled_preview_image);
		imageLoader = ImageLoader.getInstance(context);
		// default_img is shown while the preview loads and when loading fails.
		imageLoader.setLoadingImage(R.drawable.default_img);
		imageLoader.setFailureImage(R.drawable.default_img);
	}

	public void setCallback(SkinChoiceListener callback) {
		this.callback = callback;
	}

	public void setPreview(String content) { //显示图片
		imageLoader.displayImage(previewImage, content);
	}

	public void setTitle(String title) { //设置标题
		// An empty title leaves the view as it was; since the activity reuses this dialog, an
		// earlier title stays on screen.
		if (!StringUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}

}

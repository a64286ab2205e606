/*
 * Full-width dialog at the top of the screen with an input field for trying the new skin, opened
 * with the soft keyboard requested visible. A layout listener on the anchor view closes it once
 * the keyboard has appeared and then gone away.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;

public class SkinSucceedDialog extends Dialog {
	/**
	 * Set to false by SoftKeyboardListener once the keyboard has been seen; after that, the
	 * keyboard closing dismisses the dialog.
	 */
	boolean autoHide = true; // 自动
	private EditText trySkinInput;//试输入框
	private Window window;
	private ImeLayoutMetrics settings; //用来代表键盘位置
	private Context context;

	View anchorView;

	public SkinSucceedDialog(Context context, int theme, View view) {
		super(context, theme);
		setContentView(R.layout.widget_skinuse_succeed_dialog);
		this.context=context;
		anchorView = view;
		trySkinInput = (EditText) findViewById(R.id.try_skin_editText);
		if (anchorView != null) {
			anchorView.getViewTreeObserver() //注册键盘监听
			.addOnGlobalLayoutListener(new SoftKeyboardListener(this));
		}
		// This must be set before setPosition, which reads the screen width from it.
		settings = ImeLayoutMetrics.getInstance(this.context);//拿到键盘属性
		setPosition(0, 0);
	}
	public void setPosition(int x, int y){
		window = this.getWindow();
		window.setWindowAnimations(R.style.SkindialogWindowAnim);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x;
		lp.y = y;
		// The width comes from ImeLayoutMetrics, with gravity TOP and the given x and y as
		// offsets.
		lp.width = settings.getScreenWidth();//拿到键盘宽度，把移动窗口的宽度设为键盘的宽度
		lp.gravity = Gravity.TOP;
		// The attributes are applied only when the window has no child windows.
		if (!window.hasChildren()) {
			window.setAttributes(lp);
		}
	}
}

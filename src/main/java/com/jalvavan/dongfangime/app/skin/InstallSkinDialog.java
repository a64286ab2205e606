/*
 * Dialog shown while a downloaded skin is installed, with a message line that can be replaced.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.StringUtils;

public class InstallSkinDialog extends Dialog {

	private TextView messageView;

	public InstallSkinDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.widget_install_skin_dialog);
		bindViews();
	}

	private void bindViews() {
		messageView = (TextView) findViewById(R.id.text_msg);
	}

	public void setMessage(String msg) {
		// An empty or null message leaves the text from the layout in place.
		if (!StringUtils.isEmpty(msg)) {
			messageView.setText(msg);
		}
	}
}

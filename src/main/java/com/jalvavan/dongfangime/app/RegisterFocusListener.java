/*
 * On any focus change of a watched field, makes the code layout visible; gaining and losing focus
 * are treated alike. For the password and activation-code fields it also clears the shown error.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

/**
 * 注册页面(获得焦点监听)
 **/
class RegisterFocusListener implements View.OnFocusChangeListener {

	final RegisteredActivity activity;
	
	RegisterFocusListener(RegisteredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		activity.getCodeLayout.setVisibility(View.VISIBLE);
		
		switch(v.getId())
		{
		   case R.id.et_regist_password:	
		   case R.id.ed_regist_activation_code:
			   activity.clearError();
			break;
		}
	}

}

/*
 * Shows the activity_tmp layout, attaches one shared click listener to two text views, and binds
 * an image view that gets no listener; onHttpSuccess only delegates to BaseActivity.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.entity.HttpResult;

public class TmpActivity extends BaseActivity
{
	private TextView textView1;
	private TextView textView2;
	private ImageView imageView;
    /**
     * One instance, built with this activity, serves both text views.
     */
    private View.OnClickListener clickListener = new NoopClickListener(this);


    @Override
	protected void onHttpSuccess(String proName,String result,HttpResult arg2)
	{
		super.onHttpSuccess(proName,result,arg2);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_tmp);
		this.textView1 = (TextView) this.findViewById(R.id.tv_activityTmp_text);
		this.textView1.setOnClickListener(this.clickListener);
		this.textView2 = (TextView) this.findViewById(R.id.tv_activityTmp_text02);
		this.textView2.setOnClickListener(this.clickListener);
		// Kept in a field but given no listener or content here.
		this.imageView = (ImageView) this.findViewById(R.id.iv_activityTmp_img);
	}
}

/*
 * Feedback form: when the submit button is clicked, a message field and a contact field are sent
 * through a FeedbackRequest. The message is trimmed, and an empty one is refused with a toast; the
 * contact is trimmed and sent even when empty. The BaseActivity HTTP callbacks react only to calls
 * that HttpChecker matches to feedbackRequest: they show a progress dialog on start and dismiss it
 * on success, cancel or failure. A result flag of "1" clears both fields.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.request.FeedbackRequest;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.utils.StringUtils;

public class SuggestActivity extends BaseActivity
{
	private EditText leaveMsgEdit;
	private EditText contactEdit;
    Button submitButton;
	private FeedbackRequest feedbackRequest;
    private View.OnClickListener submitClickListener=new SuggestSubmitClickListener(this);// 点击提交按钮
    private TextWatcher leaveMsgWatcher=new LeaveMsgTextWatcher(this);// 留言内容EditText改变动作


    private void initViews()
	{
		this.leaveMsgEdit = ((EditText) this.findViewById(R.id.et_activitySuggest_leaveMsg));
		this.leaveMsgEdit.addTextChangedListener(this.leaveMsgWatcher);
		this.contactEdit = ((EditText) this.findViewById(R.id.et_activitySuggest_contactWay));
		// Scrolling movement lets long contact text scroll inside the field.
		this.contactEdit.setMovementMethod(ScrollingMovementMethod.getInstance());	
		this.submitButton = ((Button) this.findViewById(R.id.btn_activitySuggest_submit));
        this.submitButton.setOnClickListener(this.submitClickListener);
	}

	/**<p>反馈发送方法 */
    private void sendFeedback(String comments,String contactWay)
    {
        // A single request object is kept, so the HTTP callbacks match every later submission
        // against the same instance.
        if(feedbackRequest==null)
        {
            this.feedbackRequest=new FeedbackRequest(this.context);
        }
        this.feedbackRequest.submitFeedback(comments,contactWay);
    }

    /**<p>向服务器提交意见反馈 */
    final void onSubmitClick()
	{
	    String comments=this.leaveMsgEdit.getText().toString().trim();
	    
	    if(StringUtils.isEmpty(comments))
	    {
	        this.showToast(this.getString(R.string.leaveMsg_null_prompt));
	    }
	    else
	    {
	        this.sendFeedback(comments, this.contactEdit.getText().toString().trim());
	    }
	}

	@Override
	protected void onHttpStart(String proName,HttpResult httpResult)
	{
		// Callbacks for other requests are ignored, so this screen's dialog is not shown for
		// unrelated traffic.
		if(HttpChecker.isSameRequest(this.feedbackRequest, proName))
		{
			this.showDefaultProgressDialog();
		}
	}

	@Override
	protected void onHttpSuccess(String proName,String result,HttpResult httpResult)
	{
		if(HttpChecker.isSameRequest(this.feedbackRequest, proName))
		{
		    // Any flag other than "1", including null, gives sendFail and keeps the typed text for
		    // a retry.
		    if("1".equals(this.feedbackRequest.parseResultFlag(result)))
            {
                this.showToast(this.getString(R.string.sendSuccess));
                this.leaveMsgEdit.setText("");
                this.contactEdit.setText("");
            }
            else
            {
                this.showToast(this.getString(R.string.sendFail));
            }
			// Dismissed in both branches, after the toast is shown.
			this.dismissProgressDialog();
		}
	}

	@Override
	protected void onHttpCancel(String proName,HttpResult httpResult)
	{
		if(HttpChecker.isSameRequest(this.feedbackRequest, proName))
		{
			this.dismissProgressDialog();
		}
	}

	@Override
	protected void onHttpFailure(String proName,HttpResult httpResult)
	{
		if(HttpChecker.isSameRequest(this.feedbackRequest, proName))
		{
			this.dismissProgressDialog();
            // A failed request is reported to the user as a server connection failure.
            this.showToast(this.getString(R.string.serverConnectFail));
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        this.setTitleBarEnabled(false);
		this.setContentView(R.layout.activity_suggest);
        this.initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}

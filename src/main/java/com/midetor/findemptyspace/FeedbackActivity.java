/*
 * Collects a feedback form (name, contact type and content) and posts it to the server when submit
 * is tapped. onCreate sets up the title bar, finds the three inputs and the button, and sends both
 * the back button and submit to onClick. onClick checks the fields, builds the request map and
 * hands it to an HttpTask, whose FeedbackSubmitCallback handles the reply.
 */
package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseShareActivity  implements OnClickListener {
    private EditText nameInput = null;
    private EditText contactTypeInput = null;
    private EditText contentInput = null;
    private Button submitButton = null;

  	@Override
    final void initViews() {
    	setContentView(R.layout.activity_feedback);
        
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnForTitleBarLeft:
			this.finish();
			break;
		case R.id.feedback_submit:{
			String name = nameInput.getText().toString();
	        String contactType = contactTypeInput.getText().toString();
	        String content = contentInput.getText().toString();
	        // An empty name is replaced by a fixed default name, so the name field is optional.
	        if(name.equals("")){
	        	name = "匿名";
	        }
	        // Contact type and content are required. The break leaves the switch before any
	        // request is built, and clearing then requesting focus moves the cursor to the failing
	        // field, where its error shows.
	        if (contactType.equals("")){
	        	contactTypeInput.setError(getString(R.string.text_feedback_contract_type_required));
	        	contactTypeInput.clearFocus();
	        	contactTypeInput.requestFocus();
	        	break;
	        }
	        
	        if(content.equals("")){
	        	contentInput.setError(getString(R.string.text_feedback_content_required));
	        	contentInput.clearFocus();
	        	contentInput.requestFocus();
	        	break;
	        }
	        
	        // These keys, including the "contractType" spelling, are the fields the POST sends;
	        // renaming one changes what the server receives.
	        Map<String, String> inputValue = new HashMap<String, String>();
	        inputValue.put("userName", name);
	        inputValue.put("contractType", contactType);
	        inputValue.put("content", content);
	        inputValue.put("platform", "Android");
	        HttpTask  task =new HttpTask(FeedbackActivity.this);
	        task.setCallback(new FeedbackSubmitCallback(this));
	        task.execute(FESCore.getFeedBackUrl(), "post",inputValue);
	        
			break;
		}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleResource(R.string.title_bar_feedback);
        super.setLeftClickListener(this);
        super.setLeftButtonBackground(R.drawable.btn_back);
        super.hideRightButton(); 
        
        // These lookups come after super.onCreate, so they rely on the layout from initViews
        // already being in place.
        this.nameInput = (EditText)super.findView(R.id.feedback_name);
        this.contentInput = (EditText)super.findView(R.id.feedback_content);
        this.contactTypeInput = (EditText)super.findView(R.id.feedback_contracttype);
        this.submitButton = (Button)super.findView(R.id.feedback_submit);
        this.submitButton.setOnClickListener(this);
    }
}

package com.midetor.findemptyspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weltetro.dialog.MessageDialog;
import com.midetor.findemptyspace.model.Flags;

import java.io.File;

/**
 * Settings screen: the account (login, or the user's info when logged in), feedback, about, sharing
 * the app, clearing the cache, and the two system settings. The title bar's left button and Back
 * close it with result 1005, on which MainActivity rebuilds its list.
 */
public class SettingsActivity extends BaseShareActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox autoTraceCheck = null;
	private CheckBox saveFlowCheck = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_settings);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_settings);
		// Set up front so that closing with Back also returns 1005, not only the title bar button.
		setResult(1005);

		((TextView) findView(R.id.setting_user)).setOnClickListener(this);
		((TextView) findView(R.id.setting_feedback)).setOnClickListener(this);
		((TextView) findView(R.id.setting_about)).setOnClickListener(this);
		((TextView) findView(R.id.setting_share)).setOnClickListener(this);
		((TextView) findView(R.id.setting_clear_cache)).setOnClickListener(this);
		autoTraceCheck = (CheckBox) findView(R.id.setting_auto_trace);
		saveFlowCheck = (CheckBox) findView(R.id.setting_save_flow);

		// AutoTrace: location tracking stays on after sorting. SaveFlow: no
		// hotel pictures in the list.
		Flags flags = app.getSystemSettings();
		autoTraceCheck.setChecked(flags.getAutoTrace());
		saveFlowCheck.setChecked(flags.getSaveFlow());
		// The listeners are attached after the stored values are loaded, so setting the boxes does
		// not save them again.
		autoTraceCheck.setOnCheckedChangeListener(this);
		saveFlowCheck.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.finishWithResult(1005);
			break;
		case R.id.setting_user:
			// Checked on each tap, so a login or logout made elsewhere takes effect.
			if (app.getLoginUser() == null) {
				startActivity(new Intent(this, UserLoginActivity.class));
			} else {
				startActivity(new Intent(this, UserInfoActivity.class));
			}
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutAppActivity.class));
			break;
		case R.id.setting_share:
			shareNormalContent();
			break;
		case R.id.setting_clear_cache:
			MessageDialog.showConfirm(this, "确定要清除缓存吗？", new ClearCacheCallback(this));
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both flags are saved from the boxes on every change, so the stored settings always match
		// both boxes.
		Flags flags = new Flags();
		flags.setAutoTrace(autoTraceCheck.isChecked());
		flags.setSaveFlow(saveFlowCheck.isChecked());
		app.saveSystemSettings(flags);
	}

	/** Deletes everything inside the folder; the folder itself stays. */
	static void clearCacheDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles() returns null when dir is not a folder or cannot be read; nothing is deleted
		// then.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// A subfolder is emptied first, since File.delete() removes only empty
					// folders.
					clearCacheDir(file);
				}
				// A failed delete is not reported; that file stays in place.
				file.delete();
			}
		}
	}
}

/*
 * Builds a full-screen, untitled dialog from lz_init_down_toast_warn once, at construction, and
 * reuses it for two prompts. Both update methods push the message and button labels onto the UI
 * thread, rebind both button listeners, then show the dialog. In the cancellable prompt, OK only
 * closes the dialog and the cancel button follows packName. In the forced prompt, OK follows
 * packName and cancel finishes the activity and ends the process. packName is treated as a web
 * address when it starts with "http", otherwise it goes to EgameUtil.goGooglePlay.
 */
package com.dalvevo.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.usdklib.R;

public class LoadingProcessTips {
	public TextView  message,btn_ok,btn_cancel;//消息，确定，取消
	public Dialog mDialog;//对话框
	public Activity mcontext;//上下文
	public LoadingProcessTips(Activity context){
		mcontext=context;
		initLoad();
		
	}
	public void initLoad() {
		// The window animation and soft-input mode are set before the title feature is requested
		// and the content view is set. The three views are looked up afterwards, so they are
		// non-null only once setContentView has run.
		mDialog=new Dialog(mcontext,R.style.Dialog_Fullscreen);
		WindowManager.LayoutParams lp=mDialog.getWindow().getAttributes();
		lp.windowAnimations=R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//取消Android默认title样式
		mDialog.setContentView(R.layout.lz_init_down_toast_warn);//自定义UI样式（对话框）
		message=mDialog.findViewById(R.id.message);
		btn_ok=mDialog.findViewById(R.id.btn_ok);
		btn_cancel=mDialog.findViewById(R.id.btn_cancel);
	}
	/**
	 * Texts are posted to the UI thread, but listeners and show() run on the calling thread. Each
	 * call replaces the listeners left by a previous update call.
	 */
	public void updateCancelTips(final String mes,final String btnOk,final  String btnCancel,final String packName){
		mcontext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				message.setText(mes);
				btn_ok.setText(btnOk);
				btn_cancel.setText(btnCancel);
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(packName.startsWith("https") ||packName.startsWith("http")){
					mDialog.dismiss();
					Uri uri=Uri.parse(packName);
					Intent intent=new Intent(Intent.ACTION_VIEW, uri);
					mcontext.startActivity(intent);
				}else{
					mDialog.dismiss();
					EgameUtil.getInstance().goGooglePlay(mcontext, packName);
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * Same dialog as the cancellable prompt, but the button roles are swapped: OK follows packName
	 * and cancel leaves the app. Nothing here makes the dialog non-cancellable.
	 */
	public void updateForceTips(final String mes,final String btnOk,final  String btnCancel,final String packName){
		mcontext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				message.setText(mes);
				 btn_ok.setText(btnOk);
				 btn_cancel.setText(btnCancel);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the activity and then calls System.exit(0), so the whole process ends
				// rather than returning to the game.
				mcontext.finish();
				System.exit(0);
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(packName.startsWith("https")||packName.startsWith("http")){
					mDialog.dismiss();
					Uri uri=Uri.parse(packName);
					Intent intent=new Intent(Intent.ACTION_VIEW, uri);
					mcontext.startActivity(intent);
				}else{
					mDialog.dismiss();
					EgameUtil.getInstance().goGooglePlay(mcontext, packName);
				}
			}
		});
		mDialog.show();
		}
	

	

}

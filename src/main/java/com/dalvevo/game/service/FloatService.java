/*
 * A bound service that owns at most one FloatView and shows, hides or destroys it on request.
 * Clients bind and receive a FloatViewServiceBinder, whose showFt and hideFt act on the view last
 * stored in mFloatView. The view is stored only by the showFloat and hideFloat overloads that take
 * one. Until then the no-argument calls do nothing. onDestroy destroys the stored view and clears
 * the reference.
 */
package com.dalvevo.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalvevo.game.listener.OnFloatLintener;
import com.dalvevo.game.utiltools.LogTools;
import com.dalvevo.game.widgetView.FloatView;

public class FloatService extends Service{

	private FloatView mFloatView;

	@Override
	public IBinder onBind(Intent intent) {
		LogTools.k("服务绑定");
		// A new binder is returned on every bind. Each one reaches the same service instance and
		// its single mFloatView.
		return new FloatViewServiceBinder();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.k("Service onCreate()++++====");
	}
	/**
	 * Gives a bound client both the service instance and the OnFloatLintener calls. showFt and
	 * hideFt forward to the no-argument showFloat and hideFloat.
	 */
	public class FloatViewServiceBinder extends Binder implements OnFloatLintener{
		public FloatService getService(){
			LogTools.k("拿到服务");
			return FloatService.this;
		}

		@Override
		public void showFt() {
			showFloat();
		}
		@Override
		public void hideFt() {
			hideFloat();
		}
	}
	/**
	 *  显示当前悬浮窗.前提是当前有其悬浮窗
	 */
	public void showFloat(){
		if(mFloatView !=null){
			mFloatView.show();
		}

	}
	/**
	 * 把当前的悬浮窗显示出来
	 * @param fv 当前的悬浮窗
	 */
	public void showFloat(FloatView fv){
		if(fv != null){
			mFloatView=fv;
			mFloatView.show();
		}
	}
	/**
	 * 隐藏一个悬浮窗
	 * @param fv 要隐藏的悬浮窗
	 */
	public void hideFloat(FloatView fv){
		if(fv !=null){
			mFloatView=fv;
			mFloatView.hide();
		}
	}
	/**
	 * 隐藏当前悬浮窗
	 */
	public void hideFloat(){
		if(mFloatView !=null){
			mFloatView.hide();
		}
	}
	/**
	 * 销毁当前悬浮窗
	 */
	public  void destroyFloat(){
		if(mFloatView !=null){
			mFloatView.destroy();
		}
		// Cleared even when it was already null, so a later no-argument show or hide is a no-op
		// until a view is stored again.
		mFloatView =null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTools.k("Service onDestory()");
		destroyFloat();
	}
}

/*
 * Shows the account login dialog as soon as it is constructed, and offers three routes that each
 * end in a signed server call returning an Sdkuid. The routes are name and password, visitor by
 * device id, and Facebook through a Graph token_for_business lookup followed by a verify call. On
 * Status "1", each route reports the uid to the LoginListener, stores it through EgameUtil,
 * records registration and login events, and dismisses the dialog. Any other status toasts the
 * server's msg. Only the password route saves the credentials, which initUserInfo restores into
 * the fields the next time the dialog is built.
 */
package com.dalvevo.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvevo.game.EGameSdk;
import com.dalvevo.game.listener.LoginListener;
import com.dalvevo.game.utiltools.ButtonClickUtil;
import com.dalvevo.game.utiltools.EgameUtil;
import com.dalvevo.game.utiltools.HttpRequestUtilTool;
import com.dalvevo.game.utiltools.HttpcallBack;
import com.dalvevo.game.utiltools.LanucherFacebookEventTools;
import com.dalvevo.game.utiltools.LoadingActivty;
import com.dalvevo.game.utiltools.LogTools;
import com.dalvevo.game.utiltools.MD5Tools;
import com.dalvevo.game.utiltools.ToastTools;
import com.dalvevo.usdklib.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 弹出登录页面，进行账号登录
 */
public class LoginUiDialog {
	
	/**
	 * Used as the dialog's context, for SharedPreferences, for toasts and for launching the
	 * privacy activity.
	 */
	public Activity mActivity;
	public Dialog  mDialog;
	public Button fbButton,visitorBtn;
	public EditText edt_general_name,edt_psw;
	public Button btn_login;
	public Button btn_log_user_service;
	public ToastTools toastTools;
	/**
	 * Copied from EgameUtil once, in the constructor. Later changes to GAME_ID or CLIENT_SECRET
	 * are not seen by this dialog. UgameKey is only passed to getMd5Sign, never put into params.
	 */
	public String Ugameid;
	public String UgameKey;
	public CheckBox checkBox;
	/**
	 * Called with the Sdkuid on every successful route. It is called before the uid is saved and
	 * the dialog dismissed.
	 */
	public LoginListener mloginListener;

	/**
	 * The constructor ends by running initUI, which calls mDialog.show(), so creating this object
	 * puts the dialog on screen immediately.
	 */
	public LoginUiDialog(Activity mActivity, LoginListener mloginListener) {
		this.mActivity = mActivity;
		this.mloginListener = mloginListener;
		this.toastTools = new ToastTools();
		this.Ugameid = EgameUtil.getInstance().GAME_ID;
		this.UgameKey = EgameUtil.getInstance().CLIENT_SECRET;
		initUI();
	}
	
	public void initUI() {
		// Same window setup order as a plain full-screen dialog: the title feature is requested
		// before setContentView, and views are looked up only afterwards.
		mDialog = new Dialog(this.mActivity, R.style.Dialog_Fullscreen);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.lz_tt_login);
		fbButton = mDialog.findViewById(R.id.btn_fb_login);
		visitorBtn = mDialog.findViewById(R.id.btn_vistor_login);
		edt_general_name = mDialog.findViewById(R.id.edt_general_name);
		edt_psw = mDialog.findViewById(R.id.edt_psw);
		btn_log_user_service = mDialog.findViewById(R.id.btn_log_user_service);
		// Must run after the two EditTexts are found, since it writes into them.
		initUserInfo();
		btn_login = mDialog.findViewById(R.id.btn_login);
		checkBox = mDialog.findViewById(R.id.reg_service);

		// Opens the privacy page without the fast-click guard or the agreement check the login
		// buttons use.
		btn_log_user_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPrivacy();
			}
		});

		fbButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A press is ignored whenever ButtonClickUtil.isFastDoubleClick reports true, so a
				// double tap starts at most one request.
				if (ButtonClickUtil.isFastDoubleClick()) {
					return;
				}
				fbLogin();
			}
		});
		visitorBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ButtonClickUtil.isFastDoubleClick()) {
					return;
				}
				visitorLogin();
			}
		});

		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ButtonClickUtil.isFastDoubleClick()) {
					return;
				}
				// Only the password route requires the agreement box to be ticked. The Facebook
				// and visitor buttons skip this check.
				if (!checkBox.isChecked()) {
					toastTools.toast(mActivity, "請同意用戶協議");
				} else {
					loginRes();
				}
			}
		});
		mDialog.show();
	}

	//获取隐私协议
	public void getPrivacy() {

		// Posts only gameId, with no paramSign, to PRIVACY. The response's "url" field is passed
		// through EgameUtil.dec and opened in LoadingActivty under the extra "loadUrl".
		Map<String, String> params = new HashMap<>();
		params.put("gameId", EgameUtil.getInstance().GAME_ID);

		HttpRequestUtilTool.post(EgameUtil.getInstance().PRIVACY,
				params, new HttpcallBack() {

					@Override
					public void onResponse(String response, int id) {
						LogTools.k(response);
						if (response == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A missing "url" key throws JSONException, which is only logged, so
							// nothing opens.
							String url = EgameUtil.getInstance().dec(jsonObject.getString("url"));
							Intent intent = new Intent(mActivity, LoadingActivty.class);
							intent.putExtra("loadUrl", url);
							mActivity.startActivity(intent);
						} catch (JSONException e) {
							LogTools.k("prrvacy" + e.getMessage());
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						toastTools.toast(mActivity, e.getMessage());
					}
				});
	}
	
	public void initUserInfo() {
		// Reads the "login" preferences written by saveUserInfo. The stored password goes through
		// EgameUtil.dec, the counterpart of the aes call used when saving.
		SharedPreferences sp = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
		String userName = sp.getString("userName", "");
		String userPwd = EgameUtil.getInstance().dec(sp.getString("userPwd", ""));
		// The thresholds match the lower bounds loginRes enforces. A name shorter than 4 or a
		// decoded password shorter than 6 leaves its field empty.
		if (userName.length() >= 4) {
			edt_general_name.setText(userName);
		}
		if (userPwd.length() >= 6) {
			edt_psw.setText(userPwd);
		}
	}

	public void saveUserInfo(String userName, String pwd) {
		// Writes the values exactly as typed, after trimming, with the password passed through
		// EgameUtil.aes. commit() writes synchronously on the calling thread.
		SharedPreferences sp = mActivity.getSharedPreferences("login", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.putString("userPwd", EgameUtil.getInstance().aes(pwd));
		editor.commit();
	}
	
	/**
	 * Validates the trimmed fields, then posts gameId, userName and the aes form of the password,
	 * plus paramSign, to LOGINURL.
	 */
	public void loginRes() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", Ugameid);
		String userName = edt_general_name.getText().toString().trim();
		String pwd = edt_psw.getText().toString().trim();

		// Both limits are inclusive. For example, "abc" (3) and a 17-character name are rejected
		// with a toast, while "abcd" (4) through 16 characters pass. The password is checked the
		// same way with a range of 6 to 16.
		if (userName.length() < 4 || userName.length() > 16) {
			toastTools.toast(mActivity, EgameUtil.getInstance().getStringResource(R.string.user_input_username_tips));
			return;
		}

		if (pwd.length() < 6 || pwd.length() > 16) {
			toastTools.toast(mActivity, EgameUtil.getInstance().getStringResource(R.string.user_input_pwd_tips));
			return;
		}

		String password = EgameUtil.getInstance().aes(pwd);
		params.put("userName", userName);
		params.put("pwd", password);
		// Added after every other entry, so getMd5Sign receives gameId, userName and pwd together.
		// Anything put after this point would be sent but not passed to the signer.
		params.put("paramSign", MD5Tools.getMd5Sign(params, UgameKey));

		HttpRequestUtilTool.post(EgameUtil.getInstance().LOGINURL, params,
				new HttpcallBack() {

					@Override
					public void onResponse(String response, int id) {
						LogTools.d("result===" + response);
						try {
							if (response == null) {
								return;
							}
							JSONObject jsonObject = new JSONObject(response);
							// The status is compared as the string "1". A missing Status or Sdkuid
							// key throws JSONException, and the catch below turns it into a toast.
							if (jsonObject.getString("Status").equals("1")) {
								String sdkUid = jsonObject.getString("Sdkuid");
								mloginListener.Success(sdkUid);
								EgameUtil.getInstance().saveClientUserId(sdkUid);
								LanucherFacebookEventTools.getInstance().registrationTrack(mActivity, sdkUid, "");
								LanucherFacebookEventTools.getInstance().loginTrack(mActivity, sdkUid, "");
								// Saving happens only after the listener, uid storage and tracking
								// calls. If any of them throws, the credentials are not stored and
								// the dialog stays open.
								saveUserInfo(userName, pwd);
								mDialog.dismiss();
							} else {
								String msg = jsonObject.getString("msg");
								toastTools.toast(mActivity, msg);
							}
						} catch (JSONException e) {
							toastTools.toast(mActivity, e.getMessage());
						}
					}

					@Override
					public void onError(Call call, Exception e,
							int id) {
						toastTools.toast(mActivity, e.getMessage());
					}
				});

	}

	/**
	 * Takes the Graph response body and reads token_for_business from it. It then posts gameId,
	 * token and paramSign to FACEBOOK_BINDING_VERIFY and handles Status "1" like the other routes,
	 * minus saveUserInfo. JSON errors here are only printed, with no toast. A null jsonInfo throws
	 * from the JSONObject constructor, which is not caught here.
	 */
	private void parseVerifyJson(String jsonInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "gameId",Ugameid);

		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			String token = jsonObject.getString("token_for_business");
			params.put("token", token);
			params.put("paramSign", MD5Tools.getMd5Sign(params, UgameKey));
			HttpRequestUtilTool.post(EgameUtil.
							getInstance().FACEBOOK_BINDING_VERIFY, params,
					new HttpcallBack() {

						@Override
						public void onResponse(String response,
								int id) {
							LogTools.i("关联Facebook返回结果： "+response);
							if (response == null) {
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.getString("Status").equals("1")) {
									String sdkUid = jsonObject
											.getString("Sdkuid");
									EgameUtil.getInstance().saveClientUserId(sdkUid);

									mloginListener.Success(sdkUid);
									LanucherFacebookEventTools.getInstance().registrationTrack(mActivity, sdkUid, "");
									LanucherFacebookEventTools.getInstance().loginTrack(mActivity, sdkUid, "");
									mDialog.dismiss();
								} else {
									String msg = jsonObject
											.getString("msg");
									toastTools.toast(mActivity,msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Call call, Exception e,
								int id) {
							toastTools.toast(mActivity, e.getMessage());
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void loginForFacebook() {
		
		// Used after a fresh Facebook login. getCurrentAccessToken() is read again here, so this
		// relies on the SDK having set the token before onSuccess runs.
		String facebookUrl = "https://graph.facebook.com/me?fields=token_for_business&access_token="
				+ AccessToken.getCurrentAccessToken().getToken();

		// 不记录访问令牌
		LogTools.d("LOin-loin4fb-facebookUrl");
		
		HttpRequestUtilTool.get(facebookUrl, new HttpcallBack() {
			
			@Override
			public void onResponse(String response, int id) {
				LogTools.k("LogDialog->loginfb,返回="+response);
				// The dialog is dismissed as soon as Graph answers, before verification. So a
				// failed verify only shows a toast, with the dialog already gone.
				mDialog.dismiss();
				parseVerifyJson(response);
				
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				toastTools.toast(mActivity, e.getMessage());
			}
		});
	}
	
	public void fbLogin() {
		// Two paths. With no token, or an expired one, it starts Facebook login and handles the
		// result in the registered callback. With a valid token, it skips straight to the Graph
		// lookup, and the dialog stays open until parseVerifyJson succeeds.
		if (AccessToken.getCurrentAccessToken() == null
				|| AccessToken.getCurrentAccessToken().isExpired()) {
			LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("email", "public_profile"));
			LogTools.k("注册facebook callback");
			// The callback is registered on the shared EGameSdk.callbackManager after
			// logInWithReadPermissions has been called. onSuccess continues with loginForFacebook,
			// while cancel is only logged and an error is shown as a toast.
			LoginManager.getInstance().registerCallback(EGameSdk.callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					loginForFacebook();
				}

				@Override
				public void onCancel() {
					LogTools.d("facebook login cancel");
				}

				@Override
				public void onError(FacebookException exception) {
					LogTools.d("facebook login error" + exception);
					new ToastTools().toast(mActivity, exception.getMessage());
				}
			});
		} 
		else{
			// Same Graph request as loginForFacebook, but without dismissing the dialog when the
			// response arrives.
			String facebookUrl = "https://graph.facebook.com/me?fields=token_for_business&access_token="
					+ AccessToken.getCurrentAccessToken().getToken();
			// 不记录访问令牌
			LogTools.d("access_token request");
			
			HttpRequestUtilTool.get(facebookUrl, new HttpcallBack() {
				
				@Override
				public void onResponse(String response, int id) {
					LogTools.k("fb登录的response="+response);
					parseVerifyJson(response);
				}
				
				@Override
				public void onError(Call call, Exception e,
						int id) {
					LogTools.k("facebook第二次登录 onError,exception"+e);
					toastTools.toast(mActivity, e.getMessage());
				}
			});
		}
	}

	/**
	 * 游客登录
	 */
	public void visitorLogin() {
		// An empty device id stops the visitor route with a "network error" toast and no request.
		// Otherwise gameId, deviceId and paramSign are posted to GUESTLOG.
		String deviceId = EgameUtil.getInstance().getDeviceId(mActivity);
		if ("".equals(deviceId)) {
			toastTools.toast(mActivity, "network error");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", Ugameid);
		params.put("deviceId", deviceId);
		// As in loginRes, the signature is added last so that it covers both gameId and deviceId.
		params.put("paramSign", MD5Tools.getMd5Sign(params, UgameKey));
		HttpRequestUtilTool.post(EgameUtil.getInstance().GUESTLOG, params,
				new HttpcallBack() {

					@Override
					public void onResponse(String response, int id) {
						if (response == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("Status").equals("1")) {
								String sdkUid = jsonObject.getString("Sdkuid");
								mloginListener.Success(sdkUid);
								EgameUtil.getInstance().saveClientUserId(sdkUid);
								LanucherFacebookEventTools.getInstance().registrationTrack(mActivity, sdkUid, "");
								LanucherFacebookEventTools.getInstance().loginTrack(mActivity, sdkUid, "");
								mDialog.dismiss();
							} else {
								String msg = jsonObject.getString("msg");
								toastTools.toast(mActivity, msg);
							}
						} catch (JSONException e) {
							toastTools.toast(mActivity, e.getMessage());
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						toastTools.toast(mActivity, e.getMessage());
					}
				});
	}

	
}

/*
 * Login screen that checks a phone number, password and image verification code, then sends them
 * to the server on a background thread. Opening it refills the fields from stored preferences,
 * then deletes the stored login keys and clears the WebView cookies. A successful reply saves the
 * returned profile, broadcasts a login event inside the app and finishes. A failed one loads a new
 * code image and shows the server's message. The register and forgot-password buttons start other
 * activities.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gov.calnovan.ASCIIUtils;
import cn.gov.calnovan.Constants;
import cn.gov.calnovan.LoadCodePictrue;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends Activity{
	
	/**
	 * Request code for RegisterActivity; its phone and password are copied into the fields only
	 * when it also returns RES_REG_CODE.
	 */
	public static final int REQ_REG_CODE = 3000;
	public static final int RES_REG_CODE = 3001;
	
	private ImageView imageView;
	private String picUrl = "http://www.police-portal.example/wsga/app/tools/img_code.json?token=";
	private ProgressDialog pd;
	private SharedPreferences sharedPreferences;

	HashMap<String,Object> result = null;
	
	private EditText textUsername = null;
	private EditText textPassword = null;
	private EditText textCode = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		TitleView title = (TitleView) findViewById(R.id.title);
		title.setTitle(R.string.title_activity_login);

		title.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
		textUsername = (EditText) findViewById(R.id.et_login_phone);
		// The saved phone and password are read into the fields here, before the same keys are
		// removed below; swapping the order would leave the fields empty.
		textUsername.setText(sharedPreferences.getString("umobile", ""));
		textPassword = (EditText) findViewById(R.id.et_login_pwd);
		textPassword.setText(sharedPreferences.getString("pwd", ""));
		textCode = (EditText) findViewById(R.id.et_login_code);
		textCode.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		
		imageView = (ImageView) findViewById(R.id.imageCode);

		// Asks LoadCodePictrue to fetch picUrl into imageView using the shared preference file;
		// tapping the image asks again.
		new LoadCodePictrue().getPicture(picUrl,imageView , getSharedPreferences("my_pref" , MODE_PRIVATE));

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LoadCodePictrue().getPicture(picUrl,imageView , getSharedPreferences("my_pref" , MODE_PRIVATE));
			}
		});
		
		// Removes every stored login key and then clears the cookies, so each opening of this
		// screen starts logged out.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("mycookie");
		editor.remove("uid");
		editor.remove("umobile");
		editor.remove("pwd");
		editor.remove("ustate");
		editor.remove("uemail");
		editor.remove("udrivernum");
		editor.remove("uplatenum");
		editor.remove("upassport");
		editor.remove("auth");
		editor.commit();
		
		logoutCookie();
	}
	
	@SuppressWarnings("deprecation")
	private void logoutCookie(){
		CookieSyncManager.createInstance(LoginActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
	}

	public void onClick(View v){
 		switch (v.getId()){
			case R.id.btn_login:
 			      // Checks run only when a network is usable, in the order empty phone, phone not
 			      // 11 characters, empty password, empty code, and only the first failure is
 			      // reported; e.g. a 10-character phone gives the wrong-number toast even if the
 			      // code is blank.
 			      if (isConnectingToInternet()) {
 					 
					 if ("".equals(textUsername.getText().toString())) {
							Toast toast = Toast.makeText(LoginActivity.this, "请输入注册时的手机号码", Toast.LENGTH_SHORT);
							toast.show();
					  }else if(textUsername.getText().toString().length()!=11){
							Toast toast = Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
							toast.show();
					  }else if ("".equals(textPassword.getText().toString())) {
							Toast toast = Toast.makeText(LoginActivity.this, "请输入登录密码", Toast.LENGTH_SHORT);
							toast.show();
					  }else if ("".equals(textCode.getText().toString())) {
							Toast toast = Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
							toast.show();
					  } else {
						 // The dialog cannot be cancelled and stays until login's onPostExecute
						 // dismisses it, so pd must be set before login() runs.
						 pd = ProgressDialog.show(this, null, "正在登录，请稍候...", true,false);
						 login();
					 }
					
				}
				break;
			case R.id.btn_register:
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class),REQ_REG_CODE);
				break;
			case R.id.btn_forgetpwd:
				Intent intent = new Intent();
				intent.putExtra("title", getResources().getString(R.string.title_activity_forget_pwd));
				intent.putExtra("url", "http://203.0.113.10:28084"+getResources().getString(R.string.title_activity_forget_pwd_));
				intent.setClass(LoginActivity.this, WebViewActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_REG_CODE && resultCode == RES_REG_CODE){
			// Fills the fields from RegisterActivity's umobile and upwd result extras.
			textUsername.setText(data.getStringExtra("umobile"));
			textPassword.setText(data.getStringExtra("upwd"));
		}
	}

	/**
	 * Returns false with a toast when there is no available active network, or when the mobile
	 * network is connected through the cmwap APN; otherwise it returns true, even when there is no
	 * mobile network info.
	 */
	public boolean isConnectingToInternet() {
		boolean status = true;
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = connectivity.getActiveNetworkInfo();
		if (netWrokInfo != null && netWrokInfo.isAvailable()) {
			NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			String currentAPN = mobileInfo == null ? null : mobileInfo.getExtraInfo();
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if ("cmwap".equals(currentAPN) && NetworkInfo.State.CONNECTED.equals(mobile)) {
				Toast toast = Toast.makeText(LoginActivity.this, "cmwap网络不可用，请选择cmnet网络", Toast.LENGTH_SHORT);
				toast.show();
				status = false;
			}
		} else {
			Toast toast = Toast.makeText(LoginActivity.this, "当前的网络不可用，请开启网络", Toast.LENGTH_SHORT);
			toast.show();
			status = false;
		}
		return status;
	}
	
	private void login(){
		new AsyncTask<Void,Void,HashMap<String,Object>>(){
			@Override
			protected HashMap<String,Object> doInBackground(Void... params) {
				// Starts out as a failure; only a sendGet that returns without throwing sets code
				// 0 and stores the raw response as msg.
				HashMap<String,Object> result = new HashMap<String, Object>();
				result.put("code", 1);
				result.put("msg", "登录失败");
				try{
					String msg = HttpUtil.getInstance().sendGet(
							"http://www.police-portal.example/wsga/app/user/login.json",
							"umobile=" + URLEncoder.encode(textUsername.getText().toString(), "UTF-8") + "&upwd="
									+ URLEncoder.encode(textPassword.getText().toString(), "UTF-8")+"&img_code="+URLEncoder.encode(textCode.getText().toString(), "UTF-8")+"&token=",
							getSharedPreferences("my_pref", MODE_PRIVATE));
					result.put("code", 0);
					result.put("msg", msg);
				}catch(Exception e){
					result.put("code", 1);
					result.put("msg", "登录失败");
				}
				return result;
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				pd.dismiss();
				if(result != null) {
					// code is not checked; msg is always parsed. After a failure, msg holds the
					// fixed failure text, so nextValue returns a String and the cast to JSONObject
					// throws ClassCastException, which the catch turns into the failure toast.
					JSONTokener jsonParser = new JSONTokener(result.get("msg").toString());
					try {
						JSONObject jo = (JSONObject) jsonParser.nextValue();
						// statu must hold an integer, or the cast throws into the catch; 0 means
						// success, and any other value is a failure whose message is read from
						// result.type.
						int code = (Integer) jo.get("statu");
						JSONObject resultMsg = jo.getJSONObject("result");
						if(code == 0){ //success
							String umobile = resultMsg.getString("umobile");
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
							sharedPreferences = getSharedPreferences("my_pref",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Saves the returned profile and the typed password; a missing key
							// makes getString or getBoolean throw JSONException before commit, so
							// nothing is saved.
							editor.putString("uid", resultMsg.getString("uid"));
							editor.putString("umobile", resultMsg.getString("umobile"));
							editor.putString("pwd", textPassword.getText().toString());
							editor.putString("ustate", resultMsg.getString("ustate"));
							editor.putString("uemail", resultMsg.getString("uemail"));
							editor.putString("udrivernum", resultMsg.getString("udrivernum"));
							editor.putString("uplatenum", resultMsg.getString("uplatenum"));
							editor.putString("upassport", resultMsg.getString("upassport"));
							editor.putBoolean("auth", resultMsg.getBoolean("auth"));
							editor.commit();
							Intent intent = new Intent();
							// The broadcast is limited to this app's package and carries the login
							// command type, code 0 and the phone number as msg.
							intent.setAction("cn.gov.teltevel");
							intent.setPackage(getPackageName());
							intent.putExtra("type", Constants.CMD_TYPE_LOGIN);
							intent.putExtra("code", 0);
							intent.putExtra("msg", umobile);
							sendBroadcast(intent);
							LoginActivity.this.finish();
						}else{
							// After a failed login a fresh code image is fetched, because the old
							// one cannot be reused, and result.type is shown after
							// ASCIIUtils.ascii2Native converts it.
							new LoadCodePictrue().getPicture(picUrl,imageView , getSharedPreferences("my_pref" , MODE_PRIVATE));
							Toast.makeText(LoginActivity.this, ASCIIUtils.ascii2Native(resultMsg.getString("type")), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException | ClassCastException e) {
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}
}

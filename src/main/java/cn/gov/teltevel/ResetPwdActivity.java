/*
 * Changes the signed-in user's password. The submit click checks connectivity and the three
 * fields, shows a blocking progress dialog, and resetpwd sends the old and new passwords in a
 * background request. On a "statu" of 0 it clears stored login keys from "my_pref", broadcasts a
 * relogin command and closes. Any other status shows the server's message, and a failed or
 * unparseable response shows "修改失败".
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
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.gov.calnovan.ASCIIUtils;
import cn.gov.calnovan.Constants;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 重置密码界面
 *
 */

public class ResetPwdActivity extends Activity {

	private EditText oldp;
	private EditText newp;
	private EditText newp2;
	/**
	 * This is assigned only after a successful change.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Created in onClick just before resetpwd and dismissed in onPostExecute, so it must exist
	 * before the task finishes.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);

		TitleView titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_activity_reset_pwd);
		titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		oldp = (EditText) findViewById(R.id.oldp);
		newp = (EditText) findViewById(R.id.newp);
		newp2 = (EditText) findViewById(R.id.temp);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:
			Toast toast;
			// When this returns false, it has already shown its own toast, so nothing else is
			// shown.
			if (isConnectingToInternet()) {
				// Checks run in order: old password present, new password present and at least 8
				// characters, confirmation present, then match. For example, a new password of
				// "abc12345" has 8 characters and passes the length check.
				if ("".equals(this.oldp.getText().toString())) {
					toast = Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT);
					toast.show();
				} else if ("".equals(this.newp.getText().toString())
						|| this.newp.getText().toString().length() < 8) {
					toast = Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT);
					toast.show();
				} else if ("".equals(this.newp2.getText().toString())) {
					toast = Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT);
					toast.show();
				} else if (!this.newp.getText().toString()
						.equals(this.newp2.getText().toString())) {
					toast = Toast.makeText(this, "两次输入的密码不一致",	Toast.LENGTH_SHORT);
					toast.show();
				}else {
					// The dialog is indeterminate and cannot be cancelled, so it blocks input
					// until onPostExecute dismisses it.
					pd = ProgressDialog.show(this,null, "正在修改，请稍候...",true, false);
					resetpwd();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false when there is no available active network, or when the mobile network is
	 * connected with the "cmwap" APN, even if another network is active.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		if (netWrokInfo == null || !netWrokInfo.isAvailable()) {
			Toast toast = Toast.makeText(this, "当前的网络不可用，请开启网络",Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else {
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			String currentAPN = mobileInfo == null ? null : mobileInfo.getExtraInfo();
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if ("cmwap".equals(currentAPN) && NetworkInfo.State.CONNECTED.equals(mobile)) {
				Toast toast = Toast.makeText(this, "cmwap网络不可用，请选择cmnet网络",Toast.LENGTH_SHORT);
				toast.show();
				return false;
			} else {
				return true;
			}
		}
	}

	private void resetpwd() {
		
		new AsyncTask<Void, Void, HashMap<String, Object>>(){

			@Override
			protected HashMap<String,Object> doInBackground(Void... params) {
				
				HashMap<String,Object> result = new HashMap<String,Object>();
				result.put("code", 1);
				result.put("msg", "修改失败");
				
				try{
					// Both passwords are URL-encoded as UTF-8 before being appended.
					String json = HttpUtil.getInstance().sendGet("http://www.portal.example/wsga/app/user/editpwd.json", "opwd=" + URLEncoder.encode(oldp.getText().toString(), "UTF-8") + "&npwd=" + URLEncoder.encode(newp.getText().toString(), "UTF-8"), getSharedPreferences("my_pref", MODE_PRIVATE));
					result.put("code", 0);
					result.put("msg", json);
				}catch(Exception e){
					result.put("code", 1);
					result.put("msg", "修改失败");
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(HashMap<String,Object> result){
				// The dialog is dismissed before parsing, so it closes on every outcome.
				pd.dismiss();
				if(result != null){
					// If nextValue yields something other than a JSONObject, for example the
					// non-JSON failure text, the cast throws ClassCastException and the failure
					// toast is shown.
					JSONTokener jsonParser = new JSONTokener(result.get("msg").toString()); 
					try {
						JSONObject jo = (JSONObject) jsonParser.nextValue();
						int code = (Integer)jo.get("statu");
						if(code == 0){
							Toast.makeText(ResetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Stored session and profile keys are removed, and commit() writes
							// them synchronously before the relogin broadcast is sent.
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
							Intent intent = new Intent();
							// Receivers of this action get type CMD_TYPE_RELOGIN with code 1.
							intent.setAction("cn.gov.teltevel");
							intent.putExtra("type", Constants.CMD_TYPE_RELOGIN);
							intent.putExtra("code", 1);
							sendBroadcast(intent);
							finish();
						}else{
							Toast.makeText(ResetPwdActivity.this, ASCIIUtils.ascii2Native(jo.getJSONObject("result").getString("type")), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException | ClassCastException e) {
						e.printStackTrace();
						Toast.makeText(ResetPwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}.execute();
	}

}

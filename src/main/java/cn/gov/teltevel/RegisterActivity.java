/*
 * Runs a phone-number registration screen. onCreate wires the views, loads a picture code and sets
 * up the first region spinner, and onStart fetches the region tree on a background thread into
 * that spinner. Choosing an entry with a non-empty gid shows and fills the next spinner, so three
 * cascading levels lead to the gid that getGid reads from spinner3's tag. getCode requests an SMS
 * code while a one-second timer counts the button down. sendReg validates the form step by step,
 * posts it, and on success returns the phone number and password to the caller.
 */
package cn.gov.teltevel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.teltevel.api.AuthentApi;
import cn.gov.teltevel.entity.Authent;
import cn.gov.calnovan.ASCIIUtils;
import cn.gov.calnovan.LoadCodePictrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * 用户注册
	 * 
	 */

	public class RegisterActivity extends Activity {

		private Timer timer;// 定时器
		/**
		 * Written by the timer thread and read on the UI thread; it is reset to 60 only when it
		 * reaches 0.
		 */
		private int countdown = 60;// 获取手机验证码的倒计时（秒）
		private Button btn_code;
		private EditText textUsername, textCode, textPassword1, textPassword2, textImgCode;
		/**
		 * getCode sets this only after the server confirms the SMS was sent; sendReg overwrites it
		 * with the typed number before posting.
		 */
		private String umobile = "";
		/**
		 * mobile_code, upwd and gid are captured on the UI thread in sendReg and then read by its
		 * background task, so they must be set before execute().
		 */
		private String mobile_code= "";
		private String upwd = "";
		private String gid = "";
		private String imgCode = "";
		/**
		 * Passed with the "my_pref" preferences to LoadCodePictrue, both on creation and on each
		 * tap of the image.
		 */
		private String picUrl = "http://www.portal.example/wsga/app/tools/img_code.json?token=";
		private ImageView imageView;
		
		/**
		 * listAdapter2 and listAdapter3 stay null until the first selection that needs that level;
		 * listAdapter1 exists from onCreate onward.
		 */
		private ListAdapter listAdapter1;
		private ListAdapter listAdapter2;
		private ListAdapter listAdapter3;
		/**
		 * Each spinner's tag holds the Authent currently selected in it, which getGid reads
		 * instead of the adapter.
		 */
		private Spinner spinner1;
		private Spinner spinner2;
		private Spinner spinner3;
		private CheckBox checkBox1;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_register);
			
			TitleView titleView = (TitleView)findViewById(R.id.title);
			titleView.setTitle(R.string.title_activity_register);
			titleView.setTitleLeftImg(R.drawable.ic_left, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}});
			
			btn_code = (Button) findViewById(R.id.btn_code);
			textUsername = (EditText) findViewById(R.id.textUsername);
			textCode = (EditText) findViewById(R.id.textCode);
			textPassword1 = (EditText) findViewById(R.id.textPassword1);
			textPassword2 = (EditText) findViewById(R.id.textPassword2);
			textImgCode = (EditText)findViewById(R.id.et_img_code);
			imageView = (ImageView)findViewById(R.id.et_imageCode);
			spinner1 = (Spinner)findViewById(R.id.spinner1);
			spinner2 = (Spinner)findViewById(R.id.spinner2);
			spinner3 = (Spinner)findViewById(R.id.spinner3);
			checkBox1 = (CheckBox)findViewById(R.id.checkBox1);

			//获取并显示图片 ,点击刷新图片
			new LoadCodePictrue().getPicture(picUrl,imageView,getSharedPreferences("my_pref", MODE_PRIVATE));
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// 加载验证码图片
					new LoadCodePictrue().getPicture(picUrl,imageView,getSharedPreferences("my_pref", MODE_PRIVATE));
				}
			});
			
			// This must run here so that listAdapter1 exists before onStart calls getAuthent;
			// otherwise that fetch's null check would drop the result.
			initSpinner1();
		}
		
		public void initSpinner1(){
			
			List<Authent> list = new ArrayList<Authent>();
			Authent authent = new Authent();
			authent.gname = "----请选择----";
			list.add(authent);
			listAdapter1 = new ListAdapter();
			spinner1.setAdapter(listAdapter1);
			spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					Authent authent = listAdapter1.getList().get(pos);
					spinner1.setTag(authent);
					// The placeholder entry has no gid, so selecting it hides both lower levels
					// rather than opening children.
					if (!TextUtils.isEmpty(authent.gid)) {
						initSpinner2(authent);
					}else{
						spinner2.setVisibility(View.GONE);
						spinner3.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			listAdapter1.setList(list);
			listAdapter1.notifyDataSetChanged();
		}
			
		public void initSpinner2(Authent pauthent){
			
			spinner2.setVisibility(View.VISIBLE);
			// The adapter and listener are created once, and later calls only swap the list, so no
			// duplicate listeners are attached.
			if (listAdapter2 == null) {
				listAdapter2 = new ListAdapter();
				spinner2.setAdapter(listAdapter2);
				spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						Authent tauthent = listAdapter2.getList().get(pos);
						spinner2.setTag(tauthent);
						if (!TextUtils.isEmpty(tauthent.gid)) {
							initSpinner3(tauthent);
						}else{
							spinner3.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
					
				});
			}
			// setList prepends a placeholder, so index 0 is always "----请选择----" and the selection
			// is reset to it for each new parent.
			listAdapter2.setList(pauthent.authent);
			spinner2.setSelection(0);
		}
		
		public void initSpinner3(Authent pauthent){
			spinner3.setVisibility(View.VISIBLE);
			if (listAdapter3 == null) {
				listAdapter3 = new ListAdapter();
				spinner3.setAdapter(listAdapter3);
				spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// This is the last level, so it only records the choice for getGid.
						Authent tauthent = listAdapter3.getList().get(pos);
						spinner3.setTag(tauthent);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
			listAdapter3.setList(pauthent.authent);
			spinner3.setSelection(0);
		}
		
		/**
		 * Only a third-level choice counts. The method returns "" when spinner3 is hidden, nothing
		 * is tagged, or the placeholder is tagged, and sendReg treats "" as "no region chosen".
		 * For example, picking a second-level entry with an empty gid hides spinner3, so this
		 * returns "".
		 */
		public String getGid(){
			if (spinner3.getVisibility() == View.VISIBLE) {
				Authent tauthent = (Authent)spinner3.getTag();
				if (tauthent != null && !TextUtils.isEmpty(tauthent.gid)) {
					return tauthent.gid;
				}
			}
			return "";
		}

		@Override
		protected void onStart() {
			super.onStart();
			// The region tree is fetched again each time the screen becomes visible.
			getAuthent();
		}
		// 点击事件监听
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_code:
				getCode();
				break;
			case R.id.btn_register:
				sendReg();
				break;
			case R.id.txt_xieyi:
				startActivity(new Intent(this, AgreementActivity.class));
				break;
			}

		}

		/**
		 * Checks the phone format and then a non-empty picture code before starting the countdown
		 * or the request.
		 */
		public void getCode() {
			String temp_umobile = this.textUsername.getText().toString();

			if (!BaseUtil.isMobileNO(temp_umobile)) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else{
				
				imgCode = textImgCode.getText().toString();
				
				if(TextUtils.isEmpty(imgCode)){
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else{
					// Cancelling any earlier timer means only one task decrements countdown.
					if (timer != null) {
						timer.cancel();
					}
					btn_code.setBackgroundResource(R.drawable.buttonshape_code_);
					btn_code.setEnabled(false);
					timer = new Timer();
					// With delay 0 and period 1000, the first tick runs at once and shows 59.
					// After 60 ticks countdown reaches 0, and the button is re-enabled with
					// countdown back at 60. The button stays disabled for the whole countdown,
					// even if the request fails.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							countdown--;
							// 在UI线程更新按钮
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (countdown > 0) {
										btn_code.setText(countdown + "秒后重新获取");
									} else {
										btn_code.setBackgroundResource(R.drawable.buttonshape_code);
										btn_code.setText("获取短信验证码");
										timer.cancel();
										countdown = 60;
										btn_code.setEnabled(true);
									}
								}
							});
						}
					}, 0, 1000);

					new AsyncTask<Void, Void, HashMap<String, Object>>(){

						@Override
						protected HashMap<String,Object> doInBackground(Void... params) {
							
							HashMap<String,Object> result = new HashMap<String,Object>();
							// On failure, msg is "请求失败", which is not JSON, so onPostExecute's
							// JSONObject constructor throws and the failure toast is shown; the
							// "code" key is never read.
							result.put("code", 1);
							result.put("msg", "请求失败");
							try{
								String umobile = textUsername.getText().toString();
								String json = HttpUtil.getInstance().sendGet("http://www.portal.example/wsga/app/user/mobile_code.json", "umobile=" + umobile+"&img_code=" + imgCode + "&token=", getSharedPreferences("my_pref", MODE_PRIVATE));
								result.put("code", 0);
								result.put("msg", json);
								result.put("umobile", umobile);
							}catch(Exception e){
								result.put("code", 1);
								result.put("msg", "请求失败");
							}
							return result;
						}
						
						@Override
						protected void onPostExecute(HashMap<String,Object> result){
							
							if(result != null){
								try {
									JSONObject json = new JSONObject(result.get("msg").toString());
									// A "statu" value of 0 means success. Any other value shows
									// result.type from the response, converted by
									// ASCIIUtils.ascii2Native.
									int code = (Integer)json.get("statu");
									if(code == 0){
										Toast.makeText(RegisterActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
										umobile = "" + result.get("umobile");
									}else{
										umobile = "";
										Toast.makeText(RegisterActivity.this, ASCIIUtils.ascii2Native(json.getJSONObject("result").getString("type")), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					}.execute();
				}
			}
		}

		/**
		 * Checks run in this order: agreement ticked, phone number present and valid, SMS code,
		 * password present and at least 8 characters, confirmation present and equal, then region.
		 * The first failure shows its toast and stops; for example, a 7-character password gives
		 * "密码至少8位".
		 */
		public void sendReg() {
			
			if(!checkBox1.isChecked()){
				Toast.makeText(this, "请先阅读协议并同意", Toast.LENGTH_SHORT).show();
			}else{
				umobile = this.textUsername.getText().toString();
				if (TextUtils.isEmpty(umobile)) {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					
					if (!BaseUtil.isMobileNO(umobile)) {
						Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}else{
						
						mobile_code = this.textCode.getText().toString();
						if (TextUtils.isEmpty(mobile_code)) {
							Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
						}else{
							
							upwd = this.textPassword1.getText().toString();
							if (TextUtils.isEmpty(upwd)) {
								Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
							}else{
								if(upwd.length() < 8){
									Toast.makeText(this, "密码至少8位", Toast.LENGTH_SHORT).show();
								}else{
									
									String upwd2 = this.textPassword2.getText().toString();
									if (TextUtils.isEmpty(upwd2)) {
										Toast.makeText(this, "请填再次输入密码", Toast.LENGTH_SHORT).show();
									}else{
										if(!upwd.equals(upwd2)){
											Toast.makeText(this, "两次输入的密码必需一样哦", Toast.LENGTH_SHORT).show();
										}else{
											gid = getGid();
											if (TextUtils.isEmpty(gid)) {
												Toast.makeText(this, "请选择所在区域", Toast.LENGTH_SHORT).show();
											}else{
												
												new AsyncTask<Void, Void, HashMap<String, Object>>(){

													@Override
													protected HashMap<String,Object> doInBackground(Void... params) {
														
														HashMap<String,Object> result = new HashMap<String,Object>();
														result.put("code", 1);
														result.put("msg", "请求失败");
														
														try{
															// The SMS code and password are URL-encoded as
															// UTF-8, while gid and umobile are appended as they
															// are.
															String json = HttpUtil.getInstance().sendGet("http://www.portal.example/wsga/app/user/register.json", "gid=" + gid + "&mobile_code=" + URLEncoder.encode(mobile_code, "UTF-8") + "&upwd=" + URLEncoder.encode(upwd, "UTF-8") + "&umobile=" + umobile + "&token=", getSharedPreferences("my_pref", MODE_PRIVATE));
															result.put("code", 0);
															result.put("msg", json);
															result.put("umobile", umobile);
														}catch(Exception e){
															result.put("code", 1);
															result.put("msg", "请求失败");
														}
														return result;
													}
													
													@Override
													protected void onPostExecute(HashMap<String,Object> result){
														
														if(result != null){
															try {
																JSONObject json = new JSONObject(result.get("msg").toString());
																int code = (Integer)json.get("statu");
																if(code == 0){
																	Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
																	umobile = "" + result.get("umobile");
																	// The launching intent is reused to carry umobile
																	// and upwd back with LoginActivity.RES_REG_CODE
																	// before closing.
																	Intent intent=getIntent();
																	intent.putExtra("umobile",umobile);
																	intent.putExtra("upwd",upwd);
																	setResult(LoginActivity.RES_REG_CODE,intent);
																	finish();
																}else{
																	Toast.makeText(RegisterActivity.this, ASCIIUtils.ascii2Native(json.getJSONObject("result").getString("type")), Toast.LENGTH_SHORT).show();
																}
															} catch (JSONException e) {
																e.printStackTrace();
																Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
															}
														}
													}
												}.execute();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * The root of the region tree is assigned on getAuthent's background thread.
		 */
		private Authent authent;
		
		/**
		 * Fetches the tree off the UI thread and hands spinner1 a one-element list holding the
		 * root. After setList adds the placeholder, spinner1 shows the placeholder and the root,
		 * the root's children feed spinner2, and their children feed spinner3. Exceptions are only
		 * printed, which leaves the spinner unchanged.
		 */
		private void getAuthent(){
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						authent = AuthentApi.getInstance().getList();
						boolean flag = authent != null;
						flag &= authent.authent != null;
						if(flag){
							System.out.println("<>"+authent.gname);
							final List<Authent> list = new ArrayList<Authent>();
							list.add(authent);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The adapter is touched only on the UI thread, and the list
									// is set only if initSpinner1 has already created it.
									if(listAdapter1 != null){
										listAdapter1.setList(list);
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		/**
		 * Every setList call puts a placeholder with no gid at position 0. getItem and getItemId
		 * return fixed values, so the selection listeners read getList() by position instead.
		 */
		class ListAdapter extends BaseAdapter{

			private List<Authent> list = null;
			
			public ListAdapter() {
			}
			
			public List<Authent> getList(){
				return list;
			}

			public void setList(List<Authent> list) {
				// The list is copied so that inserting the placeholder leaves the caller's list
				// unchanged.
				this.list = new ArrayList<Authent>(list);
				Authent authent = new Authent();
				authent.gname = "----请选择----";
				this.list.add(0,authent);
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				// The count is 0 until the first setList.
				return list == null ? 0 : list.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					// Rows are plain TextViews built in code, and recycled rows are reused with
					// only their text replaced.
					convertView = new TextView(RegisterActivity.this);
					convertView.setPadding(20,15,20,15);
				}
				Authent authent = list.get(position);
				((TextView)convertView).setText(authent.gname);
				return convertView;
			}
			
		}
	}

/*
 * Registers a demo account by checking the form fields on the UI thread and then posting them to
 * the server in a background task. The click handler tests each field in a fixed order and stops
 * at the first failure with a toast. Only when every check passes are the trimmed values copied
 * into the activity's fields, which the inner task later reads. That task shows a blocking dialog,
 * sends the values, reads the numeric "success" field of the JSON reply into shared state, and on
 * the UI thread either marks the login preferences as "demo" and closes, or reports a failure.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class register extends AppCompatActivity {

	Button btn_reg_cls,btn_register;
	EditText et_nm,et_email,et_mob,et_username,et_password,et_confrm_password;
	CheckBox chk_img;
	final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
	/**
	 * Ten digits whose first digit is 6 to 9: "9876543210" passes, while "5876543210" and "98765"
	 * fail.
	 */
	String mob_regx = "^[6-9][0-9]{9}$";
	private HTTPURLConnection service;
	/**
	 * Set to "yes" or "no" from the checkbox just before the upload and sent as "images_flag".
	 */
	String str_images_flag="";
	private JSONObject json;
	/**
	 * Filled by the register click handler and read by the background task, so they must be set
	 * before execute() is called.
	 */
	String username="",name="",email="",mobile="",password="",conf_password="";
	private String jsonResultmed = "";
	/**
	 * Written by doInBackground and read by onPostExecute; a reply that cannot be parsed leaves
	 * the earlier value, initially 0, which is reported as a failure.
	 */
	int success=0;
	ProgressDialog pDialog2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
		btn_register=(Button)findViewById(R.id.btn_register);
		et_nm=(EditText)findViewById(R.id.et_nm);
		et_email=(EditText)findViewById(R.id.et_email);
		et_mob=(EditText)findViewById(R.id.et_mob);
		et_username=(EditText)findViewById(R.id.et_username);
		et_password=(EditText)findViewById(R.id.et_password);
		et_confrm_password=(EditText)findViewById(R.id.et_confrm_password);
		chk_img=(CheckBox)findViewById(R.id.chk_img);
		service = new HTTPURLConnection();

		btn_reg_cls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Checks run in this order and only the first failing one shows a message, so an
				// empty name hides every later error.
				if(et_nm.getText().toString().trim().equals("")){
					Toast.makeText(register.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
				}else if(!isValidMail(et_email.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Valid Email", Toast.LENGTH_SHORT).show();
				}else if (!et_mob.getText().toString().trim().matches(mob_regx)) {
					Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT)
							.show();

				}else if(et_username.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Username", Toast.LENGTH_SHORT).show();
				}else if(et_password.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Enter Password", Toast.LENGTH_SHORT).show();
				}else if(et_confrm_password.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Confirm Enter Password", Toast.LENGTH_SHORT).show();
				}else if(!et_password.getText().toString().trim().equals(et_confrm_password.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(),
							"Password Not Matched", Toast.LENGTH_SHORT).show();
				}else {

					if(chk_img.isChecked())
					{
						str_images_flag="yes";
					}else {
						str_images_flag="no";
					}

					// Copied only after validation so the task never sees values that failed a
					// check; the confirmation copy is not sent.
					name=et_nm.getText().toString().trim();
					email=et_email.getText().toString().trim();
					mobile=et_mob.getText().toString().trim();
					username=et_username.getText().toString().trim();
					password=et_password.getText().toString().trim();
					conf_password=et_confrm_password.getText().toString().trim();

					new PostDataTOServer_demo_app().execute();
				}
			}
		});
	}

	/**
	 * Uses the platform email pattern to validate the address.
	 */
	private boolean isValidMail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Sends the registration fields and reads back the server's success code; the dialog it
	 * creates blocks the screen until onPostExecute dismisses it.
	 */
	public class PostDataTOServer_demo_app extends AsyncTask<Void, Void, Void>
	{
		String response = "";
		HashMap<String, String> postDataParams;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog2 = new ProgressDialog(register.this);
			pDialog2.setMessage("Please wait...");
			pDialog2.setCancelable(false);
			pDialog2.show();

		}

		protected Void doInBackground(Void... arg0) {

			// The host comes from splash.ip_address, so that value must be set before this screen
			// can register.
			String ins_url = "http://" + splash.ip_address +"/save_demo_login_details.php";
			Log.d("ins_url",ins_url);

			postDataParams = new HashMap<String, String>();
			postDataParams.put("name", name);
			postDataParams.put("email", email);
			postDataParams.put("mobile", mobile);
			postDataParams.put("username", username);
			postDataParams.put("password", password);
			postDataParams.put("images_flag", str_images_flag);
			response = service.ServerData(ins_url, postDataParams);

			try {
				// The reply is URL-decoded before JSON parsing, for example
				// "%7B%22success%22%3A1%7D" becomes {"success":1} and yields success 1.
				json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
				System.out.println("success=" + json.get("success"));
				success  =json.getInt("success");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(pDialog2.isShowing())
				pDialog2.dismiss();

			// Only a code of exactly 1 counts as success; any other code, or a reply that never
			// parsed, falls through to the failure toast.
			if(success==1)
			{
				Toast.makeText(getApplicationContext(),"Register Successfully",Toast.LENGTH_LONG).show();

				// Marks the stored login as a demo user through splash's shared editor; commit()
				// writes it synchronously before the screen closes.
				splash.loginPrefsEditor.putString("user_type", "demo");
				splash.loginPrefsEditor.commit();

				finish();

			}
			else
			{
				Toast.makeText(getApplicationContext(),"Unable to connect",Toast.LENGTH_LONG).show();
			}
		}
	}

}

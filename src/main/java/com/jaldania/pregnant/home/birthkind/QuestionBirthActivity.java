/*
 * Collects fetal weight estimation inputs in one of two modes chosen by the "Classification"
 * intent extra, checks them, and posts them as JSON to the API. onCreate shows only the chosen
 * mode's layout and wires the commit button. On a click, every field of that mode must be
 * non-blank and parse as a BigDecimal. A progress dialog is then shown and a fresh UploadEFWGetter
 * is handed to DataCache. The getter reads the same fields again to build the request body. Its
 * handler dismisses the dialog, then either opens the basic report screen or shows an error toast.
 */
package com.jaldania.pregnant.home.birthkind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthEFWModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.LCChildbirthEFWModelForApi;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;

// 胎儿体重评估录入界面：Classification 0 简易评估（父母身高体重、宫高腹围），1 医生评估（B超数据）
public class QuestionBirthActivity extends ActionBarActivity {

	/**
	 * Used twice: viewData runs the upload, and setHeader finishes the RequestInfo built by the
	 * getter.
	 */
	private DataCache mCache;
	/**
	 * Created on each accepted commit and dismissed by the getter's handler, so it is set before
	 * any result can arrive.
	 */
	private WaitingProgress waiting;
	/**
	 * 0 selects the simple mode; any other value selects the doctor mode. The same test picks the
	 * title, the visible layout, the validated fields, the URI and the model class.
	 */
	private int Classification;
	private LinearLayout layout_simple, layout_doctor;
	private EditText et_mother_weight_add, et_father_height_add,
			et_mother_height_add, et_wider_bellies, et_analysis;
	private EditText et_bpd, et_hc, et_ac, et_fl, et_week, et_day;
	private Button btn_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_birth);
		mCache = new DataCache(getApplicationContext());
		// If the extra is absent the value defaults to 0, so the simple form is shown.
		Classification = getIntent().getIntExtra("Classification", 0);
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getString(Classification == 0 ? R.string.simpleping : R.string.doctorping), true, this);

		layout_simple = (LinearLayout) findViewById(R.id.layout_simple);
		layout_doctor = (LinearLayout) findViewById(R.id.layout_doctor);
		et_mother_weight_add = (EditText) findViewById(R.id.et_mother_weight_add);
		et_father_height_add = (EditText) findViewById(R.id.et_father_height_add);
		et_mother_height_add = (EditText) findViewById(R.id.et_mother_height_add);
		et_wider_bellies = (EditText) findViewById(R.id.et_wider_bellies);
		et_analysis = (EditText) findViewById(R.id.et_analysis);
		et_bpd = (EditText) findViewById(R.id.et_bpd);
		et_hc = (EditText) findViewById(R.id.et_hc);
		et_ac = (EditText) findViewById(R.id.et_ac);
		et_fl = (EditText) findViewById(R.id.et_fl);
		et_week = (EditText) findViewById(R.id.et_week);
		et_day = (EditText) findViewById(R.id.et_day);
		// 只显示所选评估方式的录入项
		if (Classification == 0) {
			layout_simple.setVisibility(View.VISIBLE);
			layout_doctor.setVisibility(View.GONE);
		} else {
			layout_simple.setVisibility(View.GONE);
			layout_doctor.setVisibility(View.VISIBLE);
		}
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Only the visible mode's fields are checked, so empty fields in the hidden layout
				// never block a commit.
				EditText[] fields = Classification == 0
						? new EditText[] { et_mother_weight_add, et_father_height_add,
								et_mother_height_add, et_wider_bellies, et_analysis }
						: new EditText[] { et_bpd, et_hc, et_ac, et_fl, et_week, et_day };
				// 每一项都必须填写
				for (EditText field : fields) {
					// A field fails if its trimmed text is empty or BigDecimal cannot parse it.
					// For example, " 3.2 " passes and "abc" fails. The first failing field shows
					// the toast and returns, so nothing is uploaded.
					if (field.getText().toString().trim().length() == 0 || !isNumber(field)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.birthkind_fillall),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The dialog is created only after every field has passed, so a rejected commit
				// shows no progress.
				waiting = new WaitingProgress(QuestionBirthActivity.this,
						getString(R.string.uploading));
				waiting.show();
				// A new getter is built for each upload; its handler receives the result.
				mCache.viewData(new UploadEFWGetter(), true);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Parses the trimmed text and throws NumberFormatException for non-numeric input. isNumber
	 * catches that, and getRequestInfo calls this again once validation has accepted every field.
	 */
	private BigDecimal value(EditText editText) {
		return new BigDecimal(editText.getText().toString().trim());
	}

	private boolean isNumber(EditText editText) {
		try {
			value(editText);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 上传胎儿体重评估数据 Method:POST URL:Childbirth/EFW（简易）或 Childbirth/LCEFW（医生）
	 */
	private final class UploadEFWGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			Object model;
			// The mode picks both the endpoint and the model, so the two always match.
			if (Classification == 0) {
				requestInfo.setUri("Api/Childbirth/EFW");
				ChildbirthEFWModelForApi efw = new ChildbirthEFWModelForApi();
				efw.setMotherWeightAdd(value(et_mother_weight_add));
				efw.setFatherHeightAdd(value(et_father_height_add));
				efw.setMotherHeightAdd(value(et_mother_height_add));
				efw.setWiderBellies(value(et_wider_bellies));
				efw.setAnalysis(value(et_analysis));
				model = efw;
			} else {
				requestInfo.setUri("Api/Childbirth/LCEFW");
				LCChildbirthEFWModelForApi efw = new LCChildbirthEFWModelForApi();
				efw.setbPD(value(et_bpd));
				efw.sethC(value(et_hc));
				efw.setaC(value(et_ac));
				efw.setfL(value(et_fl));
				// intValue drops any fraction, so a week entered as "12.7" is sent as 12.
				efw.setGestationWeek(value(et_week).intValue());
				efw.setGestationDay(value(et_day).intValue());
				model = efw;
			}
			RequestBody body = null;
			try {
				// The model is serialized with JSONUtil and sent as a UTF-8 JSON body.
				body = RequestBody.create(JSON, JSONUtil.objectToJson(model).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			// The request is passed through mCache.setHeader, and its result is what the getter
			// returns.
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// Assigns the mHandler field inherited from AbstractCachedDataGetter, which delivers
			// the upload result.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an ordinal into Results. Only OK counts as success;
					// every other value falls to default.
					switch (Results.values()[msg.what]) {
					case OK:
						waiting.dismiss();
						// Finishing before starting the report takes this form off the back stack,
						// so Back from the report does not return here.
						QuestionBirthActivity.this.finish();
						Intent intent = new Intent(QuestionBirthActivity.this,
								BabyWeightBasicReportActivity.class);
						startActivity(intent);
						break;
					default:
						waiting.dismiss();
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
		}
	}
}

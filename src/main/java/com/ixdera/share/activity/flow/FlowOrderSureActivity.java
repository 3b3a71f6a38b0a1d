/*
 * Confirms an order for one flow package through three requests told apart by their type codes.
 * onCreate fills the views from intent extras and sends the validate request, whose answer decides
 * whether a code is needed and whether it comes as a base64 image or by SMS. The order button
 * checks the agreement box and, when verification is on, a non-empty code, then posts flowId,
 * authCode and verifyType. Answers either open the success or fail screen, show a toast, or close
 * the page, depending on request type and status.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.EventStats;
import com.ixdera.api2.AccountRequest;
import com.ixdera.api2.CaptchaRequest;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Account;
import com.ixdera.api2.model.Captcha;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.user.UserSession;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

public class FlowOrderSureActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener{
	TextView verificationButton;
	private LinearLayout verificationLayout;
	private TextView immediatelyChangeView;
	private EditText verificationInput;
	/**
	 * Stays null when verification is off, since only the verification branch of onClick sets it.
	 */
	private String authCode;
	private String flowName;
	private String flowImage;
	private int flowId;
	private ImageView verImageView;
	private LinearLayout sendVerLayout;
	/**
	 * Set only from a validate answer with needVerify 1; until then the order goes out without a
	 * code check and verifyType 0.
	 */
	private boolean verificationEnabled;
	private int verifyType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_order_sure_layout);
		initViews();
		// Validation runs once on open; the page needs its answer to know whether a code field is
		// required.
		validateOrder();
	}


	private void initViews() {
		Intent intent = getIntent();
		flowName = intent.getStringExtra("flowName");
		flowImage = intent.getStringExtra("flowImage");
		String price = intent.getStringExtra("price");
		flowId = intent.getIntExtra("flowId", 0);
		TextView actionBarTitle = (TextView)findViewById(R.id.the_title_bar_text_id);
		actionBarTitle.setText("确认订购");
		TextView flowTitleView = (TextView)findViewById(R.id.flow_name_view);
		flowTitleView.setText(flowName);
		TextView priceView = (TextView)findViewById(R.id.price_view);
		priceView.setText(price);
		TextView destMobileView = (TextView)findViewById(R.id.mobile_view);
		// The destination number shown is the session's phone number, not an intent extra.
		destMobileView.setText(UserSession.getInstance(context).getPhoneNumber());
		ImageView imageView = (ImageView)findViewById(R.id.flow_img_view);
		verificationInput = (EditText)findViewById(R.id.verification_view);
		verImageView = (ImageView)findViewById(R.id.ver_imgView);
		sendVerLayout = (LinearLayout)findViewById(R.id.send_ver_layout);
		sendVerLayout.setOnClickListener(this);
		verificationButton = (TextView)findViewById(R.id.verification_button);
		verificationButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		verificationLayout = (LinearLayout)findViewById(R.id.verification_layout);
		immediatelyChangeView = (TextView)findViewById(R.id.immediately_change_view);
		immediatelyChangeView.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(flowImage, imageView, ImageOptions.getOptions(R.drawable.icon_default));
	}

	private boolean isAgreementChecked() {
		CheckBox sureCheckBox = (CheckBox)findViewById(R.id.select_all);
		if(!sureCheckBox.isChecked()){
			ToastUtils.showShortToast(context, "请阅读订购须知并选中");
			return false;
		}
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.immediately_change_view:
			if(isAgreementChecked()){
				// With verification on, an empty trimmed code stops the order before any request
				// is sent.
				if(verificationEnabled){
					authCode = verificationInput.getText().toString().trim();
					if(TextUtils.isEmpty(authCode)){
						ToastUtils.showShortToast(context, "请输入验证码");
						return;
					}
				}
				EventStats.onEvent(context, "flowbuy_sure_btn_click_count");
				submitOrder();
			}
			
			break;
		case R.id.send_ver_layout:
			// Tapping the image area asks for validation again, which for verifyType 1 replaces
			// the image code.
			validateOrder();
			break;
		case R.id.verification_button:
			// Disabled before the request so repeated taps do not send several SMS requests; an
			// SMS failure turns it back on.
			verificationButton.setClickable(false);
			requestSmsCode();		
			break;
		default:
			break;
		}
	}

	private void requestSmsCode() {
		EmptyResultHandler smsHandler = new EmptyResultHandler(FlowOrderSureActivity.this,SMS_TYPE,this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flowId", flowId);
		smsHandler.request("FlowSmsVcode", R.string.in_sending, map);
	}

	private void submitOrder() {
		AccountRequest handler = new AccountRequest(context,SUBMIT_ORDER_TYPE,this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flowId", flowId);
		map.put("authCode", authCode);
		map.put("verifyType", verifyType);
		handler.request("FlowOrderPost", R.string.in_order_message, map);
		EventStats.onEvent(context, "flowbuy_request_count");
	}

	private void validateOrder() {
		CaptchaRequest handler = new CaptchaRequest(context,GET_AUTH_TYPE,this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flowId", flowId);
		handler.request("WoFlowOrderValidate", R.string.in_get_auth, map);
	}

	/**
	 * Distinct codes let the shared onSuccess and onFailure tell the three requests apart.
	 */
	private final int SUBMIT_ORDER_TYPE = 0x0001;
	private final int GET_AUTH_TYPE = 0x0002;
	private final int SMS_TYPE = 0x001e;

	@Override
	public void onSuccess(int type, ApiResult result) {
		// isDestroyed, from the base activity, keeps late answers from touching views of a
		// finished screen.
		if(!isDestroyed){
			switch (type) {
			case SUBMIT_ORDER_TYPE:
				EventStats.onEvent(context, "flowbuy_success_count");
				Account account = (Account)result.getData();
				Intent intent = new Intent("activity.vobao.successactivity");
				intent.putExtra("objId", flowId);
				intent.putExtra("objName", flowName);
				intent.putExtra("imgPath", flowImage);
				intent.putExtra("url", "");
				intent.putExtra("result", "恭喜订购提交成功！");
				intent.putExtra("desc",account.getDesc());
				intent.putExtra("source", 205);
				// score is passed through from this activity's own extras, defaulting to 0.
				intent.putExtra("score", getIntent().getIntExtra("score", 0));
				intent.putExtra("friendSource", 601);
				startActivity(intent);
				finish();
				break;
			case GET_AUTH_TYPE:
				immediatelyChangeView.setClickable(true);
				Captcha captcha = (Captcha)result.getData();
				// Only needVerify 1 shows the code field; verifyType 1 then means an image code,
				// any other type the SMS button.
				if(captcha.getNeedVerify()==1){
					verificationLayout.setVisibility(View.VISIBLE);
					verificationEnabled = true;
					verifyType = captcha.getVerifyType();
					if(verifyType ==1){
						setBackgroundFromBase64(captcha.getImageData());
						sendVerLayout.setVisibility(View.VISIBLE);
					}else{
						verificationButton.setVisibility(View.VISIBLE);
					}
				}
				break;
			case SMS_TYPE:
				ToastUtils.showShortToast(context, "验证码已发送，请耐心等待");
				// The SMS request succeeded, so the resend countdown starts while the button stays
				// disabled from the tap.
				scheduleResend();
				break;
			default:
				break;
			}
		}
	}
	
	int smsWaitSeconds = 30;
	final void scheduleResend() {
		if(!isDestroyed){
			final Handler waitingHandler = new Handler();
			// Posts one CountdownTask holding this activity a second later; nothing is posted once
			// the activity is destroyed.
			waitingHandler.postDelayed(new CountdownTask(this),  1000);
		}
	}

	@Override
	public void onFailure(int type, int status, String desc) {
		if(!isDestroyed){
			switch (type) {
			case SUBMIT_ORDER_TYPE:
				// Status 9003 or 9006 only shows the message and keeps the page open for another
				// try; any other status opens the fail screen.
				if(status ==9003 || status ==9006){
					ToastUtils.showShortToast(context, desc);
				}else{
					Intent intent = new Intent("activity.vobao.failactivity");
					intent.putExtra("title", flowName);
					intent.putExtra("result", "订购失败!");
					intent.putExtra("desc",desc);
					startActivity(intent);
				}
				
				break;
			case GET_AUTH_TYPE:
				ToastUtils.showShortToast(context, desc);
				// A failed validation closes the page after showing the message.
				finish();
				break;
			case SMS_TYPE:
				ToastUtils.showShortToast(context, desc);
				// Resets the label and re-enables the button so a code can be requested again.
				verificationButton.setText("获取验证码");
				verificationButton.setClickable(true);
				break;
			default:
				break;
			}
		}
	}
	private void setBackgroundFromBase64(String base64) {
		byte[] decodedBytes = Base64.decode(base64, Base64.CRLF);
		// An empty decode result leaves the previous background in place.
		if(decodedBytes.length!=0){
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
			@SuppressWarnings("deprecation")
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
			verImageView.setBackgroundDrawable(bmpDraw);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

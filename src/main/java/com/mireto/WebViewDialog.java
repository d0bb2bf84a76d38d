/*
 * Shows a full-window dialog that hosts a prize web page and turns special links on it into
 * exchange requests. The constructor builds either a WebView with a spinner and a bottom exit bar,
 * or an offline message with the same bar. QMWebViewClient watches navigation: a link beginning
 * with exchange carries a key that opens a confirmation or code-entry dialog, which then calls one
 * of the three exchange methods. Each of those shows a spinner and posts the IMSI and channel
 * values to a server on a new thread. It then returns to the main thread to dismiss the spinner,
 * send grants to the Unity game through UnitySendMessage and show the outcome.
 */
package com.mireto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvator.jisupiaoyi.egame.TelephoneUtils;
import com.calderia.jspy.baidu.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewDialog extends Dialog {
	private Activity activity;
	/**
	 * Static, so every instance shares it: onKeyDown of any dialog acts on the WebView from the
	 * latest online construction. It stays null until the first online construction, and an
	 * offline construction leaves it as it was.
	 */
	static WebView mWebView = null;
	private ProgressBar mProgressBar;
	private String mUrl;
	private int[] zhuanpanTypes;
	private int[] zhuanpanNums;

	public WebViewDialog(Context context, String url) {
		super(context);
		// The cast throws ClassCastException when the dialog is created from a non-Activity
		// context; the Activity is kept because getChannelID is called with it.
		activity = (Activity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUrl = url;
		RelativeLayout layout = new RelativeLayout(getContext());
		// The network is checked only here, so a dialog built offline never loads the page, even
		// if the connection returns while it is open.
		if (TelephoneUtils.isOnline(getContext())) {
			mWebView = new WebView(getContext());
			mWebView.setWebViewClient(new QMWebViewClient());
			mWebView.setWebChromeClient(new WebChromeClient()); // 在H5代码中添加 alert()
																// 弹框
			mWebView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(0);
			mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(progressBarParams);
			// Children are added in drawing order: the full-size WebView first, then the centred
			// spinner, then the toolbar, so the toolbar covers the bottom 44dp of the page.
			layout.addView(mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.addView(mProgressBar);
			layout.addView(getBottomToolsBar());
			setContentView(layout);
			// Loading starts only after the client is set, so onPageStarted and onPageFinished
			// already see mProgressBar.
			mWebView.loadUrl(mUrl);
		} else {
			TextView mTextView = new TextView(getContext());
			mTextView.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(mTextView, params1);
			layout.setBackgroundColor(Color.WHITE);
			layout.addView(getBottomToolsBar());
			setContentView(layout);
		}
		// Set after setContentView so the dialog window fills the screen in both branches instead
		// of wrapping its content.
		getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	private String urp = "";

	/**
	 * Drives the spinner from page events and catches exchange links before the WebView follows
	 * them.
	 */
	private class QMWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mProgressBar.setVisibility(View.VISIBLE);
			// Keeps the spinner above the toolbar and the page while a new page loads.
			mProgressBar.bringToFront();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			RelativeLayout layout = new RelativeLayout(getContext());
			TextView mTextView = new TextView(getContext());
			mTextView.setText("***连接失败,请检查网络或返回重试***");
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(mTextView, params1);
			layout.setBackgroundColor(Color.WHITE);
			setContentView(layout);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("exchange")) {
				if (url.length() > 11) {
					final String key = url.substring(11);
					// Key 1 asks for confirmation and then claims the prize through
					// exchange_zajindan.
					if ("1".equals(key)) {
						final Dialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("温馨提示")
								.setMessage("确认兑换奖品？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										exchange_zajindan(key);
									}
								}).setNegativeButton("取消", null).create();
						alertDialog.show();
					} else if ("2".equals(key)) {
						final EditText edit = new EditText(getContext());
						final Dialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("兑换码兑换").setView(edit)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Appending "" turns the Editable into a String; only a
										// fully empty entry is refused, so spaces alone are still
										// sent.
										String awardCode = edit.getText() + "";
										if (awardCode.equals("")) {
											Toast.makeText(getContext(), "兑奖码不能为空", Toast.LENGTH_SHORT).show();
										} else {
											exchange_duihuan(awardCode);
										}
									}
								}).setNegativeButton("取消", null).create();
						alertDialog.show();
					} else if ("4".equals(key)) {
						final Dialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("温馨提示")
								.setMessage("确认兑换奖品？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										exchange_zhuanpan(key);
									}
								}).setNegativeButton("取消", null).create();
						alertDialog.show();
					}
				}
			} else {
				// Any other link opens inside this same WebView, keeping navigation in the dialog.
				view.loadUrl(url);
			}
			return true;
		}
	}

	final Runnable mnewtoast = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mMakeNotice = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mDuplicateDownload = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mInstalledApp = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismiss();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Builds a 44dp bar pinned to the bottom of its RelativeLayout parent; both content layouts
	 * use it.
	 */
	private View getBottomToolsBar() {
		RelativeLayout bottomlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.DipToPixels(getContext(), 44));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
		bottomlayout.setLayoutParams(params);
		LinearLayout toolsLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomlayout.addView(toolsLayout, lparams);
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundResource(android.R.color.transparent);
		button.setImageResource(R.drawable.lcwx_exit);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With weight 1 and the LinearLayout filling the bar, the button stretches to the bar's
		// width, so the whole bar acts as the exit button.
		buttonParams.weight = 1;
		toolsLayout.addView(button, buttonParams);
		// 按钮图上的字；不可点击，触摸落到下面的按钮
		TextView label = new TextView(getContext());
		label.setText("退出");
		label.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bottomlayout.addView(label, labelParams);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置触摸变色
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton imageButton = (ImageButton) v;
				if (imageButton.isEnabled()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						imageButton.setImageResource(R.drawable.lcwx_exit_on);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						imageButton.setImageResource(R.drawable.lcwx_exit);
					}
				}
				return false;
			}
		});
		return bottomlayout;
	}

	/**
	 * Claims the prize for the given key. The server's reply is compared as a plain string code;
	 * there is no JSON here.
	 */
	public void exchange_zajindan(final String key) {
		final ProgressDialog mDialog = new ProgressDialog(getContext());
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mDialog.setMessage("处理中...");
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.show();
		new Thread() {
			public void run() {// 子线程
				// Stays null if the request throws, because the exception is ignored; null then
				// reaches the failure toast below.
				String res = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "7");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId")); // 渠道号
					res = ApiClient.http_post("https://app.prizeserver.example:9448/jspyAct/eggs/isExchange.php", params, null);
				} catch (Exception e) {
				}
				final String result = res;
				// Toasts, dialogs and UnityPlayer calls are posted to the main looper because this
				// runs on a background thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mDialog.dismiss();
						// Codes 3 to 6 are successes; each shows its own prize message and closes
						// this dialog. Only 4 and 6 send gold to Unity (2000 and 4000).
						if ("3".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了猪猪大礼包x1（内含钻石*20，开场冲刺*2，体力*5）")
									.show();
							dismiss();
						} else if ("4".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Gold", "2000");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了猪猪小礼包x1（内含死亡接力*1，金币*2000，护盾*1）")
									.show();
							dismiss();
						} else if ("5".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了体力x5").show();
							dismiss();
						} else if ("6".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Gold", "4000");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了金币x4000").show();
							dismiss();
						} else {
							// Code 0 means there is nothing left to exchange; any other value,
							// null included, asks the user to retry.
							if ("0".equals(result)) {
								Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

			}
		}.start();
	}

	/**
	 * Redeems a typed exchange code. Unlike the other two methods, the reply is JSON and this
	 * dialog stays open afterwards.
	 */
	public void exchange_duihuan(final String awardCode) {
		final ProgressDialog mDialog = new ProgressDialog(getContext());
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mDialog.setMessage("处理中...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		new Thread() {
			public void run() {// 子线程
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					String imsi = TelephoneUtils.getIMSI(getContext());
					String ChannelID = "" + TelephoneUtils.getChannelID(activity, "channelId");
					params.put("imsi", imsi);
					params.put("ProID", "7");
					params.put("ChannelID", ChannelID);
					params.put("awardCode", awardCode);
					String res = ApiClient.http_post("https://app.prizeserver.example:9448/jspyAct/Exchange/isExchange.php",
							params, null);
					Log.i("保卫家园活动", "res = " + res);
					// -99 marks "no reply": with a null or empty response these defaults reach the
					// switch and fall to the default retry toast.
					int status = -99;
					int type = 0;
					int number = 0;
					String note = "";
					if (res != null && !"".equals(res)) {
						// A body that is not JSON throws here and lands in the catch below. optInt
						// gives 0 for a missing status, which the switch reads as an already-used
						// code.
						JSONObject jsonObj = new JSONObject(res);
						status = jsonObj.optInt("status");
						type = jsonObj.optInt("type");
						number = jsonObj.optInt("number");
						note = jsonObj.optString("note");
					}
					Log.i("ysj", "status = " + status + "\ntype = " + type + "\nnumber = " + number + "\nnote = " + note);
					final int fStatus = status;
					final int fType = type;
					final int fNumber = number;
					final String fNote = note;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							// Status 1 is success, 0 an already-used code, -1 an invalid code. For
							// example, {"status":1,"type":1} sends gold 10000, Danqi 10 and Daodan
							// 10 to Unity; types 2 and 3 only show the success toast.
							switch (fStatus) {
								case 0:
									Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show();
									break;
								case 1:
									if (fType == 1) {
										UnityPlayer.UnitySendMessage("Present", "Gold", "10000");
										UnityPlayer.UnitySendMessage("Present", "Danqi", "10");
										UnityPlayer.UnitySendMessage("Present", "Daodan", "10");
										Log.i("ysj", "fNumber=" + fNumber + "fType=" + fType);
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
									} else if (fType == 2) {
										int[] prop = {4, 3, 2, 5, 1};
										int[] propNumber = {2, 2, 100, 2, 2000};
										Log.i("ysj", "fNumber=" + fNumber + "fType=" + fType);
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
									} else if (fType == 3) {
										int[] prop = {4, 1};
										int[] propNumber = {2, 2000};
										Log.i("ysj", "fNumber=" + fNumber + "fType=" + fType);
										Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
									}
									break;
								// Status 2 only closes the spinner and shows nothing.
								case 2:
									break;
								case -1:
									Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
									break;
							}
							// The server's note is shown in an extra dialog only on success and
							// only when it is not blank after trimming; optString gives "" when it
							// is missing.
							if (fStatus == 1) {
								if (!"".equals("" + fNote.trim())) {
									Dialog alertDialog = new AlertDialog.Builder(getContext()).setMessage("" + fNote.trim()).create();
									alertDialog.show();
								}
							}
						}
					});
				} catch (Exception e) {
					// Any failure in the request, JSON parsing or handler setup still clears the
					// spinner, so it never stays on screen.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}


	/**
	 * Claims a prize for the given award id. It follows the same string-code flow as
	 * exchange_zajindan but sends to its own endpoint and uses its own prize table.
	 */
	public void exchange_zhuanpan(final String awardId) {
		final ProgressDialog mDialog = new ProgressDialog(getContext());
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mDialog.setMessage("处理中...");
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.show();
		new Thread() {
			public void run() {// 子线程
				String res = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", awardId);
					params.put("ProID", "7");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId")); // 渠道号
					res = ApiClient.http_post("https://app.prizeserver.example:9448/jspyAct/award/isExchange.php", params, null);
				} catch (Exception e) {
				}
				final String result = res;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mDialog.dismiss();
						// Codes 3 to 9 are successes and close this dialog. Codes 3 to 7 send
						// gold, Danqi or Daodan amounts to Unity to match their messages; 8 and 9
						// show the same message and send nothing.
						if ("3".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Gold", "50000");
							UnityPlayer.UnitySendMessage("Present", "Daodan", "5");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了金币*50000，导弹*5")
									.show();
							dismiss();
						} else if ("4".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Gold", "10000");
							UnityPlayer.UnitySendMessage("Present", "Danqi", "10");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了金币*10000，氮气*10")
									.show();
							dismiss();
						} else if ("5".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Danqi", "5");
							UnityPlayer.UnitySendMessage("Present", "Daodan", "5");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了氮气*5，导弹*5")
									.show();
							dismiss();
						} else if ("6".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Gold", "10000");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了金币*10000").show();
							dismiss();
						} else if ("7".equals(result)) {
							UnityPlayer.UnitySendMessage("Present", "Danqi", "5");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了氮气*5").show();
							dismiss();
						} else if ("8".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了必杀×3").show();
							dismiss();
						} else if ("9".equals(result)) {
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了必杀×3").show();
							dismiss();
						} else {
							// As in exchange_zajindan, 0 means no prize is available, and anything
							// else, including a null reply from a failed request, shows the retry
							// toast.
							if ("0".equals(result)) {
								Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

			}
		}.start();
	}

}

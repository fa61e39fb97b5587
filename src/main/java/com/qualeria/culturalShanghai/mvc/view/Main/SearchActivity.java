/*
 * Runs a search screen for activities and venues. It offers hot words, per-user history in a local
 * database, server suggestions while typing, and hold-to-talk speech input. setupViews builds the
 * views, popups, models and speech client, and reads the "from" extra to decide whether selType
 * starts at 0 (events) or 1 (venues). initialized then opens the database, shows history and
 * requests the hot-word banner. Every network reply comes back through loadDataSuccess, which
 * picks its branch by the request tag. Speech results are written into searchEt, so they also pass
 * through the typing watcher and can bring up suggestions.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.qualeria.culturalShanghai.DB.DatabaseHelper;
import com.qualeria.culturalShanghai.DB.SearchRecordOperator;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.GlobalConsts;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomGridView;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.entity.HomeBannerBean;
import com.qualeria.culturalShanghai.entity.SearchAutoBean;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.mvc.model.App.SearchAutoListModel;
import com.qualeria.culturalShanghai.mvc.model.App.SearchEventListModel;
import com.qualeria.culturalShanghai.mvc.model.App.SearchSpaceListModel;
import com.qualeria.culturalShanghai.mvc.model.Home.HomeBannerModel;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.SearchAutoAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.SearchHistoryAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.SearchHotAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen layout, the loading behaviour and the header choice come from the BaseMvcActivity hooks
 * overridden below. Request sending and the reply callbacks also come from that base class.
 */
public class SearchActivity extends BaseMvcActivity {
	private RelativeLayout selectRl;
	private TextView selectTv;
	public EditText searchEt;
	private TextView clearTv;
	private LinearLayout historyll;
	private ImageView cancelTv;
	private TextView searchTv;
	private CustomGridView searchGv;
	private ListView historyLv;
	private Spinner spinner;
	/**
	 * Labels for the spinner, in the order the adapter shows them. onItemSelected maps a position
	 * back to a type through this array, so it must not be reassigned after the adapter is built.
	 */
	private String[] tabs = { "场馆", "活动" };
	public PopupWindow selectPopwin;
	public View selectPopView;
	public ListView selectLv;
	private SearchHotAdapter hotAdapter;
	private SearchHistoryAdapter historyAdapter;
	private ArrayAdapter<String> arr_adapter;
	private HomeBannerModel bannerModel;
	private SearchAutoAdapter autoAdapter;
	/**
	 * Replaced by each successful suggestion reply and then pushed into autoAdapter.
	 */
	ArrayList<String> autos = new ArrayList<String>();
	/**
	 * Kept in the same order as historyAdapter's rows, because history clicks index into it by
	 * position.
	 */
	private ArrayList<ContentValues> historyList;
	private SearchAutoListModel autoModel;
	private SearchEventListModel searchEventModel;
	private SearchSpaceListModel searchSpaceModel;
	private ImageView recordIv;
	private ImageView popRecordIv;
	private View recordPopView;
	/**
	 * 0 sends searches to searchEventModel and asks the banner for "A". 1 uses searchSpaceModel
	 * and asks for "B".
	 */
	int selType = 0;
	boolean isloading = false;
	private DatabaseHelper dbHelper;
	private SearchRecordOperator dbOperator;
	private String from;

	private NlsRequest mNlsRequest;
	private NlsClient mNlsClient;
	private TextView popRecordTv;
	private TextView popRecordContentTv;
	private PopupWindow recordPopWin;
	/**
	 * Set by startRecognizing and cleared by stopRecognizing or by a recognizer result. It stops a
	 * second touch-down from starting recognition again.
	 */
	private boolean isRecognizing;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_search;
	}

	@Override
	protected boolean isUseDefaultHeader() {
		return false;
	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	@Override
	protected boolean isUseDefaultBroadCastReceiver() {
		return false;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// "home" and "activity" put the events tab first with selType 0. "venue" puts venues first
		// with selType 1. Any other value keeps the field's initial order and selType 0. The
		// extras and "from" must be present.
		from = getIntent().getExtras().getString("from");
		if (from.equals("home") || from.equals("activity")) {
			selType = 0;
			tabs = new String[] { "活动", "场馆" };
		} else if (from.equals("venue")) {
			selType = 1;
			tabs = new String[] { "场馆", "活动" };
		}
		selectRl = (RelativeLayout) findViewById(R.id.select_rl);
		selectTv = (TextView) findViewById(R.id.select_tv);
		searchEt = (EditText) findViewById(R.id.search_et);
		cancelTv = (ImageView) findViewById(R.id.back_iv);
		searchTv = (TextView) findViewById(R.id.search_tv);
		searchGv = (CustomGridView) findViewById(R.id.gv1);
		historyLv = (ListView) findViewById(R.id.search_lv);
		clearTv = (TextView) findViewById(R.id.clear_tv);
		historyll = (LinearLayout) findViewById(R.id.history_ll);

		hotAdapter = new SearchHotAdapter(this, null);
		searchGv.setAdapter(hotAdapter);
		historyAdapter = new SearchHistoryAdapter(this, null);
		historyLv.setAdapter(historyAdapter);

		searchEt.addTextChangedListener(new MyTextWatcher());

		spinner = (Spinner) findViewById(R.id.search_spinner);
		// Spinner默认样式
		arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Arrays.asList(tabs));
		// 设置下拉样式
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 设置Spinner数据
		spinner.setAdapter(arr_adapter);

		selectPopView = LayoutInflater.from(this).inflate(R.layout.popwin_search_auto, null);
		// The popup is not focusable, so searchEt keeps keyboard input while suggestions show. The
		// empty background plus outside-touchable lets a tap elsewhere dismiss it.
		selectPopwin = new PopupWindow(selectPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		selectPopwin.setBackgroundDrawable(new ColorDrawable());
		selectPopwin.setOutsideTouchable(true);
		selectLv = (ListView) selectPopView.findViewById(R.id.pop_lv);
		autoAdapter = new SearchAutoAdapter(this, autos);
		selectLv.setAdapter(autoAdapter);

		recordIv = (ImageView) findViewById(R.id.voice_iv);

		// 调用SDK接口进行语音转写：
		mNlsRequest = initNlsRequest();
		mNlsRequest.setApp_key("nls-service-care");
		mNlsRequest.setAsr_sc("opu");
		mNlsRequest.enableCloudNLUResult();

		// mNlsRequest 是用来设置初始化参数的proto
		// mRecognizeListener
		// mStageListener 回调消息
		mNlsClient = NlsClient.newInstance(this, mRecognizeListener, mStageListener, mNlsRequest);
		mNlsClient.setMaxRecordTime(60000);
		mNlsClient.setMaxStallTime(500);
		mNlsClient.setMinRecordTime(500);
		// Auto-stop is off, so recording ends when the finger lifts and the touch listener calls
		// stopRecognizing.
		mNlsClient.setRecordAutoStop(false);
		mNlsClient.setMinVoiceValueInterval(200);

		recordPopView = LayoutInflater.from(this).inflate(R.layout.popwin_record_search, null);
		// This popup is focusable, unlike the suggestion popup. While it is open it takes input
		// away from the search box.
		recordPopWin = new PopupWindow(recordPopView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		recordPopWin.setBackgroundDrawable(new ColorDrawable());
		recordPopWin.setOutsideTouchable(true);
		recordPopWin.setAnimationStyle(R.style.popwin_anim_style2);
		//录音popwin
		popRecordIv = (ImageView) recordPopView.findViewById(R.id.search_iv);
		popRecordTv = (TextView) recordPopView.findViewById(R.id.search_tv);
		popRecordContentTv = (TextView) recordPopView.findViewById(R.id.content_tv);

		autoModel = new SearchAutoListModel();
		bannerModel = new HomeBannerModel();
		searchEventModel = new SearchEventListModel();
		searchSpaceModel = new SearchSpaceListModel();
	}

	@Override
	protected void initialized() {
		dbHelper = new DatabaseHelper(this);
		// The helper stays open for the whole activity and is closed in onDestroy.
		dbOperator = new SearchRecordOperator(dbHelper.getWritableDatabase());
		setSearchHistory();
		// selType was fixed by setupViews from the "from" extra. The first hot-word request
		// therefore matches the tab the spinner starts on.
		if (selType == 0) {
			requestNetWorkData(bannerModel.post("4", "A"), bannerModel.TAG);
		} else {
			requestNetWorkData(bannerModel.post("4", "B"), bannerModel.TAG);
		}
	}

	@Override
	public void onDestroy() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}

	@Override
	protected void setListeners() {
		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.finishHasAnim();
			}
		});
		selectRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible label row forwards taps to the spinner, which opens its dropdown.
				// The label itself is updated in onItemSelected.
				spinner.performClick();
			}
		});
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ContentUtil.makeLog("下标", "" + position);
				// The label is read back from tabs by position. For example, with from="venue",
				// position 0 gives "场馆", which sets selType 1 and reloads the hot words with "B".
				selectTv.setText(tabs[position]);
				if ("场馆".equals(tabs[position])) {
					selType = 1;
					requestNetWorkData(bannerModel.post("4", "B"), bannerModel.TAG);
				} else {
					selType = 0;
					requestNetWorkData(bannerModel.post("4", "A"), bannerModel.TAG);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		searchTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = searchEt.getText().toString();
				// History is recorded only for non-empty text from a logged-in user, and only once
				// per distinct content of that user. The search request itself is sent either way.
				if (content != null && content.length() > 0) {
					if (MyApplication.islogin()) {
						if (!dbOperator.check_sameContent(MyApplication.getUserinfo().getUserId() + "", content)) {
							dbOperator.insert(MyApplication.getUserinfo().getUserId() + "", content, System.currentTimeMillis());
							setSearchHistory();
						}
					}
				}
				// The raw text is sent even when it is empty. Only selType decides which model
				// receives it.
				if (selType == 0) {
					requestNetWorkData(searchEventModel.post(content), searchEventModel.TAG);
				} else if (selType == 1) {
					requestNetWorkData(searchSpaceModel.post(content), searchSpaceModel.TAG);
				}

			}
		});
		clearTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting only affects the current user's rows, and it does nothing for a guest.
				// setSearchHistory then hides the history block when nothing is left.
				if (MyApplication.islogin()) {
					dbOperator.delete("" + MyApplication.getUserinfo().getUserId());
					setSearchHistory();
				}
			}
		});
		historyLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Filling searchEt here also fires MyTextWatcher. A history entry of two or more
				// characters therefore brings up suggestions, but no search is sent until the
				// search button is pressed.
				String content = historyList.get(position).getAsString("content");
				searchEt.setText(content);
				if (selType == 0) {

				} else if (selType == 1) {
				}
			}
		});
		searchGv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The word is looked up by the row id cast to int. This relies on the adapter's
				// ids matching positions.
				String str = hotAdapter.getItem((int) id);
				searchEt.setText("" + str);
			}
		});
		recordIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only when checkPermissions reports RECORD_AUDIO as available.
				// Otherwise the tap does nothing here.
				if (checkPermissions(Manifest.permission.RECORD_AUDIO)) {
					if (!recordPopWin.isShowing()) {
						recordPopWin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
					}
				}
			}
		});
		// Hold-to-talk handler. Pressing starts recognition and switches the icon and hint.
		// Lifting restores them and stops recognition.
		popRecordIv.setOnTouchListener(new OnTouchListener() {
			float lastx, thisX;
			float lastY, thisY;

			long lastTime;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The down position and time are stored for the long-press check on later move
				// events.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastx = event.getX();
					lastY = event.getY();
					lastTime = event.getDownTime();
					if (!isRecognizing) {
						startRecognizing();
						popRecordTv.setText("松开图标结束录音");
						popRecordIv.setImageResource(R.mipmap.speech_on2x);
					}
				}
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					thisX = event.getX();
					thisY = event.getY();// 移动过程中的坐标

					if (isLongPressed(lastx, lastY, thisX, thisY, lastTime, event.getEventTime(), 50) && !isRecognizing) {
					}
				}
				// Recognition is stopped only if it is still running. A result may already have
				// cleared isRecognizing.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					popRecordTv.setText("按住图标开始说话");
					popRecordIv.setImageResource(R.mipmap.speech_2x);
					if (isRecognizing) {
						isRecognizing = false;
						stopRecognizing();
					}
				}

				// Every event is consumed. Without that, the view would not receive the later move
				// and up events of the same gesture.
				return true;
			}

			// A press counts as long when the finger stays within 150 px on each axis and at least
			// longPressTime ms have passed. For example, a 40 px drift after 60 ms with
			// longPressTime 50 gives true.
			private boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
				float offsetX = Math.abs(thisX - lastX);
				float offsetY = Math.abs(thisY - lastY);
				long intervalTime = thisEventTime - lastDownTime;
				if (offsetX <= 150 && offsetY <= 150 && intervalTime >= longPressTime)
					return true;
				return false;
			}
		});
	}

	@Override
	public void showProgress(String requestTag) {
		// Suggestion and hot-word requests run without the default loading view, so typing is not
		// interrupted. Only event and venue searches show it.
		if (requestTag.equals(autoModel.TAG) || requestTag.equals(bannerModel.TAG)) {

		} else {
			super.showProgress(requestTag);
		}
	}

	@Override
	public void loadDataSuccess(Object data, String requestTag) {

		// Each branch acts only when the bean status is "1". Other replies are ignored here.
		if (requestTag.equals(autoModel.TAG)) {
			SearchAutoBean bean = (SearchAutoBean) data;
			if ("1".equals(bean.getStatus())) {
				autos = bean.getData();
				autoAdapter.setDataChange(autos);
				// The popup is shown again on every successful suggestion reply, centred under
				// searchEt.
				selectPopwin.showAsDropDown(searchEt, 0, 0, Gravity.CENTER_HORIZONTAL);
			}
		}
		if (requestTag.equals(bannerModel.TAG)) {
			HomeBannerBean bean = (HomeBannerBean) data;
			if ("1".equals(bean.getStatus())) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					// Hot words come from the first banner entry's advert URL, split on commas.
					// For example, "a,b,c" becomes three grid items.
					String[] array = bean.getData().get(0).getAdvertUrl().split(",");
					ArrayList<String> hotlist = new ArrayList<String>(Arrays.asList(array));
					hotAdapter.setDataChange(hotlist);
				}
			}
		}
		if (requestTag.equals(searchEventModel.TAG)) {
			EventListBean bean = (EventListBean) data;
			if ("1".equals(bean.getStatus())) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					// A non-empty result list is handed to the results screen as the "list" extra.
					// An empty or null list only shows a toast.
					Intent intent = new Intent(this, SearchEventActivity.class);
					intent.putExtra("list", bean.getData());
					startActivityHasAnim(intent);
				} else {
					ContentUtil.makeToast(this, "没有相关活动，试试别的关键词吧");
				}
			}
		}
		if (requestTag.equals(searchSpaceModel.TAG)) {
			SpaceListBean bean = (SpaceListBean) data;
			if ("1".equals(bean.getStatus())) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					Intent intent = new Intent(SearchActivity.this, SearchSpaceActivity.class);
					intent.putExtra("list", bean.getData());
					startActivityHasAnim(intent);
				} else {
					ContentUtil.makeToast(this, "没有相关场馆，试试别的关键词吧");
				}
			}
		}

	}

	/**
	 * Asks the server for suggestions only after the text has stayed the same for 100 ms. Shorter
	 * input closes the suggestion popup.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.length() >= 2) {
				final String oldStr = s.toString();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						String currentStr = searchEt.getText().toString();
						// This check makes the 100 ms delay work as a debounce. If "ab" becomes
						// "abc" within 100 ms, the "ab" callback sees a different string and sends
						// nothing. Only the "abc" callback sends a request.
						if (currentStr.equals(oldStr)) {
							requestNetWorkData(autoModel.post(currentStr), autoModel.TAG);
							isloading = true;
						}
					}
				}, 100);

			} else {
				selectPopwin.dismiss();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Reloads the current user's records and reverses the order the operator returns. It shows the
	 * history block only when entries exist. For a guest, both the list and the visibility stay as
	 * they were.
	 */
	public void setSearchHistory() {
		if (MyApplication.islogin()) {
			historyList = dbOperator.getContentByUserId(MyApplication.getUserinfo().getUserId());
			Collections.reverse(historyList);
			historyAdapter.setDataChanged(historyList);
			if (historyList != null && historyList.size() > 0) {
				historyll.setVisibility(View.VISIBLE);
			} else {
				historyll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the request object from a proto bound to this context. setupViews then fills in the
	 * key, codec and NLU option before the client is created.
	 */
	private NlsRequest initNlsRequest() {
		NlsRequestProto mNlsRequestProto = new NlsRequestProto(this);
		NlsRequest request = new NlsRequest(mNlsRequestProto);
		return request;
	}

	private void startRecognizing() {
		isRecognizing = true;
		// The request is authorised with the GlobalConsts key pair on every start, before the
		// client starts recording.
		mNlsRequest.authorize(GlobalConsts.Ali_Record_AccesssKey, GlobalConsts.Ali_Record_SecretKey);
		Log.i("录音", "开始");
		mNlsClient.start();
	}

	private void stopRecognizing() {
		isRecognizing = false;
		Log.i("录音", "结束");
		mNlsClient.stop();
	}

	/**
	 * Reads the recognised text and reports the status. It also ends the recognising state when a
	 * non-null result arrives.
	 */
	@SuppressWarnings("unused")
	private NlsListener mRecognizeListener = new NlsListener() {

		@Override
		public void onRecognizingResult(int status, RecognizedResult result) {
			popRecordContentTv.setVisibility(View.GONE);
			if (result == null) {
				Log.i("录音状态" + status, "" + result);
			} else {
				Log.i("录音状态" + status, "" + result.asr_out);
				try {
					// asr_out is parsed as JSON, and its "result" string replaces the search text.
					// A parse failure is only printed, and the text stays unchanged.
					JSONObject jo=new JSONObject(result.asr_out);
					searchEt.setText(jo.getString("result")+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Statuses 1, 2 and 4 each show a toast. Other statuses only set the text and
				// reset the flag.
				switch (status) {
				case 1:
					Toast.makeText(SearchActivity.this, "recognizer error", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(SearchActivity.this, "recording error", Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(SearchActivity.this, "nothing", Toast.LENGTH_LONG).show();
					break;
				}
				isRecognizing=false;
			}
		}
	};

	/**
	 * Every stage callback only forwards to the superclass. None of them changes this screen.
	 */
	@SuppressWarnings("unused")
	private StageListener mStageListener = new StageListener() {

		@Override
		public void onStartRecognizing(NlsClient recognizer) {
			super.onStartRecognizing(recognizer);

		}

		@Override
		public void onStopRecognizing(NlsClient recognizer) {
			super.onStopRecognizing(recognizer);
		}

		@Override
		public void onStartRecording(NlsClient recognizer) {
			super.onStartRecording(recognizer);
		}

		@Override
		public void onStopRecording(NlsClient recognizer) {
			super.onStopRecording(recognizer);
		}

		@Override
		public void onVoiceVolume(int volume) {
			super.onVoiceVolume(volume);
		}
	};
}

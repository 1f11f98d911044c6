/*
 * Freight-rate query screen: the user picks a sender region, a receiver region, a goods type and a
 * weight, and a submit tap checks the fields, saves the query locally and sends it through
 * CarriageNetHelper. postSuccess renders the reply's comma-separated title as a result list. Past
 * queries are read from FreightResolver on a worker thread and handed to childHandler, which shows
 * them as a list; tapping a row restores it and a long press deletes it. The first/second flags in
 * the CarrigeShowBean singleton record whether the sender or receiver lies outside "CN", and the
 * pickers also receive that bean. Those flags, together with `flag`, decide whether the goods row
 * is shown and required.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.CarriageAdapter;
import com.sf.bean.AddressConstent;
import com.sf.bean.CarriageHistory;
import com.sf.bean.CarrigeShowBean;
import com.sf.bean.FillOrderBean;
import com.sf.bean.FreightRecord;
import com.sf.bean.Position;
import com.sf.bean.Region;
import com.sf.bean.WeightBean;
import com.sf.db.FreightResolver;
import com.sf.net.CarriageNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.CarriageParser;
import com.sf.tools.AppHelper;
import com.sf.tools.CallHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.MyListView;
import com.sf.tools.TableBar;
import com.sf.wheelview.AddreddSelect;
import com.sf.wheelview.AddreddSelectSG;
import com.sf.wheelview.DoubleSelect;
import com.sf.wheelview.GoodsSelect;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运费查询
 */
public class CarrigeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes that history() sends to childHandler: SUCCESS when the resolver returned a
	 * list, FAIL when it returned null.
	 */
	private static final int SUCCESS = 1111;
	private static final int FAIL = 2222;

	private TextView btn_left;
	private TextView btn_servicetel;
	private TextView btn_right;
	private TextView sendAddress;
	private TextView receiveAddress;
	private TextView goods;
	private TextView weight;
	private LinearLayout goodslay;
	private LinearLayout resultLay;
	private LinearLayout historyLay;
	private MyListView resultList;
	private MyListView listView;
	private RelativeLayout prompt_lay;
	private AddreddSelect sendSelect;
	private AddreddSelectSG receSelect;
	/**
	 * Set true, both in doPost and in the submit check, whenever the sender or receiver country id
	 * is not "CN"; it decides whether a goods type is required and stored.
	 */
	private boolean flag = false;
	private GoodsSelect goodsSelect;
	private DoubleSelect doubleSelect;
	/**
	 * Last successful query result, stored by postSuccess and read by loadData.
	 */
	private CarriageParser.Result r;
	private TextView result_title;


	//处理历史记录需要的变量
	boolean isExit = false;
	/**
	 * listHistory holds display rows and list holds stored records, both built by fetchDB. They
	 * are index-aligned: entry i of each describes the same record, and the item click and
	 * long-click handlers rely on this.
	 */
	private List<CarriageHistory> listHistory;
	private List<FreightRecord> list;

	/**
	 * Current selections, filled by the picker dialogs, by an order passed in the intent, or by a
	 * tapped history row; doPost reads them to build both the request and the saved record.
	 */
	private Position goodsPos;
	private FillOrderBean receOrder;
	private FillOrderBean sendOrder;
	private AddressConstent sendConstent;  //分割后地区参数
	private AddressConstent receConstent;  //分割后地区参数
	private FreightRecord freightRecord;
	private WeightBean weightBean;
	private CarriageHistory carriageHistory;
	private CarriageAdapter carriageAdapter;
	private List<String> internationalId;
	private List<String> internationalName;
	private LinearLayout btn_lay;
	/**
	 * Country ids read in initPageView from internationalArrayId. isForeign checks against this
	 * array whatever the locale, unlike internationalId, which process swaps for the SG variant.
	 */
	private String[] internation;

	/**
	 * Intent extra "from". A value of 1 makes initPageView prefill both sides from the "sender"
	 * and "addressee" order beans; any other value, including the default 0, leaves them blank.
	 */
	private  int from ;
	/**
	 * Created on the activity's thread, so showList runs there and may update views. Messages are
	 * ignored while isExit is true.
	 */
	public Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				case SUCCESS:
					showList();
					break;
				case FAIL:
					historyLay.setVisibility(View.GONE);
					break;
				}
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.carriage_layout;
	}

	@Override
	protected void initPageView() {
		// Loaded before the prefill below, because isForeign reads this array.
		internation = getResources().getStringArray(R.array.internationalArrayId);
		TableBar.setTableBar(3, this);
		btn_lay = (LinearLayout)findViewById(R.id.btn_lay);
		goodslay = (LinearLayout)findViewById(R.id.goodslay);
		btn_left = (TextView)findViewById(R.id.btn_left);
		btn_servicetel = (TextView)findViewById(R.id.btn_servicetel);
		btn_right = (TextView)findViewById(R.id.btn_right);
		sendAddress = (TextView)findViewById(R.id.sendAddress);
		receiveAddress = (TextView)findViewById(R.id.receiveAddress);
		goods = (TextView)findViewById(R.id.goods);
		weight = (TextView)findViewById(R.id.weight);
		resultLay = (LinearLayout)findViewById(R.id.resultLay);
		historyLay = (LinearLayout)findViewById(R.id.historyLay);
		prompt_lay = (RelativeLayout)findViewById(R.id.prompt_lay);

		resultList = (MyListView)findViewById(R.id.resultList);
		listView = (MyListView)findViewById(R.id.listView);

		result_title = (TextView)findViewById(R.id.result_title);
		// Outside the "CN" locale, the limit-type line of the result is hidden.
		String locale = LocaleHelper.getSFLocale(this).toString();
		if (!"CN".equals(locale)) {
			result_title.setVisibility(View.GONE);
		}
		goodsSelect = new GoodsSelect(this);
		goodsPos = new Position();
		sendConstent = new AddressConstent();
		receConstent = new AddressConstent();
		weightBean = new WeightBean();

		// Starts hidden; it is shown only once the sender or receiver lies outside "CN".
		goodslay.setVisibility(View.GONE);
		//收寄件人信息混入匹配
		 from =getIntent().getIntExtra("from", 0);
		if(from == 1){
			sendOrder = (FillOrderBean) getIntent().getSerializableExtra("sender");
			receOrder =(FillOrderBean) getIntent().getSerializableExtra("addressee");
			if(receOrder!=null && receOrder.getProvinceId() != null) {
				String receC = receOrder.getCountryId();
				receConstent.setCountryId(receC);
				if(isForeign(receC)) {
					receConstent.setProvinceId(receC);
					receConstent.setCityId(receC);
				}else {
					receConstent.setProvinceId(receOrder.getProvinceId());
					receConstent.setCityId(receOrder.getCityId());
					receConstent.setProvince_name(receOrder.getProvinceName());
					receConstent.setCity_name(receOrder.getCityName());
				}
				receConstent.setCountyId("");
				// The second flag is true unless the receiver country is "CN", compared
				// case-insensitively.
				if("CN".equalsIgnoreCase(receConstent.getCountryId())){
					CarrigeShowBean.getInstance().setSecond(false);
				}else{
					CarrigeShowBean.getInstance().setSecond(true);
				}
				// "CN", "HK" and "TW" show province/city names; any other country shows the
				// country name.
				if ("CN".equals(receOrder.getCountryId())) {
					receiveAddress.setText(receOrder.getProvinceName() + "/" + receOrder.getCityName());
				} else if("HK".equalsIgnoreCase(receOrder.getCountryId()) ||  "TW".equalsIgnoreCase(receOrder.getCountryId())){
					receiveAddress.setText(receOrder.getProvinceName() +"/"+ receOrder.getCityName());
				} else {
					receiveAddress.setText(receOrder.getCountry());
				}
			}

			if(sendOrder != null && sendOrder.getProvinceId() != null) {
				String senderC = sendOrder.getCountryId();
				sendConstent.setCountryId(senderC);
				if(isForeign(senderC)) {
					sendConstent.setProvinceId(senderC);
					sendConstent.setCityId(senderC);
				}else {
					sendConstent.setProvinceId(sendOrder.getProvinceId());
					sendConstent.setCityId(sendOrder.getCityId());
					sendConstent.setProvince_name(sendOrder.getProvinceName());
					sendConstent.setCity_name(sendOrder.getCityName());
				}
				sendConstent.setCountyId("");
				if ("CN".equals(sendOrder.getCountryId())) {
					sendAddress.setText(sendOrder.getProvinceName() + "/" + sendOrder.getCityName());
				} else if("HK".equalsIgnoreCase(sendOrder.getCountryId()) || "TW".equalsIgnoreCase(sendOrder.getCountryId())){
					// For HK and TW, the sender label uses getProvince() and getCity() rather than
					// the *Name getters used for CN.
					sendAddress.setText(sendOrder.getProvince() + "/" + sendOrder.getCity());
				} else {
					sendAddress.setText(sendOrder.getCountry());
				}
				// The first flag is true unless the sender country is "CN"; a null id counts as
				// outside.
				if(sendConstent.getCountryId()!= null && "CN".equalsIgnoreCase(sendConstent.getCountryId())){
					CarrigeShowBean.getInstance().setFirst(false);
				}else{
					CarrigeShowBean.getInstance().setFirst(true);
				}
				
				// This check runs only inside the sender block, so a foreign receiver prefilled
				// without a usable sender leaves the goods row hidden.
				if(CarrigeShowBean.getInstance().isFirst() || CarrigeShowBean.getInstance().isSecond()){
					goodslay.setVisibility(View.VISIBLE);
				}
				
			}
		}

	}

	@Override
	protected void initPageViewListener() {
		btn_left.setOnClickListener(this);
		btn_lay.setOnClickListener(this);
		btn_servicetel.setOnClickListener(this);
		sendAddress.setOnClickListener(this);
		receiveAddress.setOnClickListener(this);
		goods.setOnClickListener(this);
		weight.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		// A tap restores a past query. Labels come from listHistory, while ids, type, unit and
		// weight come from list at the same position. The first/second flags are then recomputed,
		// so the pickers and the submit check see the restored countries.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sendAddress.setText(listHistory.get(position).getSend());
				receiveAddress.setText(listHistory.get(position).getRece());
				// An empty type means doPost saw both sides as "CN" and stored "", so the goods
				// row is hidden. A type of "0" shows the file label, and any other value shows the
				// bag label.
				if(!"".equals(listHistory.get(position).getType())){
					if("0".equals(listHistory.get(position).getType())){
						goods.setText(getResources().getString(R.string.class_file));
					}else{
						goods.setText(getResources().getString(R.string.class_bag));
					}
					goodslay.setVisibility(View.VISIBLE);
				}else{
				goodslay.setVisibility(View.GONE);
				}
				String[] units = getResources().getStringArray(R.array.weightUnit);
				// Unit "0" picks the first weightUnit label; any other value picks the second.
				if("0".equals(listHistory.get(position).getUnit())){
					weight.setText(listHistory.get(position).getWeight() + " " + units[0]);
				}else{
					weight.setText(listHistory.get(position).getWeight() + " " + units[1]);
				}
				goodsPos.setPos(list.get(position).getType());
				weightBean.setUint(list.get(position).getUnit());
				weightBean.setWeight(list.get(position).getWeight());
				AddressConstent.fromRegion(sendConstent, list.get(position).getSendRegion());
				AddressConstent.fromRegion(receConstent, list.get(position).getRecevRgion());
				if(sendConstent.getCountryId()!= null && "CN".equalsIgnoreCase(sendConstent.getCountryId())){
					CarrigeShowBean.getInstance().setFirst(false);
				}else{
					CarrigeShowBean.getInstance().setFirst(true);
				}
				
				if(receConstent.getCountryId()!= null && "CN".equalsIgnoreCase(receConstent.getCountryId())){
					CarrigeShowBean.getInstance().setSecond(false);
				}else{
					CarrigeShowBean.getInstance().setSecond(true);
				}

			}

		});


		// Asks for confirmation, then deletes the record by its _id. On success the history is
		// reloaded; on failure a toast appears. Returning true consumes the long press, so
		// onItemClick does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder adb = new AlertDialog.Builder(CarrigeActivity.this);
				adb.setTitle(getResources().getString(R.string.alert));
				adb.setMessage(getResources().getString(R.string.delete) + "?");
				adb.setPositiveButton(getResources().getString(R.string.sure),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(FreightResolver.getInstance(CarrigeActivity.this).deletRecords(list.get(position).get_id())){
							//刷新数据
							history();
						}else{
							Toast.makeText(CarrigeActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				adb.show();
				return true;
			}

		});

	}

	/**
	 * Exact, case-sensitive match against internation. A null id never matches, because
	 * String.equals(null) is false.
	 */
	private boolean isForeign(String countryId) {
		boolean found = false;
		for(int i=0;i<internation.length;i++){
			if(internation[i].equals(countryId)){
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * Builds the request from the current selections, saves it to history, then starts the network
	 * call. The reply comes back through postSuccess.
	 */
	private void doPost(){
		StringBuilder sendSB = new StringBuilder();
		StringBuilder receSB = new StringBuilder();
		freightRecord = new FreightRecord();

		// A city id of "853" on either side forces that side's country id to "MA". This happens
		// before the payload and the saved record are built, so the "CN" checks below see "MA".
		if("853".equals(sendConstent.getCityId())){
			sendConstent.setCountryId("MA");
		}
		if("853".equals(receConstent.getCityId())){
			receConstent.setCountryId("MA");
		}

		flag = false;
		// Both branches emit the same six-key JSON object, for example
		// {"country_id":"CN","province_id":…,"county_id":""}; the branch only decides flag. Values
		// are appended unescaped, and a null getter result becomes the text "null".
		if("CN".equals(sendConstent.getCountryId())){
			sendSB.append("{\"").append("country_id").append("\":\"").append(sendConstent.getCountryId()).
			append("\",\"").append("province_id").append("\":\"").append(sendConstent.getProvinceId()).
			append("\",\"").append("province_name").append("\":\"").append(sendConstent.getProvince_name()).
			append("\",\"").append("city_id").append("\":\"").append(sendConstent.getCityId()).
			append("\",\"").append("city_name").append("\":\"").append(sendConstent.getCity_name()).
			append("\",\"").append("county_id").append("\":\"").append(sendConstent.getCountyId()).append("\"}");
		}else{
			sendSB.append("{\"").append("country_id").append("\":\"").append(sendConstent.getCountryId()).
			append("\",\"").append("province_id").append("\":\"").append(sendConstent.getProvinceId()).
			append("\",\"").append("province_name").append("\":\"").append(sendConstent.getProvince_name()).
			append("\",\"").append("city_id").append("\":\"").append(sendConstent.getCityId()).
			append("\",\"").append("city_name").append("\":\"").append(sendConstent.getCity_name()).
			append("\",\"").append("county_id").append("\":\"").append(sendConstent.getCountyId()).append("\"}");
			flag = true;
		}

		if("CN".equals(receConstent.getCountryId())){
			receSB.append("{\"").append("country_id").append("\":\"").append(receConstent.getCountryId()).
			append("\",\"").append("province_id").append("\":\"").append(receConstent.getProvinceId()).
			append("\",\"").append("province_name").append("\":\"").append(receConstent.getProvince_name()).
			append("\",\"").append("city_id").append("\":\"").append(receConstent.getCityId()).
			append("\",\"").append("city_name").append("\":\"").append(receConstent.getCity_name()).
			append("\",\"").append("county_id").append("\":\"").append(receConstent.getCountyId()).append("\"}");
		}else{
			receSB.append("{\"").append("country_id").append("\":\"").append(receConstent.getCountryId()).
			append("\",\"").append("province_id").append("\":\"").append(receConstent.getProvinceId()).
			append("\",\"").append("province_name").append("\":\"").append(receConstent.getProvince_name()).
			append("\",\"").append("city_id").append("\":\"").append(receConstent.getCityId()).
			append("\",\"").append("city_name").append("\":\"").append(receConstent.getCity_name()).
			append("\",\"").append("county_id").append("\":\"").append(receConstent.getCountyId()).append("\"}");
			flag = true;
		}
		// The saved record gets the same regions that are sent in the request.
		freightRecord.setSendRegion(Region.fromAddressConstent(sendConstent));
		freightRecord.setRecevRgion(Region.fromAddressConstent(receConstent));
		
		// A goods type is stored only when a side is outside "CN". Routes with both sides in "CN"
		// store "", which the row tap and showList treat as having no goods row.
		if(flag){
			freightRecord.setType(goodsPos.getPos());
		}else{
			freightRecord.setType("");
		}

		freightRecord.setWeight(weightBean.getWeight());
		freightRecord.setUnit(weightBean.getUint()+"");
		// The record is saved before the request is sent, so the query appears in history even if
		// the network call fails.
		insertDB(freightRecord);

		CarriageNetHelper cnh = new CarriageNetHelper(HttpHeader.getInstance(), this);
		cnh.setSend_region(sendSB.toString());
		cnh.setRecev_region(receSB.toString());
		cnh.setUnit(weightBean.getUint()+"");
		cnh.setWeight(weightBean.getWeight());
		// The goods type is sent unconditionally, unlike the stored record, which may hold "".
		cnh.setType(goodsPos.getPos());

		String lang = LocaleHelper.getSFLang(this).toString();
		String locale =LocaleHelper.getSFLocale(this).toString();
		Log.d("语言：" , lang);
		Log.d("地区：" , locale);
		// Maps the app language to the request's i18n value: "zh_CN" gives "zh_CN_CN"; "en_US",
		// "zh_JP" and "zh_KR" give "en_US_US"; anything else gives "zh_TW_TW".
		if("zh_CN".equals(lang)){
			cnh.setI18n("zh_CN_CN");
		}else if("en_US".equals(lang) || "zh_JP".equals(lang) || "zh_KR".equals(lang)){ 
			cnh.setI18n("en_US_US");
		}else{
			cnh.setI18n("zh_TW_TW");
		}

		requestNetData(cnh);
	}

	/**
	 * A null parser or response returns without any UI change. On success, the result is kept in r
	 * and rendered; otherwise the server's message is shown as a toast.
	 */
	public void postSuccess(CarriageParser parser){
		if(parser == null){return;}
		if(parser.getResponse() == null){return;}
		if(parser.getResponse().isSuccess()){
			r = parser.getResult();
			loadData();
		}else {
			Toast.makeText(this, parser.getResponse().getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Splits the title on commas and makes one result row per piece. For example, "A,B" gives two
	 * rows, and a title without commas gives one row holding the whole title. Both branches end in
	 * showResult, which swaps the history panel for the result panel.
	 */
	private void loadData(){
		result_title.setText(r.getLimittype());
		if(r.getTitle().contains(",")){
			final String[] args = r.getTitle().split(",");
			SimpleAdapter adapter = null;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < args.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("result", args[i]);
				list.add(map);
			}
			adapter = new SimpleAdapter(this, list, R.layout.carriage_result,
					new String[] { "result" }, new int[] { R.id.result });
			resultList.setAdapter(adapter);

			showResult();
		}else{
			SimpleAdapter adapter = null;
			final String[] args = r.getTitle().split(",");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < args.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("result", args[i]);
				list.add(map);
			}
			adapter = new SimpleAdapter(this, list, R.layout.carriage_result,
					new String[] { "result" }, new int[] { R.id.result });
			resultList.setAdapter(adapter);

			showResult();
		}
	}

	/**
	 * Shows history: hides the reset button, the result and the prompt.
	 */
	private void showHistory() {
		btn_right.setVisibility(View.GONE);
		resultLay.setVisibility(View.GONE);
		prompt_lay.setVisibility(View.GONE);
		historyLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the result together with the reset button and the prompt, and hides the history.
	 */
	private void showResult() {
		btn_right.setVisibility(View.VISIBLE);
		resultLay.setVisibility(View.VISIBLE);
		prompt_lay.setVisibility(View.VISIBLE);
		historyLay.setVisibility(View.GONE);
	}

	/**
	 * Picks the id and name arrays used for history labels by locale ("SG" or other), then loads
	 * history. fetchDB reads these lists, so they must be set before history() runs.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		if("SG".equals(LocaleHelper.getSFLocale(this).toString())){
			internationalName = Arrays.asList(getResources().getStringArray(R.array.internationalArrayNamesg));
			internationalId = Arrays.asList(getResources().getStringArray(R.array.internationalArrayIdsg));
		}else{
			internationalName = Arrays.asList(getResources().getStringArray(R.array.internationalArrayName));
			internationalId = Arrays.asList(getResources().getStringArray(R.array.internationalArrayId));
		}
		history();

	}

	/**
	 * 插入数据库
	 */
	private void insertDB(FreightRecord freightRecord) {
		FreightResolver.getInstance(CarrigeActivity.this).insertRecord(
				freightRecord);
	}

	//-------------------------历史记录---------------------------
	/**
	 * 历史记录
	 */
	private void history(){
		// The database read runs on a worker thread. Its outcome reaches the main thread as a
		// SUCCESS or FAIL message on childHandler.
		new Thread(new Runnable() {
			public void run() {
				if (fetchDB("10")) {
					childHandler.sendMessage(childHandler.obtainMessage(SUCCESS));
				} else {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
			}
		}).start();

	}

	/**
	 * 服务电话
	 */
	private void setTelPhone() {
		CallHelper.callHotline(this);
	}

	/**
	 * 从数据库读取运费查询历史记录
	 */
	private boolean fetchDB(String num) {
		// Runs on the worker thread and builds new lists there; they are handed to list and
		// listHistory on the main thread ahead of the handler message. Returns false only
		// when the resolver gives null. An empty list returns true, and showList then hides the
		// history.
		final List<FreightRecord> list = FreightResolver.getInstance(CarrigeActivity.this).fetchRecords(num);
		final List<CarriageHistory> listHistory = new ArrayList<CarriageHistory>();

		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// One CarriageHistory is made per record, in order, which keeps listHistory
				// aligned with list.
				carriageHistory = new CarriageHistory();
				
				// An international sender is labelled with the name at the matching index of
				// internationalName; if the id occurs more than once, the last match wins. Other
				// senders are labelled "province/city".
				if(internationalId.contains(list.get(i).getSendRegion().getCountryId())){   //国际地区
					for(int j=0;j<internationalId.size();j++){
						if(list.get(i).getSendRegion().getCountryId().equals(internationalId.get(j).toString())){
							carriageHistory.setSend(internationalName.get(j).toString());
						}
					}
				}else{
					String province = list.get(i).getSendRegion().getProvince();
					String city = list.get(i).getSendRegion().getCity();
					carriageHistory.setSend(province+"/"+city);
				}
				
				// Same labelling rule as the sender, applied to the receiver region.
				if(internationalId.contains(list.get(i).getRecevRgion().getCountryId())){   //国际地区
					int internationsize = internationalId.size();
					for(int j=0;j<internationsize;j++){
						if(list.get(i).getRecevRgion().getCountryId().equals(internationalId.get(j).toString())){
							carriageHistory.setRece(internationalName.get(j).toString());
						}
					}
				}else{
					String province = list.get(i).getRecevRgion().getProvince();
					String city = list.get(i).getRecevRgion().getCity();
					carriageHistory.setRece(province+"/"+city);
				}
				carriageHistory.setType(list.get(i).getType());
				carriageHistory.setWeight(list.get(i).getWeight());
				carriageHistory.setUnit(list.get(i).getUnit());
				listHistory.add(carriageHistory);
			}
			childHandler.post(new Runnable() {
				@Override
				public void run() {
					CarrigeActivity.this.list = list;
					CarrigeActivity.this.listHistory = listHistory;
				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 历史记录展开
	 */
	private void showList(){

		// num counts the rows whose type is non-empty, that is, rows that carry a goods line.
		int num = 0;
		if(listHistory != null && listHistory.size()>0){
			for(int i = 0;i<listHistory.size();i++){
				if("".equals(listHistory.get(i).getType()))
					continue;
				num++;
			}
			// The list height grows with the number of rows plus the goods lines. For example, at
			// a width of 720 with 4 rows and num 2, the height is 4*150+2*50 = 700 and the width
			// is 695. At a width of 400, the height is (4*3+2)*50 = 700 and the width is
			// 400*225/240 = 375.
			if (mDisplayMetrics.widthPixels > 480) {
				listView.height = listHistory.size() * 150 + num * 50;
				listView.width = mDisplayMetrics.widthPixels - 25;
			} else if (mDisplayMetrics.widthPixels > 320) {
				listView.height = (listHistory.size() * 3 + num) * 50;
				listView.width = mDisplayMetrics.widthPixels * 225 / 240;
			} else if (mDisplayMetrics.widthPixels > 240) {
				listView.height = (listHistory.size() * 3 + num) * 33;
				listView.width = mDisplayMetrics.widthPixels * 225 / 240;
			} else {
				listView.height = (listHistory.size() * 3 + num) * 27;
				listView.width = mDisplayMetrics.widthPixels * 225 / 240;
			}

			// A new adapter is built on every refresh from the current listHistory.
			carriageAdapter = new CarriageAdapter(this,listView,listHistory);
			listView.setAdapter(carriageAdapter);

			showHistory();
		}else{
			// A null or empty history hides the panel instead of showing an empty list.
			historyLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_servicetel:
			setTelPhone();
			break;
		case R.id.btn_lay:
			// "".contains(s) is true only when s is empty. The first empty field among sender,
			// receiver and weight adds the message once.
			String notComplete = "";
			if("".contains(sendAddress.getText().toString())){
				notComplete += getResources().getString(R.string.notComplete);
			}else if("".contains(receiveAddress.getText().toString())){
				notComplete += getResources().getString(R.string.notComplete);
			}else if("".contains(weight.getText().toString())){
				notComplete += getResources().getString(R.string.notComplete);
			}
			// flag is recomputed from the current countries; a null country id counts as outside
			// "CN".
			flag = false;
			if(!"CN".equals(receConstent.getCountryId())){
				flag = true;
			}
			if(!"CN".equals(sendConstent.getCountryId())){
				flag = true;
			}
			if(flag){
				if("".contains(goods.getText().toString())){
					// The goods message is added only while notComplete holds fewer than 4
					// characters; an empty notComplete always qualifies.
					if(notComplete.length()<4){
						notComplete += getResources().getString(R.string.notComplete);
					}
				}
			}
			if("".equals(notComplete)){
				doPost();
			}else{
				Toast.makeText(this, notComplete, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_right:
			// Clears the labels and reloads history. If records exist, showList then returns the
			// screen to the history view.
			sendAddress.setText("");
			receiveAddress.setText("");
			goods.setText("");
			weight.setText("");
			goodslay.setVisibility(View.GONE);

			// 请求历史记录
			history();
			break;
		case R.id.sendAddress:
		{
			// The sender picker also receives the receiver's constant and label, plus the weight
			// bean and label; setChoose(true) marks the sender side in the shared bean. The mode
			// passed to show is 0 for a null or "CN" country (case-insensitive), 2 for an id found
			// by isForeign, and 1 for any other id.
			sendSelect = new AddreddSelect(this, receConstent,receiveAddress);
			CarrigeShowBean.getInstance().setChoose(true);
			sendSelect.WeightSelect(true,weightBean,weight);
			if(sendConstent.getCountryId()!= null && !"cn".equalsIgnoreCase(sendConstent.getCountryId())){
				if(isForeign(sendConstent.getCountryId())){
					// Exceptions from hiding the keyboard are swallowed, so the picker still
					// opens.
					try {
						AppHelper.hideKeyBoard(this);
					} catch (Exception e) {
					}
					sendSelect.show(sendAddress, sendConstent,R.id.test,goodslay,2,CarrigeShowBean.getInstance());
				}else{
					try {
						AppHelper.hideKeyBoard(this);
					} catch (Exception e) {
					}
					sendSelect.show(sendAddress, sendConstent,R.id.test,goodslay,1,CarrigeShowBean.getInstance());
				}
			}else{
				try {
					AppHelper.hideKeyBoard(this);
				} catch (Exception e) {
				}
				sendSelect.show(sendAddress, sendConstent,R.id.test,goodslay,0,CarrigeShowBean.getInstance());
			}
		}
		break;
		case R.id.receiveAddress:
		{
			// Same mode scheme for the receiver, using AddreddSelectSG with the sender's constant;
			// setChoose(false) marks the receiver side.
			receSelect = new AddreddSelectSG(CarrigeActivity.this, sendConstent);
			CarrigeShowBean.getInstance().setChoose(false);
			if(receConstent.getCountryId()!= null && !"cn".equalsIgnoreCase(receConstent.getCountryId())){
				if(isForeign(receConstent.getCountryId())){
					try {
						AppHelper.hideKeyBoard(this);
					} catch (Exception e) {
					}
					receSelect.show(receiveAddress, receConstent,R.id.test,goodslay,2,CarrigeShowBean.getInstance());
				}else{
					try {
						AppHelper.hideKeyBoard(this);
					} catch (Exception e) {
					}
					receSelect.show(receiveAddress, receConstent,R.id.test,goodslay,1,CarrigeShowBean.getInstance());
				}
			}else{
				try {
					AppHelper.hideKeyBoard(this);
				} catch (Exception e) {
				}
				receSelect.show(receiveAddress, receConstent,R.id.test,goodslay,0,CarrigeShowBean.getInstance());
			}
		}
		break;
		case R.id.goods:
			try {
				AppHelper.hideKeyBoard(this);
			} catch (Exception e) {
			}
			// The goods picker writes its choice into the goods label and goodsPos.
			goodsSelect.show(this, goods, goodsPos);
			break;
		case R.id.weight:
			// A "US" sender builds DoubleSelect with false, and every other sender builds it with
			// true. The picker then fills the weight label and weightBean.
			if ("US".equals(sendConstent.getCountryId())) {
				doubleSelect = new DoubleSelect(this, false);
			} else {
				doubleSelect = new DoubleSelect(this, true);
			}
			try {
				AppHelper.hideKeyBoard(this);
			} catch (Exception e) {
			}
			doubleSelect.show(this, weight, weightBean);
			break;
		}
	}

}

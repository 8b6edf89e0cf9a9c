/*
 * Lets the user choose a city in two steps and loads its weather. Pressing the province button
 * sends the province on the left wheel to the web service on a worker thread, and the reply fills
 * and enables the city wheel. Pressing the city button fetches weather for the chosen city. The
 * Handler then saves the city to preferences, rebuilds MyData.weatherInfo and finishes. Handler
 * codes are -1 for failure, 1 for a city list and 100 for weather.
 */
package com.welsarix.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welsarix.MyData.MyData;
import com.welsarix.linknet.DoWebService;
import com.welsarix.myui.wheel.ArrayWheelAdapter;
import com.welsarix.myui.wheel.OnWheelChangedListener;
import com.welsarix.myui.wheel.OnWheelScrollListener;
import com.welsarix.myui.wheel.WheelView;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class SelectCityActivity extends Activity implements View.OnClickListener {

	String[] privince_list, city_list;
	WheelView province, city;
	Button select_city, select_province;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	LinearLayout pd_wait = null;
	/**
	 * True between scroll start and finish, so changedListener skips updateStatus during a drag
	 * and it runs once when scrolling stops.
	 */
	private boolean wheelScrolled = false;
	String cityName;
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait panel was shown before each request, so every reply hides it, failures
			// included.
			pd_wait.setVisibility(View.GONE);
			switch (msg.what) {
			case -1:
				Toast.makeText(getApplicationContext(), "无法获取数据",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				String[] citys = (String[]) msg.obj;
				city_list = citys;
				// The city wheel and button stay disabled until a list arrives, so the city step
				// never reads a null city_list.
				city.setEnabled(true);
				select_city.setEnabled(true);
				city.setAdapter(new ArrayWheelAdapter<String>(citys));
				break;
			case 100:
				cityName = msg.getData().getString("city");
				// commit writes synchronously; MainActivity reads this city key on its next start.
				editor.putString("city", cityName);
				editor.commit();
				MyData.defualtCity = cityName;
				String[] weatherValues = (String[]) msg.obj;
				int count = weatherValues.length;
				HashMap<String, String> map = new HashMap<String, String>();
				// Same positional mapping as MainActivity: element i goes under MyData.key[i].
				for (int i = 0; i < count; i++) {
					map.put(MyData.key[i], weatherValues[i]);
				}
				MyData.weatherInfo = map;
				// Returns to FlingGalleryActivity, which started this one and rebuilds its pages
				// in onResume.
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		// The title shows the city in use before any change.
		setTitle("当前城市：" + MyData.defualtCity);
		preferences = getSharedPreferences("mc01", Context.MODE_PRIVATE);
		editor = preferences.edit();
		pd_wait = (LinearLayout) findViewById(R.id.pb_wait);
		pd_wait.setVisibility(View.GONE);
		select_province = (Button) findViewById(R.id.bt_province);
		select_province.setOnClickListener(this);
		select_city = (Button) findViewById(R.id.bt_city);
		select_city.setOnClickListener(this);
		// Disabled until a province's city list is loaded.
		select_city.setEnabled(false);

		privince_list = getResources().getStringArray(R.array.province_list);
		province = (WheelView) findViewById(R.id.w_province);
		province.setAdapter(new ArrayWheelAdapter<String>(privince_list));
		province.setCurrentItem(0);
		province.addChangingListener(changedListener);
		province.addScrollingListener(scrolledListener);
		province.setCyclic(false);
		province.setInterpolator(new AnticipateOvershootInterpolator());

		city = (WheelView) findViewById(R.id.w_city);
		city.setAdapter(new ArrayWheelAdapter<String>(
				new String[] { "选择城市" }));
		city.setEnabled(false);
		city.setCurrentItem(0);
		city.addChangingListener(changedListener);
		city.addScrollingListener(scrolledListener);// 滚动监听
		city.setCyclic(false);// 不循环滚动
		city.setInterpolator(new AnticipateOvershootInterpolator());

	}

	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		// 开始滚动
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		// 结束滚动
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
		}
	};

	// 需要更改状态
	private void updateStatus() {
	}

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus();//如果不在滚动中，执行这个
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == select_province) {// 获去对应的城市信息
			pd_wait.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DoWebService ds = new DoWebService();
					String[] array = ds.getData(ds.getSupportCityString,
							new String[] { "theRegionCode" },
							new String[] { privince_list[province
									.getCurrentItem()] });
					Message msg = new Message();
					if (array != null) {
						String[] new_array = new String[array.length];
						for (int i = 0; i < array.length; i++) {
							// Only the part before the first comma is kept: an entry "X,Y" becomes
							// "X", and an entry without a comma stays whole.
							new_array[i] = array[i].split(",")[0];
						}
						msg.what = 1;
						msg.obj = new_array;
						System.out.println("citys size:" + array.length);
					} else {
						msg.what = -1;
					}
					myHandler.sendMessage(msg);
				}
			}).start();
		}
		if (v == select_city) {//获得城市对应的天气信息
			pd_wait.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 先获去对应的城市名称; it goes with this thread's reply, so a later tap can't
					// change the city that this weather is saved under
					String cityName = city_list[city.getCurrentItem()];
					// Entries were already cut at the comma when the list arrived, so this split
					// leaves those names unchanged.
					String a_city[] = cityName.split(",");
					cityName = a_city[0];
					DoWebService ds = new DoWebService();
					String[] array = ds.getData(ds.getWeather,
							new String[] { "theCityCode" },
							new String[] { cityName });
					Message msg = new Message();
					if (array == null) {
						msg.what = -1;
					} else {
						msg.what = 100;
						msg.obj = array;
						msg.getData().putString("city", cityName);
						System.out.println("weather info size:" + array.length);
					}
					myHandler.sendMessage(msg);
				}
			}).start();
		}
	}

}

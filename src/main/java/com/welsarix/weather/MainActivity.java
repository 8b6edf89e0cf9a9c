/*
 * Launch screen: reads the saved city, fetches its weather on a background thread, and passes the
 * result to a Handler. The Handler either shows a failure dialog and exits, or fills
 * MyData.weatherInfo and switches to FlingGalleryActivity.
 */
package com.welsarix.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.welsarix.MyData.MyData;
import com.welsarix.linknet.DoWebService;

import java.util.HashMap;

public class MainActivity extends Activity {
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	String defaultCity = null;
	final int LINK_WRONG = -1;
	final int LINK_OK = 1;
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and start activities.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LINK_WRONG:
				//提示网络失败，并且退出系统
				new AlertDialog.Builder(MainActivity.this)
				.setTitle("提示")
				.setMessage(R.string.link_wrong)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();
						// After finish, System.exit also ends the process.
						System.exit(0);
					}
				}).show();
						
				break;
			case LINK_OK:
				//成功获取数据
				String[] weatherValues = (String[]) msg.obj;
				int count = weatherValues.length;
				HashMap<String, String> map = new HashMap<String, String>();
				// Values are paired by position with MyData.key; the worker thread has already
				// checked that both lengths match.
				for(int i = 0;i < count;i++){
					map.put(MyData.key[i], weatherValues[i]);
				}
				//改变weatherInfo中的数据
				MyData.weatherInfo = map;
				//启动FlingGalleryActivity
				Intent intent = new Intent(MainActivity.this, FlingGalleryActivity.class);
				startActivity(intent);
				MainActivity.this.finish();//销毁MainActivity
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		//初始化sharedPreferences
		preferences = getSharedPreferences("mc01",Context.MODE_PRIVATE);
		editor = preferences.edit();
		// The city saved under the key city by SelectCityActivity wins over the bundled default
		// name.
		defaultCity = preferences.getString("city", getString(R.string.beijing));
		MyData.defualtCity = defaultCity;
		
		//启动子线程，获天气数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DoWebService ds = new DoWebService();
				String[] array = ds.getData(ds.getWeather,
						new String[] { "theCityCode" },
						new String[] { defaultCity });
				Message msg = new Message();
				if(array == null){
					msg.what = LINK_WRONG;
				}else {
					//系统上所支持的key的长度
					if(array.length != MyData.key.length){
						//通讯错误
						msg.what = LINK_WRONG;
					} else {
						//通讯正确
						msg.what = LINK_OK;
						msg.obj = array;
					}
				}
				myHandler.sendMessage(msg);
			}
		}).start();
		
	}
}

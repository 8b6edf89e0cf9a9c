/*
 * Shows the weather in MyData as six swipeable pages, each a WebView filled with escaped HTML:
 * page 0 holds the summary keys and pages 1 to 5 hold forecast periods 2 to 6. init inflates every
 * page, wires the city name to open SelectCityActivity and the date text to an about dialog,
 * builds one dot indicator per page, then hands the pages to a ViewPager. Because init runs again
 * in onResume, the pages are rebuilt from whatever MyData holds when the activity returns to the
 * front.
 */
package com.welsarix.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsarix.MyData.MyData;

import java.util.ArrayList;

public class FlingGalleryActivity extends Activity {
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private ArrayList<View> pageViews; // 滑动的页面集合
	private ViewGroup main, group; // main包含group和ViewPager
	private ImageView imageView;// 页卡标题
	private ImageView[] imageViews; // 滑动页卡标题们
	static final String mimeType = "text/html";
	static final String encoding = "utf-8";
	/**
	 * These four fields point at the page being built in the init loop; initView writes into them,
	 * so it must run after they are assigned for that page.
	 */
	View item;
	WebView weatherInfo;
	TextView cityName;
	TextView dateInfo;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化页面
		init();
		
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();


		
		// Six pages match the cases 0 to 5 handled in initView.
		for (int i = 0; i < 6; i++) {

			item = inflater.inflate(R.layout.items, null);
			weatherInfo = (WebView) item.findViewById(R.id.weatherinfo);
			//城市名称
			cityName = (TextView) item.findViewById(R.id.cityname);
			cityName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FlingGalleryActivity.this,
							SelectCityActivity.class);
					startActivity(intent);
				}
			});
			//关于提示
			dateInfo = (TextView)item.findViewById(R.id.dateinfo);
			dateInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View view = View.inflate(FlingGalleryActivity.this, R.layout.dialog_layout, null);
					TextView tv = (TextView) view.findViewById(R.id.dialog_tv);
					tv.setText("简云主张一种简洁的人生,因此主张简洁的安卓软件。小小软件,清新典雅,无后台,无登陆,无设置,无复杂的界面。进入观看,返回退出.酷,是一种洒脱。\n欢迎访问简云\nhttp://www.jianyun.example");
					AlertDialog.Builder builder = new AlertDialog.Builder(FlingGalleryActivity.this);
					builder.setTitle("简云|不是酷，是必须酷").setView(view).
					setPositiveButton("确定", null).show();
				}
			});
			initView(i);
			pageViews.add(item);
		}

		
		// One indicator per page; the first starts focused because the pager opens on page 0.
		imageViews = new ImageView[pageViews.size()];
		main = (ViewGroup) inflater.inflate(R.layout.flipview, null);
		group = (ViewGroup) main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			// A fixed 20-pixel size with horizontal padding spaces the dots apart.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViews[i]);
		}
		// The content view is set here, after all pages and dots exist, rather than in onCreate.
		setContentView(main);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * 初始化数据，加载到模板
	 * @param index
	 */
	public void initView(int index) {
		String weather_info = "<html>";
		// 显示各种天气信息
		switch (index) {
		case 0:// 第一页定义
			weather_info += ("行政区域：" + htmlText("location")
					+ "<br/><br/>发布时间：" + htmlText("time1"))
					+ "<br/><br/>"
					+ htmlText("t1_info")
					+ "<br/><br/>"
					+ htmlText("t1_info2")
					+ "<br/><br/>"
					+ htmlText("t1_recommend") + "<br/>";
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Page index maps to period index plus one: index 3 reads time4_info, t4_temperature,
			// t4_wind, t4_icon1 and t4_icon2.
			int i_key = index + 1;
			String  timeKey = "time" + i_key + "_info",
					temperatureKey = "t" + i_key + "_temperature",
					windKey = "t" + i_key + "_wind",
					icon1Key = "t" + i_key + "_icon1",
					icon2Key="t" + i_key + "_icon2";

			weather_info += (htmlText(timeKey)
					+ "<br/><br/>气温："
					+ htmlText(temperatureKey)
					+ "<br/><br/>风向/风力："
					+ htmlText(windKey)
					+ "<br/><br/>天气变化："
					+ "<br/>"
					+ localImageString(icon1Key)
					+localImageString(icon2Key)
					+"<br/>");

			break;
		default:

			break;
		}
		try {
			// The city label is reset on every page, so each page shows the city currently in
			// MyData.
			cityName.setText(MyData.defualtCity);
			weatherInfo.loadDataWithBaseURL(null, weather_info + "</html>",
					mimeType, encoding, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理天气图标显示,html文件标签
	 * @param key
	 * @return
	 */
	public String localImageString(String key) {
		// The escaped value for the key becomes part of an asset file name prefixed with b_.
		String img = htmlText(key);
		//设置天气图标路径
		String pic = "<IMG src=\"file:///android_asset/b_"
				+ img
				+ "\"/>";
		return pic;
	}

	private String htmlText(String key) {
		// A missing key becomes the text null through String.valueOf; htmlEncode escapes the value
		// before it goes into the HTML.
		return TextUtils.htmlEncode(String.valueOf(MyData.weatherInfo.get(key)));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the pages so the weather and city saved by SelectCityActivity before it
		// finishes show up here.
		init();
	}
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// Pages are built up front in init; the adapter only attaches and detaches them.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected dot focused and resets every other dot, leaving one focused dot.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}
}

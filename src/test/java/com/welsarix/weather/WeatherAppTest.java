/*
 * Runs the app's activities against the local WeatherServer through TestHost's proxy setting,
 * sharing state with them through MyData's static fields and the mc01 preferences. start waits for
 * MainActivity either to finish (having loaded the weather and opened FlingGalleryActivity) or to
 * show its alert dialog. The tests cover the loaded city, the error dialog, the pages' escaped
 * HTML and dots, the about dialog, and the city chooser's round trip.
 */
package com.welsarix.weather;

import static com.welsarix.weather.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welsarix.MyData.MyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {
	Application app = RuntimeEnvironment.getApplication();

	private MainActivity start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service call runs off the main thread; waitFor idles the main looper, up to 500
		// polls of 20 ms, until either outcome shows.
		waitFor(() -> main.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return main;
	}

	private void saveCity(String city) {
		app.getSharedPreferences("mc01", 0).edit().putString("city", city).commit();
	}

	private void assertLinkWrong() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.link_wrong), shadowOf(alert).getMessage().toString());
		// Clearing the dialog stops the next start from returning at once on this one.
		ShadowAlertDialog.reset();
	}

	@Test
	public void startLoadsTheSavedCityAndOpensThePages() throws Exception {
		TestHost.serve();
		MainActivity main = start();
		// With nothing saved, the weather of 北京 is loaded: one entry for each of the service's 32
		// values.
		assertEquals(32, MyData.weatherInfo.size());
		assertEquals("北京", MyData.weatherInfo.get("city"));
		assertEquals(FlingGalleryActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		saveCity("广州");
		start();
		assertEquals("广州", MyData.defualtCity);
		assertEquals("广州", MyData.weatherInfo.get("city"));
	}

	@Test
	public void startShowsLinkWrongWhenTheServiceFails() throws Exception {
		TestHost.down();
		assertFalse(start().isFinishing());
		assertLinkWrong();
		TestHost.serve();
		// WeatherServer answers a city it lacks with one message string instead of 32 values, and
		// the app treats that as a failed link too.
		saveCity("无此城");
		assertFalse(start().isFinishing());
		assertLinkWrong();
	}

	private FlingGalleryActivity pages() {
		MyData.weatherInfo = new HashMap<String, String>();
		// Each value is its key plus <&, so a page shows which key went where and that escaping
		// turned it into &lt;&amp;.
		for (String key : MyData.key) {
			MyData.weatherInfo.put(key, key + "<&");
		}
		MyData.defualtCity = "上海";
		return Robolectric.buildActivity(FlingGalleryActivity.class).setup().get();
	}

	@Test
	public void pagesShowTheWeatherEscapedAndTheDotFollowsThePage() {
		FlingGalleryActivity pages = pages();
		ViewPager pager = pages.findViewById(R.id.guidePages);
		ViewGroup dots = pages.findViewById(R.id.viewGroup);
		assertEquals(6, pager.getAdapter().getCount());
		for (int k = 0; k < 6; k++) {
			pager.setCurrentItem(k);
			shadowOf(Looper.getMainLooper()).idle();
			String n = String.valueOf(k + 1);
			// The first page shows today's details; page n shows day n's summary, temperature,
			// wind and two icons, whose values go into asset paths after a b_ prefix.
			String[] keys = k == 0 ? new String[] { "location", "time1", "t1_info", "t1_info2", "t1_recommend" }
					: new String[] { "time" + n + "_info", "t" + n + "_temperature", "t" + n + "_wind",
							"file:///android_asset/b_t" + n + "_icon1", "file:///android_asset/b_t" + n + "_icon2" };
			String html = "";
			// The pager also keeps neighbouring pages as children, so the page is picked by its
			// first key's escaped value.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				assertEquals("上海", ((TextView) page.findViewById(R.id.cityname)).getText().toString());
				String data = shadowOf((WebView) page.findViewById(R.id.weatherinfo)).getLastLoadDataWithBaseURL().data;
				if (data.contains(keys[0] + "&lt;&amp;")) {
					html = data;
				}
			}
			for (String key : keys) {
				assertTrue(key, html.contains(key + "&lt;&amp;"));
			}
			for (int i = 0; i < 6; i++) {
				// Only the selected page's dot uses the focused drawable.
				assertEquals(i == k ? R.drawable.page_indicator_focused : R.drawable.page_indicator,
						shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void dateLineShowsTheAboutDialog() {
		pages().findViewById(R.id.dateinfo).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) about.findViewById(R.id.dialog_tv)).getText().toString().startsWith("简云"));
	}

	@Test
	public void changeCityMakesTheChosenCityTheAppsCity() throws Exception {
		TestHost.serve();
		MyData.defualtCity = "北京";
		ActivityController<FlingGalleryActivity> gallery = Robolectric.buildActivity(FlingGalleryActivity.class).setup();
		gallery.get().findViewById(R.id.cityname).performClick();
		Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
		assertEquals("当前城市：北京", select.getTitle().toString());
		select.province.setCurrentItem(4);// 河北
		// The province's cities load off the main thread, and the city button is enabled once they
		// arrive.
		select.select_province.performClick();
		waitFor(() -> select.select_city.isEnabled());
		assertTrue(select.city.isEnabled());
		assertArrayEquals(new String[] { "石家庄", "保定", "唐山" }, select.city_list);
		select.city.setCurrentItem(1);
		// Choosing saves the city, makes it current, loads its weather and finishes the chooser.
		select.select_city.performClick();
		waitFor(select::isFinishing);
		assertEquals("保定", app.getSharedPreferences("mc01", 0).getString("city", null));
		assertEquals("保定", MyData.defualtCity);
		assertEquals("保定", MyData.weatherInfo.get("city"));
		// The gallery shows the new city once it is resumed.
		gallery.pause().resume();
		assertEquals("保定", ((TextView) gallery.get().findViewById(R.id.cityname)).getText().toString());
		MyData.weatherInfo = new HashMap<String, String>();
		// A new start with cleared weather loads the saved city.
		start();
		assertEquals("保定", MyData.weatherInfo.get("city"));
	}

	@Test
	public void provinceButtonToastsWhenTheServiceIsDown() throws Exception {
		TestHost.down();
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		select.select_province.performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("无法获取数据", ShadowToast.getTextOfLatestToast());
		// After the failure the spinner is hidden and the city button stays disabled.
		assertEquals(View.GONE, select.pd_wait.getVisibility());
		assertFalse(select.select_city.isEnabled());
	}
}

/*
 * Calls DoWebService.getData against the local WeatherServer, reached through TestHost's JVM proxy
 * setting. It checks that values come back in the service's order and that failures give null.
 */
package com.welsarix.linknet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welsarix.weather.TestHost;

import org.junit.Test;

public class DoWebServiceTest {
	DoWebService ds = new DoWebService();

	@Test
	public void getDataReturnsEachValueInOrder() throws Exception {
		TestHost.serve();
		assertArrayEquals(new String[] { "石家庄,1051", "保定,1052", "唐山,1053" }, ds.getData(
				ds.getSupportCityString, new String[] { "theRegionCode" }, new String[] { "河北" }));
		String[] weather = ds.getData(ds.getWeather, new String[] { "theCityCode" }, new String[] { "1081" });
		assertEquals(32, weather.length);
		assertEquals("辽宁 沈阳", weather[0]);
		assertEquals("沈阳", weather[1]);
	}

	@Test
	public void getDataIsNullOnFaultOrNoService() throws Exception {
		TestHost.serve();
		assertNull(ds.getData("getNothing", null, null));
		TestHost.down();
		// down points the proxy at a port where nothing listens, so the call cannot connect.
		assertNull(ds.getData(ds.getRegionProvince, null, null));
	}
}

/*
 * Static state shared by the activities: the shown city, the latest weather map, and the ordered
 * keys that turn a weather reply array into that map.
 */
package com.welsarix.MyData;

import java.util.ArrayList;
import java.util.HashMap;

public class MyData {
	
	public static ArrayList<String> provincesArray = new ArrayList<String>();//省级数据
	public static ArrayList<String> citysArray = new ArrayList<String>();//城市数据
	public static final int PROVINCE = 0;// 省
	public static final int CITY = 1;// 城市
	public static String defualtCity = "北京";
	public static HashMap<String, String> weatherInfo = new HashMap<String, String>();//天气数据
	/**
	 * Reply element i is stored under key[i], so element 3 lands under time1; MainActivity rejects
	 * replies that are not exactly these 32 entries long.
	 */
	public static String[] key = { "location", "city", "number", "time1",
		"t1_info", "t1_info2", "t1_recommend", "time2_info",
		"t2_temperature", "t2_wind", "t2_icon1", "t2_icon2",
		"time3_info", "t3_temperature", "t3_wind", "t3_icon1",
		"t3_icon2", "time4_info", "t4_temperature", "t4_wind",
		"t4_icon1", "t4_icon2", "time5_info", "t5_temperature",
		"t5_wind", "t5_icon1", "t5_icon2", "time6_info",
		"t6_temperature", "t6_wind", "t6_icon1", "t6_icon2" };
}

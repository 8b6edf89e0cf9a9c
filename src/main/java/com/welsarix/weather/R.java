package com.welsarix.weather;

/** Application程序的资源 */

public final class R {
	public static final class array {
		public static final int province_list=0x7f040000;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int d_btn_t_city=0x7f020000;
		public static final int icon=0x7f020001;
		public static final int img_loading1=0x7f020002;
		public static final int layout_bg=0x7f020003;
		public static final int loading1=0x7f020004;
		public static final int page_indicator=0x7f020005;//导航的点
		public static final int page_indicator_focused=0x7f020006;//选中点
		public static final int t_city=0x7f020007;//城市选择按钮
		public static final int t_city_press=0x7f020008;//城市选择按钮选中
		public static final int title=0x7f020009;
		public static final int wheel_bg=0x7f02000a;//滚轮控件背景
		public static final int wheel_val=0x7f02000b;//滚轮中心背景选中
	}
	public static final class id {
		public static final int bt_city=0x7f06000d;//城市按钮
		public static final int bt_province=0x7f06000b;//省份按钮
		public static final int cityname=0x7f060003;//城市名称
		public static final int dateinfo=0x7f060004;//时间
		public static final int dialog_tv = 0x7f060000;
		public static final int guidePages=0x7f060001;//页面滑动控件
		public static final int pb_wait=0x7f06000e;
		public static final int pb_waiting=0x7f060006;
		public static final int pb_waiting_a=0x7f060007;
		public static final int textView1=0x7f060008;
		public static final int twowheel=0x7f060009;//滚动控件
		public static final int viewGroup=0x7f060002;//组控件
		public static final int w_city=0x7f06000c;
		public static final int w_province=0x7f06000a;
		public static final int weatherinfo=0x7f060005;
	
	}
	public static final class layout {
		public static final int dialog_layout=0x7f030000;
		public static final int flipview=0x7f030001;
		public static final int items=0x7f030002;
		public static final int main=0x7f030003;
		public static final int select_city=0x7f030004;
	}
	public static final class string {
		public static final int app_name=0x7f050001;//应用程序的名称
		public static final int beijing=0x7f050003;//北京
		public static final int hello=0x7f050000;
		public static final int isloading=0x7f050005;//正在加载
		public static final int link_wrong=0x7f050004;//网络失败提示
		public static final int select_city=0x7f050002;
	}
}

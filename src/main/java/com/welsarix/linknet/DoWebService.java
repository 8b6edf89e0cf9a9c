/*
 * Calls a SOAP 1.1 weather web service through ksoap2 and flattens the response into a string
 * array, one entry per response property. The short overload fills in the default namespace and
 * endpoint fields. Callers pass one of the method-name fields plus parallel parameter name and
 * value arrays, and get null on any failure.
 */
package com.welsarix.linknet;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoWebService {
	public String nameSpace = "http://WebXml.com.cn/";
	public String getRegionProvince = "getRegionProvince";
	public String getSupportCityString = "getSupportCityString";
	public String getWeather = "getWeather";
	public String url = "http://webservice.webxml.com.cn/WebServices/WeatherWS.asmx";
	String[] data = null;//返回数据

	/**
	 * 返回数据
	 * @param methodName 调用传递方法名
	 * @param pars 需要传递的数据名称
	 * @param values 传递数据的值
	 * @return 返回的数据，失败返回null
	 */
	public String[] getData(String methodName, String[] pars, String[] values) {

		return getData(nameSpace, methodName, pars, values, url);

	}

	/**
	 * 返回数据
	 * @param nameSpace 命名空间
	 * @param methodName 调用传递方法名
	 * @param pars 需要传递的数据名称
	 * @param values 传递数据的值
	 * @return 返回的数据,失败返回null
	 */
	public String[] getData(String nameSpace, String methodName, String[] pars,
			String[] values,String url) {
		// 实例化SoapObject对象
		SoapObject request = new SoapObject(nameSpace, methodName);
		// Names and values are paired by index over pars.length, so values must be at least as
		// long as pars.
		if (pars != null && values != null) {
			int len = pars.length;
			for (int i = 0; i < len; i++) {
				request.addProperty(pars[i], values[i]);
			}
		}
		try {

			// 创建SoapSerializationEnvelope对象，同时指定soap版本号
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// 创建HttpTransportSE对象,通过HttpTransportSE类的构造方法可以指定WebService的WSDL文档的URL
			HttpTransportSE ht = new HttpTransportSE(url);
			ht.debug = true;
			// 使用call方法调用WebService方法
			ht.call(nameSpace + methodName, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			int datacell = result.getPropertyCount();
			data = new String[datacell];
			for (int i = 0; i < datacell; i++) {
				data[i] = result.getProperty(i).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network, parse or cast failure ends here, so callers only need a null check.
			return null;
		}
		return data;
	}

}

// Stand-in for the public weather web service that the app's DoWebService calls.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The weather service (SOAP 1.1, namespace http://WebXml.com.cn/, POST to /WebServices/WeatherWS.asmx)
 * on the JDK's HttpServer, answering from cities.txt beside it. Start it from the project's root:
 * java stubs/server/weatherservice/WeatherServer.java 8080
 */
public class WeatherServer {
	static final String PATH = "/WebServices/WeatherWS.asmx";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String DATA = "stubs/server/weatherservice/cities.txt";
	/** weather kinds: name and icon */
	static final String[][] KINDS = { { "晴", "0.gif" }, { "多云", "1.gif" }, { "阴", "2.gif" }, { "小雨", "7.gif" } };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("weather service stand-in on 127.0.0.1:" + args[0] + PATH);
	}

	/** Serves on the loopback port, 0 for any free one. */
	public static HttpServer start(int port) throws IOException {
		List<String[]> cities = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(DATA))) {
			if (!line.startsWith("#")) {
				cities.add(line.split(","));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				// requests come through the proxy setting, with the service's full URL
				if (!PATH.equals(exchange.getRequestURI().getPath())) {
					reply(exchange, 404, "");
					return;
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getElementsByTagNameNS(ENV, "Body").item(0);
				Element call = element(body.getFirstChild());
				Element parameter = element(call.getFirstChild());
				String method = call.getLocalName();
				String value = parameter == null ? "" : parameter.getTextContent();
				List<String> result = answer(cities, method, value);
				if (result == null) {
					reply(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
							+ escape("unknown method " + method) + "</faultstring></soap:Fault>");
					return;
				}
				StringBuilder sb = new StringBuilder("<" + method + "Response xmlns=\"http://WebXml.com.cn/\"><"
						+ method + "Result>");
				for (String s : result) {
					sb.append("<string>").append(escape(s)).append("</string>");
				}
				reply(exchange, 200, sb.append("</" + method + "Result></" + method + "Response>").toString());
			} catch (Exception e) {
				reply(exchange, 400, "");
			}
		});
		server.start();
		return server;
	}

	/** The method's values, null for a method the service lacks. */
	static List<String> answer(List<String[]> cities, String method, String value) {
		List<String> result = new ArrayList<String>();
		switch (method) {
		case "getRegionProvince":
			LinkedHashSet<String> provinces = new LinkedHashSet<String>();
			for (String[] c : cities) {
				provinces.add(c[0] + "," + c[1]);
			}
			result.addAll(provinces);
			return result;
		case "getSupportCityString":
			for (String[] c : cities) {
				if (c[0].equals(value) || c[1].equals(value)) {
					result.add(c[2] + "," + c[3]);
				}
			}
			return result;
		case "getWeather":
			for (String[] c : cities) {
				if (c[2].equals(value) || c[3].equals(value)) {
					return weather(c, LocalDate.now());
				}
			}
			result.add("查询结果为空：没有城市 " + value);
			return result;
		default:
			return null;
		}
	}

	/** The 32 values of the app's MyData.key, from the city's row and the date. */
	static List<String> weather(String[] c, LocalDate today) {
		int code = Integer.parseInt(c[3]), low = Integer.parseInt(c[4]), high = Integer.parseInt(c[5]);
		// The weather is derived from the city's code plus the day of the year, so a city gets the
		// same values all day, unlike a live forecast service.
		int seed = code + today.getDayOfYear();
		String[] now = KINDS[seed % KINDS.length];
		List<String> v = new ArrayList<String>();
		v.add(c[0] + " " + c[2]);
		v.add(c[2]);
		v.add(c[3]);
		v.add(today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 08:00:00");
		v.add("今日天气实况：" + now[0] + "；气温：" + (low + high) / 2 + "℃；风向/风力：" + c[6] + " 2级；湿度：" + (30 + code % 50) + "%");
		v.add("紫外线强度：" + (now == KINDS[0] ? "强" : "弱") + "。空气质量：良。");
		v.add(high < 5 ? "天气寒冷，注意保暖。" : now == KINDS[3] ? "有雨，出门请带伞。" : "天气适宜，可以外出。");
		DateTimeFormatter day = DateTimeFormatter.ofPattern("M月d日");
		for (int d = 0; d < 5; d++) {
			String[] first = KINDS[(seed + d) % KINDS.length];
			String[] second = KINDS[(seed + d * 3 + 1) % KINDS.length];
			v.add(today.plusDays(d).format(day) + " " + first[0]
					+ (first == second ? "" : "转" + second[0]));
			v.add(low + d % 3 - 1 + "℃/" + (high + d % 2) + "℃");
			v.add(c[6] + " " + (1 + (code + d) % 4) + "级");
			v.add(first[1]);
			v.add(second[1]);
		}
		return v;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Element element(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

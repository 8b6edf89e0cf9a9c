package com.welsarix.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import weatherservice.WeatherServer;

/** Points the app at the stand-in weather server, or at a port where nothing listens. */
public class TestHost {
	static HttpServer server;

	public static void serve() throws IOException {
		if (server == null) {
			server = WeatherServer.start(0);
		}
		proxy(server.getAddress().getPort());
	}

	public static void down() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxy(socket.getLocalPort());
		}
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Idles the main looper until a worker thread's reply has done its work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}

/*
 * Checks under Robolectric that Tools.write_file appends each text to an app file and that
 * Tools.read_file returns it all, or null for a file never written.
 */
package com.welsarix.MyData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void writesAppendLinesThatReadBackInOrder() {
		Context context = RuntimeEnvironment.getApplication();
		// long enough that a character spans the read's 1024-byte chunks
		String text = "天气".repeat(400);
		Tools.write_file("weather.txt", "晴天", context);
		Tools.write_file("weather.txt", text, context);
		// Each write is followed by a newline.
		assertEquals("晴天\n" + text + "\n", Tools.read_file("weather.txt", context));
		assertNull(Tools.read_file("missing.txt", context));
	}
}

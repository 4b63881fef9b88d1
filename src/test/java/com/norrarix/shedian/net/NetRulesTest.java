/*
 * Checks the ground rules of the request layer against the inherited server: a server-side error
 * arrives through onTaskFail with its message, request code and HTTP state 200; a body that does
 * not parse into the model class fails with the data-error message; an unreachable server fails
 * with the unknown-error message; and DownTask saves a package under AppConfig.UPDATE_APP or
 * reports an empty name. Each test gets a fresh RecordingActivity, whose Calls records the
 * callbacks.
 */
package com.norrarix.shedian.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrarix.shedian.AppConfig;
import com.norrarix.shedian.ScreenTest;
import com.norrarix.shedian.model.MainContentModel;
import com.norrarix.shedian.net.bill.ProtocolBill;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** The rules the jobs rest on: how an answer, a bad body, a missing server and a download end. */
public class NetRulesTest extends ScreenTest {

	/**
	 * The package the server offers for download; it is also fetched directly below to compare
	 * bytes.
	 */
	private static final String PACKAGE = "http://api.example:8080/shed/download/shedian-1.1.apk";


	private RecordingActivity activity;
	private Calls calls;

	@Before
	public void setUp() {
		// Built anew for each test so its Calls starts with an empty record.
		activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		calls = activity.calls;
	}

	@Test
	public void anErrorAnswerFailsWithItsMessage() {
		// run is used instead of fails so every field of the failed model can be checked, not only
		// its message.
		BaseModel result = calls.run(() -> ProtocolBill.getInstance().login(activity, "13800138000", "000000"));
		assertEquals("1", result.getError());
		assertEquals("密码错误", result.getError_msg());
		assertNull(result.getResult());
		assertEquals("rq_login", result.getRequest_code());
		// The HTTP exchange itself succeeded; the failure comes from the error field "1" in the
		// body.
		assertEquals(200, result.getHttpstate());
	}

	@Test
	public void aBodyThatIsNotJsonIsADataError() {
		RequestConfig config = new RequestConfig();
		config.setRequestCode("rq_page");
		config.setMethod("get");
		// An HTML page, so parsing it into MainContentModel fails.
		config.setWebAddress("http://api.example:8080/shed/page/care.html");
		config.setCls(MainContentModel.class);
		// calls is passed as the task's callback, so its record sees the outcome.
		assertEquals("数据出错", calls.fails(() -> new BaseAsyncTask<MainContentModel>(calls).execute(config)));
	}

	@Test
	public void noServerAnsweringFails() throws IOException {
		// A second server is started, made the proxy target and stopped, so requests find nothing
		// listening.
		StubServer.start().setProxy().stop();
		try {
			assertEquals("未知错误！！！", calls.fails(() -> ProtocolBill.getInstance().getMainMenus(activity)));
		} finally {
			// Points the proxy back at the inherited server so later tests reach it even if the
			// assertion failed.
			server.setProxy();
		}
	}

	@Test
	public void downTaskSavesThePackageOrAnswersEmpty() throws IOException {
		String[] got = new String[1];
		// The callback stores the name it gets; null means no answer yet.
		DownTask.DownCallBack callBack = filename -> got[0] = filename;

		// The argument to execute is the file name under AppConfig.UPDATE_APP.
		new DownTask(PACKAGE, callBack, null).execute("shedian-2.apk");
		Calls.waitFor(() -> got[0] != null);
		File file = new File(AppConfig.UPDATE_APP, "shedian-2.apk");
		assertEquals(file.getAbsolutePath(), got[0]);
		try (InputStream in = new URL(PACKAGE).openStream()) {
			// The saved bytes equal a second fetch of the same URL.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertTrue(server.getLog().contains("下载 /shed/download/shedian-1.1.apk"));

		// Reset so the next wait ends only on the second download's answer.
		got[0] = null;
		new DownTask("http://api.example:8080/shed/download/none.apk", callBack, null).execute("none.apk");
		Calls.waitFor(() -> got[0] != null);
		// A package the server does not have gives an empty name and leaves no file behind.
		assertEquals("", got[0]);
		assertFalse(new File(AppConfig.UPDATE_APP, "none.apk").exists());
	}
}

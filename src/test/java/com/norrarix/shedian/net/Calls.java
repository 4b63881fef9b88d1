/*
 * Records the callbacks of a request made through ProcotolCallBack and blocks the test until the
 * request has ended. run clears the record, starts the request and runs the main looper until
 * onTaskFinished has been logged; succeeds and fails then check the exact callback order and
 * return the model or its message. waitFor is also used on its own for any condition, and list
 * checks the element classes of a list result.
 */
package com.norrarix.shedian.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Records the callbacks of one request at a time, in order, as a screen or widget gets them, and
 * waits for them: the request runs on a background thread and answers on the main looper.
 */
public class Calls implements ProcotolCallBack {

	/**
	 * Callback names in arrival order; the finished entry carries the request code, for example
	 * finished rq_login.
	 */
	final List<String> order = new ArrayList<String>();
	/**
	 * The model from the latest success or fail; onTaskFinished leaves it as it is.
	 */
	BaseModel last;

	@Override
	public void onTaskFail(BaseModel baseModel) {
		order.add("fail");
		last = baseModel;
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		order.add("success");
		last = baseModel;
	}

	@Override
	public void onTaskFinished(String resuestCode) {
		order.add("finished " + resuestCode);
	}

	/** Starts the request and returns its answer once onTaskFinished has come. */
	public BaseModel run(Runnable request) {
		// Cleared before starting so the previous request's finished entry cannot end this wait at
		// once.
		order.clear();
		last = null;
		request.run();
		// The last entry is checked, not the first, because success or fail comes before finished.
		waitFor(() -> !order.isEmpty() && order.get(order.size() - 1).startsWith("finished"));
		// Null if onTaskFinished came without a success or fail before it.
		return last;
	}

	/** The request comes back to onTaskSuccess, then onTaskFinished. */
	public BaseModel succeeds(Runnable request) {
		BaseModel result = run(request);
		// Exactly two entries are expected: a second success, or a fail, makes the lists differ.
		assertEquals(Arrays.asList("success", "finished " + result.getRequest_code()), order);
		return result;
	}

	/** The request comes back to onTaskFail, then onTaskFinished; returns the message shown. */
	public String fails(Runnable request) {
		BaseModel result = run(request);
		assertEquals(Arrays.asList("fail", "finished " + result.getRequest_code()), order);
		// The message is that of the model passed to onTaskFail.
		return result.getError_msg();
	}

	/** Runs the main looper until done holds, ten seconds at most. */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is wall-clock time, since the request runs on a real background thread.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling delivers what the background thread has posted to the main looper; the sleep
			// gives that thread time to run.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
		// The condition is checked once more, so one that became true just at the deadline still
		// passes.
		assertTrue("no answer within 10 s", done.getAsBoolean());
	}

	/** The result as a list whose every element is of the given class. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> list(BaseModel result, Class<T> element) {
		// The result must be a non-null List; an empty list passes with nothing checked.
		List<Object> list = (List<Object>) result.getResult();
		for (Object o : list) {
			// The class must match exactly, so an element of a subclass fails.
			assertEquals(element, o.getClass());
		}
		return (List<T>) (List<?>) list;
	}
}

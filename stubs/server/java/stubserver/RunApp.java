// Runs the app here as a user starts it: the server stand-in (StubServer) with the proxy setting,
// then the launcher activity under Robolectric, printing each screen that it passes through and the
// texts that the screen shows. Not a test (no *Test name: surefire runs it only when named):
//   mvn -q test -Dtest=RunApp
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import static com.norrarix.shedian.ScreenTest.settle;
import static com.norrarix.shedian.ScreenTest.swipe;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 像用户一样启动 app：第一次启动（启动页、更新提示点「否」、引导页一页页滑到最后一页再点），
 * 第二次启动（启动页、首页，点下方菜单看每一页）。打印经过的每个画面和它显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	private AlertDialog seen;
	private int toasts;

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start().setProxy();
		try {
			System.out.println("\n服务器替身在 127.0.0.1:" + server.getPort());
			System.out.println("\n######## 第一次启动");
			Activity guide = show(next(launch()));
			ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage_guide);
			int count = pager.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				System.out.println("   第 " + (pager.getCurrentItem() + 1) + "/" + count + " 页（图片）");
				if (i < count - 1) {
					swipe(pager);
				}
			}
			System.out.println("   点最后一页");
			page(pager).performClick();
			show(next(guide));

			System.out.println("\n######## 第二次启动");
			homePages(show(next(launch())));
		} finally {
			server.stop();
		}
	}

	/** 启动器启动 LoadingActivity */
	private Activity launch() throws Exception {
		return show(new Intent(Intent.ACTION_MAIN).setClassName("com.norrarix.shedian",
				LoadingActivity.class.getName()));
	}

	/** 打开 intent 指向的画面，打印它的名字和文字 */
	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		run(1000);
		System.out.println("\n== " + screen.getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	/** 等这个画面打开下一个画面；其间出现的对话框打印出来，有「否」就点「否」 */
	private Intent next(Activity activity) {
		// 请求一个接一个地在后台跑（AsyncTask），首页的请求排在前面时要等一会儿
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			run(50);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != seen && dialog.isShowing()) {
				seen = dialog;
				System.out.println("\n== 对话框");
				print(dialog.getWindow().getDecorView());
				Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (!(dialog instanceof ProgressDialog) && no != null && no.getVisibility() == View.VISIBLE) {
					System.out.println("   点「" + no.getText() + "」");
					no.performClick();
				}
			}
			toasts();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " 没有打开下一个画面");
	}

	/** 首页：等菜单来了，点下方菜单的每一项，打印那一页的文字 */
	private void homePages(Activity main) throws Exception {
		ViewPager home = (ViewPager) main.findViewById(R.id.viewpage_home);
		long end = System.currentTimeMillis() + 60000;
		while (home.getAdapter() == null && System.currentTimeMillis() < end) {
			run(50);
		}
		if (home.getAdapter() == null) {
			System.out.println("   首页没有菜单");
			return;
		}
		int[] items = { R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3, R.id.ll_menu4, R.id.ll_menu5 };
		int[] names = { R.id.tv_menu1, R.id.tv_menu2, R.id.tv_menu3, R.id.tv_menu4, R.id.tv_menu5 };
		int count = home.getAdapter().getCount();
		System.out.println("   首页 " + count + " 页");
		for (int i = 0; i < count && i < items.length; i++) {
			String name = ((TextView) main.findViewById(names[i])).getText().toString();
			System.out.println("\n-- 点下方菜单「" + name + "」");
			main.findViewById(items[i]).performClick();
			settle(home);
			run(1500);
			settle(home);
			System.out.println("   第 " + (home.getCurrentItem() + 1) + "/" + count + " 页");
			print(page(home));
			toasts();
			Intent started = shadowOf(main).getNextStartedActivity();
			if (started != null) {
				System.out.println("   → 打开了 " + started.getComponent().getShortClassName() + "，返回首页");
			}
		}
	}

	/** 打印新弹出的提示（Toast） */
	private void toasts() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("   提示：" + ShadowToast.getTextOfLatestToast());
		}
	}

	/** 让主线程走 ms 毫秒，后台线程（请求、图片）也有时间 */
	private static void run(int ms) {
		for (int t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			SystemClock.sleep(10);
		}
	}

	/** 正显示的那一页 */
	private static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return pager;
	}

	/** 打印 root 下看得见的文字，按布局顺序 */
	private static void print(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		if (texts.isEmpty()) {
			System.out.println("   （没有文字）");
		}
		for (String text : texts) {
			System.out.println("   " + text.replace("\n", " "));
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof WebView && webText((WebView) view) != null) {
			texts.add("网页：" + webText((WebView) view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** 网页显示的文字：载入的 HTML 去掉标签，或者载入的地址 */
	private static String webText(WebView web) {
		ShadowWebView shadow = shadowOf(web);
		String html = shadow.getLastLoadDataWithBaseURL() != null
				? shadow.getLastLoadDataWithBaseURL().data
				: shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : null;
		if (html == null) {
			return shadow.getLastLoadedUrl();
		}
		return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}
}

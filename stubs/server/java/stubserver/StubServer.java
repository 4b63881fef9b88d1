// Stands in for the app's server (api.example:8080 and its image hosts) in tests and runs: a real
// HTTP server that the app reaches through the JVM settings http.proxyHost/http.proxyPort.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * 服务器替身。从 stubserver/seed.json 起步，运行中保存用户、验证码、收藏、订阅和反馈。
 * 协议调用（/shed/servlet/ACSClientHttp）交给 AcsServlet；另外提供数据里提到的图片
 * （现做的单色 PNG）、版本记录里的更新包和网页。只回答 seed 里 hosts 列出的主机。
 * 短信验证码不真发，写进日志："短信 手机号 验证码 六位数字"。
 */
public class StubServer {

	/** seed 在类路径上的位置 */
	public static final String SEED = "stubserver/seed.json";
	/** 协议地址的路径 */
	public static final String SERVLET = "/shed/servlet/ACSClientHttp";

	private final HttpServer http;
	private final ExecutorService executor;
	private final AcsServlet servlet;
	private final List<String> log = new ArrayList<String>();
	private JsonObject data;
	private boolean echo;

	private StubServer(int port) throws IOException {
		// 图片在服务器线程上现做，不需要显示器
		System.setProperty("java.awt.headless", "true");
		data = loadSeed();
		servlet = new AcsServlet(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.start();
	}

	/** 在空闲端口上启动 */
	public static StubServer start() throws IOException {
		return start(0);
	}

	/** 在给定端口上启动，0 为空闲端口 */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** 让本 JVM 的 HttpURLConnection 都经过本服务器 */
	public StubServer setProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		return this;
	}

	/** 停止服务。代理设置保留，之后的请求连不上（"没有服务器应答"） */
	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** 回到 seed 的数据，清空日志 */
	public synchronized void reset() {
		data = loadSeed();
		log.clear();
	}

	/** 日志的副本，一行一件事 */
	public synchronized List<String> getLog() {
		return new ArrayList<String>(log);
	}

	/** 最近一次发给该手机号的验证码（从日志读），没有时为 null */
	public synchronized String getCode(String mobile) {
		String prefix = "短信 " + mobile + " 验证码 ";
		for (int i = log.size() - 1; i >= 0; i--) {
			if (log.get(i).startsWith(prefix)) {
				return log.get(i).substring(prefix.length());
			}
		}
		return null;
	}

	/** 运行中的数据（seed 的结构），改动立即生效，reset 后恢复 */
	public synchronized JsonObject getData() {
		return data;
	}

	synchronized void log(String line) {
		log.add(line);
		if (echo) {
			System.out.println(line);
		}
	}

	private static JsonObject loadSeed() {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null) {
			throw new IllegalStateException("类路径上没有 " + SEED);
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = uri.getAuthority();
			}
			if (host != null && host.endsWith(":80")) {
				host = host.substring(0, host.length() - 3);
			}
			String path = uri.getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!knownHost(host)) {
				log("拒绝 " + host + path);
				reply(ex, 502, "text/plain", ("未知主机：" + host).getBytes(StandardCharsets.UTF_8));
			} else if (SERVLET.equals(path)) {
				Map<String, String> params = parseForm(uri.getRawQuery());
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
				String answer;
				synchronized (this) {
					answer = servlet.call(params).toString();
				}
				reply(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, host, path, uri.getRawQuery());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private synchronized boolean knownHost(String host) {
		for (JsonElement e : data.getAsJsonArray("hosts")) {
			if (e.getAsString().equalsIgnoreCase(host)) {
				return true;
			}
		}
		return false;
	}

	/** 更新包、网页、分享页、图片，其它 404 */
	private void serveFile(HttpExchange ex, String host, String path, String query) throws IOException {
		byte[] out;
		String type;
		synchronized (this) {
			JsonObject pages = data.getAsJsonObject("pages");
			int[] size;
			if (isUpdatePackage(host + path)) {
				log("下载 " + path);
				out = updatePackage(path);
				type = "application/vnd.android.package-archive";
			} else if (pages.has(path)) {
				out = pages.get(path).getAsString().getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else if ("/shed/share/news.html".equals(path) && sharePage(query) != null) {
				out = sharePage(query).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else if ((size = pictureSize(path)) != null) {
				out = picture(path, size[0], size[1]);
				type = "image/png";
			} else {
				out = ("未找到：" + path).getBytes(StandardCharsets.UTF_8);
				type = null;
			}
		}
		if (type == null) {
			reply(ex, 404, "text/plain;charset=UTF-8", out);
		} else {
			reply(ex, 200, type, out);
		}
	}

	private boolean isUpdatePackage(String hostAndPath) {
		for (JsonElement e : data.getAsJsonArray("versions")) {
			String url = e.getAsJsonObject().get("updateurl").getAsString();
			if (url.equals("http://" + hostAndPath)) {
				return true;
			}
		}
		return false;
	}

	/** 更新包：一个 zip（apk 的格式），没有签名，装不上 */
	private byte[] updatePackage(String path) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			ZipEntry entry = new ZipEntry("version.txt");
			entry.setTime(0); // 同一路径每次下载的字节相同
			zip.putNextEntry(entry);
			zip.write(path.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bos.toByteArray();
	}

	/** 新闻的分享页，由数据现做；id 不存在时为 null */
	private String sharePage(String query) {
		String id = parseForm(query).get("id");
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (n.get("acskey").getAsString().equals(id)) {
				return "<html><body><h3>" + n.get("title").getAsString() + "</h3><p>"
						+ n.get("descr").getAsString() + "</p><img src=\"http://m.server.example:8080/shed"
						+ n.get("spicurl").getAsString() + "\"/></body></html>";
			}
		}
		return null;
	}

	/**
	 * 请求路径以数据里的某个图片地址结尾时（各主机的前缀不同：/shed、/img、/app），返回
	 * 它的宽高：同一条记录里的 xxxwidth/xxxheight，没有时 120x90。不是图片时为 null。
	 */
	private int[] pictureSize(String path) {
		Map<String, int[]> pictures = new HashMap<String, int[]>();
		collectPictures(data, pictures);
		for (Map.Entry<String, int[]> entry : pictures.entrySet()) {
			if (path.endsWith(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	private static void collectPictures(JsonElement element, Map<String, int[]> pictures) {
		if (element.isJsonArray()) {
			for (JsonElement e : element.getAsJsonArray()) {
				collectPictures(e, pictures);
			}
		} else if (element.isJsonObject()) {
			JsonObject o = element.getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
				JsonElement v = entry.getValue();
				String key = entry.getKey();
				if (v.isJsonPrimitive() && key.endsWith("url") && isPicturePath(v.getAsString())) {
					String prefix = key.substring(0, key.length() - 3);
					pictures.put(v.getAsString(), new int[] { number(o, prefix + "width", 120),
							number(o, prefix + "height", 90) });
				} else {
					collectPictures(v, pictures);
				}
			}
		}
	}

	private static boolean isPicturePath(String s) {
		String lower = s.toLowerCase();
		return s.startsWith("/") && (lower.endsWith(".png") || lower.endsWith(".jpg")
				|| lower.endsWith(".jpeg") || lower.endsWith(".gif"));
	}

	private static int number(JsonObject o, String key, int fallback) {
		try {
			int n = Integer.parseInt(o.get(key).getAsString());
			return n > 0 && n <= 1000 ? n : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** 单色 PNG，颜色由路径决定 */
	private static byte[] picture(String path, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		float hue = (path.hashCode() & 0xffff) / 65536f;
		int rgb = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.85f);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bos);
		return bos.toByteArray();
	}

	/** application/x-www-form-urlencoded，UTF-8 */
	static Map<String, String> parseForm(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// 每次应答后关闭连接，客户端不会复用一条服务器已关掉的连接
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * 手动启动：java -cp 测试类路径 stubserver.StubServer [端口，默认 8080]，然后 app 所在的 JVM
	 * 用 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=端口。日志打印到标准输出。
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = start(port);
		server.echo = true;
		System.out.println("服务器替身在 127.0.0.1:" + server.getPort()
				+ "，用 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
	}
}

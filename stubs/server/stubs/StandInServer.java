// Stand-in for the app's two remote servers, which are not reachable from tests:
// the content server (fonts.example/keyboarddictionary: SOAP url search, fancy
// fonts, static content) and the promo/ad server (applist SOAP, banner icons,
// click counter). A plain JDK HTTP server on 127.0.0.1 used as the JVM's HTTP
// proxy, so the app keeps its fixed URLs; it serves files from stubs/data.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String FANCYFONT_DIR = "com.evvoro.myphotokeyboard/fancyfont";

	private final File dataDir;
	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

	private StandInServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StandInServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts a server on a free port of 127.0.0.1 serving dataDir (see defaultDataDir()). */
	public static StandInServer start(File dataDir) {
		try {
			StandInServer s = new StandInServer(dataDir);
			s.server.start();
			return s;
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** stubs/data, with stubs taken from the system property stubs.dir (default "stubs"). */
	public static File defaultDataDir() {
		return new File(System.getProperty("stubs.dir", "stubs"), "data");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Makes java.net.HttpURLConnection send every http:// request through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	/** How many times clickcount_bypackagename was called for (packageFrom, packageTo). */
	public int clicks(String packageFrom, String packageTo) {
		return clicks.getOrDefault(packageFrom + "\n" + packageTo, 0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			if (path == null) {
				path = "";
			}
			int kd = path.indexOf("/keyboarddictionary/");
			String kdPath = kd < 0 ? null : path.substring(kd + "/keyboarddictionary/".length());
			int icons = path.indexOf("/applist/appicons/listbanner/");
			boolean get = "GET".equals(method);

			if ("POST".equals(method) && "ws_urlsearch.asmx".equals(kdPath)) {
				soap(exchange, body, true);
			}
			else if ("POST".equals(method) && kd < 0
			        && (path.endsWith("/applist/ws_applist.asmx") || path.endsWith("/ws_allclickcounter.asmx"))) {
				soap(exchange, body, false);
			}
			else if (get && kdPath != null && kdPath.startsWith("fancyfont/")
			        && kdPath.endsWith(".txt")) {
				String code = kdPath.substring("fancyfont/".length(), kdPath.length() - ".txt".length());
				sendFile(exchange, fancyFont(code), "text/plain; charset=utf-8");
			}
			else if (get && kdPath != null && kdPath.startsWith("content/")) {
				sendFile(exchange, new File(new File(dataDir, "content"), kdPath.substring("content/".length())),
				        contentType(kdPath));
			}
			else if (get && icons >= 0 && path.endsWith(".png")) {
				String name = path.substring(icons + "/applist/appicons/listbanner/".length());
				sendFile(exchange, new File(new File(dataDir, "promo/icons"), name), "image/png");
			}
			else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		finally {
			exchange.close();
		}
	}

	// ---- SOAP ----

	private void soap(HttpExchange exchange, byte[] body, boolean contentServer) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Element bodyElement = firstChild(doc.getDocumentElement(), "Body");
		Element call = bodyElement == null ? null : firstChild(bodyElement, null);
		if (call == null) {
			send(exchange, 500, "text/xml; charset=utf-8", fault("soap:Client", "no method element"));
			return;
		}
		String name = call.getLocalName();
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		Map<String, String> params = new LinkedHashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName(), n.getTextContent().trim());
			}
		}

		List<String> result;
		if (contentServer && "get_url_as_asked".equals(name)) {
			result = urlList(params.get("foldername"), params.get("subfoldername"));
		}
		else if (!contentServer && ("get_app_package_listbanner".equals(name)
		        || "get_app_package_listicon".equals(name))) {
			result = apps(0);
		}
		else if (!contentServer && "get_app_name_listbanner".equals(name)) {
			result = apps(1);
		}
		else if (!contentServer && "get_app_desc_listbanner".equals(name)) {
			result = apps(2);
		}
		else if (!contentServer && "clickcount_bypackagename".equals(name)) {
			String key = params.getOrDefault("packagefrom", "") + "\n" + params.getOrDefault("packageto", "");
			result = Collections.singletonList(String.valueOf(clicks.merge(key, 1, Integer::sum)));
		}
		else {
			send(exchange, 500, "text/xml; charset=utf-8", fault("soap:Client", "unknown method " + name));
			return;
		}

		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
		        .append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV)
		        .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
		        .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>")
		        .append("<").append(name).append("Response xmlns=\"").append(escape(ns)).append("\">")
		        .append("<").append(name).append("Result>");
		for (String item : result) {
			xml.append("<string>").append(escape(item)).append("</string>");
		}
		xml.append("</").append(name).append("Result></").append(name).append("Response>")
		        .append("</soap:Body></soap:Envelope>");
		send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] fault(String code, String text) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
		        + "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
		        + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Sorted entry names of content/folder[/subfolder]; a directory with a "plan" file gives "name, plan". */
	private List<String> urlList(String folder, String subFolder) throws IOException {
		List<String> list = new ArrayList<>();
		if (folder == null || folder.isEmpty()) {
			return list;
		}
		File dir = new File(new File(dataDir, "content"),
		        subFolder == null || subFolder.isEmpty() ? folder : folder + "/" + subFolder);
		String[] names = dir.list();
		if (names == null) {
			return list;
		}
		Arrays.sort(names);
		for (String entry : names) {
			if (entry.startsWith(".")) {
				continue;
			}
			File plan = new File(new File(dir, entry), "plan");
			if (plan.isFile()) {
				list.add(entry + ", " + new String(Files.readAllBytes(plan.toPath()), StandardCharsets.UTF_8).trim());
			}
			else {
				list.add(entry);
			}
		}
		return list;
	}

	/** Column (0 package, 1 name, 2 description) of promo/apps.txt ("package|name|description" lines). */
	private List<String> apps(int column) throws IOException {
		List<String> list = new ArrayList<>();
		File file = new File(dataDir, "promo/apps.txt");
		if (!file.isFile()) {
			return list;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.split("\\|", -1);
			if (parts.length >= 3 && !line.trim().isEmpty()) {
				list.add(parts[column].trim());
			}
		}
		return list;
	}

	// ---- files ----

	private File fancyFont(String code) {
		String[] names = new File(dataDir, "content/" + FANCYFONT_DIR).list();
		if (names == null || code.isEmpty()) {
			return null;
		}
		Arrays.sort(names);
		for (String name : names) {
			if (name.endsWith("." + code)) {
				return new File(dataDir, "content/" + FANCYFONT_DIR + "/" + name);
			}
		}
		return null;
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".ttf")) {
			return "font/ttf";
		}
		return "application/octet-stream";
	}

	private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

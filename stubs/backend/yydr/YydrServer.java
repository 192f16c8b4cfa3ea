/*
 * Stand-in for the YYDR backend (the real server can't be had): the JDK's HTTP server on
 * 127.0.0.1:80, where stubs/hosts sends every host that EnglishDoyen names. It serves /YYDR/... as the
 * app calls it: POSTs with a form field "json" enciphered by the app's Des3, GetId, Download, the
 * catalogues and pages. Each answer is one line computed from Store and Courses. /speech-api/ is
 * the speech recogniser's stand-in (SpeechRecognizer). Started in-process by the tests and the start.
 */
package yydr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class YydrServer {
	static final Path SEED = Paths.get("stubs/backend/seed");
	// the key and vector that the app's Des3 enciphers with
	private static final String KEY = "EnglishDoyen#YYDR@2013!!";
	private static final String IV = "yydr2013";

	private static HttpServer server;
	public static Store store;
	static Courses courses;
	/** The newest app version the server offers. */
	public static String apkVersion;
	/** A slow network, for the tests: requests to a path here wait until its latch is counted down, at most 8 s. */
	public static final Map<String, CountDownLatch> slow = new ConcurrentHashMap<>();

	public static synchronized void start() throws IOException {
		if (server == null) {
			reset();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/YYDR/", YydrServer::handle);
			server.createContext("/speech-api/", new SpeechRecognizer());
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Back to the seed data. */
	public static synchronized void reset() throws IOException {
		store = new Store(SEED);
		courses = new Courses(SEED);
		apkVersion = "1.0";
		slow.values().forEach(CountDownLatch::countDown);
		slow.clear();
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			answer = answer(ex.getRequestURI().getPath().substring("/YYDR/".length()), ex);
			if (answer == null) {
				status = 404;
				answer = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			answer = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer);
		}
	}

	private static byte[] answer(String name, HttpExchange ex) throws Exception {
		CountDownLatch wait = slow.get(name);
		if (wait != null) {
			wait.await(8, TimeUnit.SECONDS);
		}
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/YYDR/";
		Map<String, String> form = form(ex);
		JSONObject req = form.containsKey("json") ? new JSONObject(decipher(form.get("json"))) : new JSONObject();
		Store.User user = store.find(req);
		int kind = List.of("AboutExerciseOfWord", "AboutExerciseOfSentence", "AboutExerciseOfQuestion").indexOf(name);
		if (kind >= 0) {
			store.addScore(user, Store.KINDS[kind], req.getInt("score"));
			return text(new JSONObject().put("1", user.points()).put("2", user.scores[kind]));
		}
		kind = List.of("word_list.xml", "sentence_list.xml", "question_list.xml").indexOf(name);
		if (kind >= 0) {
			return text(courses.catalogue(kind, base));
		}
		if (name.endsWith(".html")) {
			Path page = SEED.resolve("pages").resolve(name);
			return Files.exists(page) ? Files.readAllBytes(page) : null;
		}
		if (name.startsWith("pictures/")) {
			return Files.readAllBytes(SEED.resolve("picture.png"));
		}
		if (name.startsWith("apk/")) {
			// This serves one line of text where a real update address serves an Android package
			// file.
			return ("EnglishDoyen " + apkVersion + " (placeholder package)").getBytes(StandardCharsets.UTF_8);
		}
		switch (name) {
		case "GetId":
			return text(store.newId());
		case "Register":
			return text(store.register(req.optString("userId", null), req.optString("password")) ? "success"
					: "fail: the id is taken");
		case "Login":
			Store.User u = store.login(req);
			return text(u == null ? new JSONObject().put("mark", "failed")
					: new JSONObject().put("mark", "success").put("userId", u.id));
		case "FindPassword":
			return text(user == null ? "fail: no such user" : user.settings.getOrDefault("email", "").isEmpty() ? "fail: no e-mail bound" : "success: the password is sent to the user's e-mail");
		case "Update":
			return user == null ? text("fail: no such user") : text(update(user, req));
		case "Suggestion":
			store.suggestions.add(new String[] { req.optString("userId"), req.optString("goodOrBad"), req.optString("context") });
			return text("success");
		case "GetPointsAndLevel":
			int points = user == null ? 0 : user.points();
			return text(new JSONObject().put("points", points).put("title", Store.title(points)).put("level", Store.level(points)));
		case "SystemMessage":
			JSONArray news = new JSONArray();
			for (Map.Entry<Integer, String> m : store.messages.entrySet()) {
				if (m.getKey() > req.optInt("messageId")) {
					news.put(new JSONObject().put("messageId", m.getKey()).put("context", m.getValue()));
				}
			}
			return text(news);
		case "CheckVersion":
			String current = req.optString("method").equals("androidApk") ? apkVersion : Courses.VERSION;
			if (current.equals(req.optString("version"))) {
				return text("same");
			}
			return text(req.optString("method").equals("androidApk")
					? new JSONObject().put("context", "英语达人 " + current + " 已发布，修正了一些问题。")
							.put("downloadAddress", base + "apk/EnglishDoyen-" + current + ".apk")
					: "update: version " + current);
		case "Download":
			return courses.download(form.get("address"));
		case "Award":
			return user == null ? text("fail: no such user") : text(award(user, req, base));
		case "AboutRankingList":
			return text(ranking(user, req.optString("method"), base));
		case "headPhoto":
			Store.User owner = store.users.get(query(ex).get("userId"));
			return owner == null || !owner.settings.containsKey("headPhoto") ? null
					: Base64.getMimeDecoder().decode(owner.settings.get("headPhoto"));
		default:
			return null;
		}
	}

	private static String update(Store.User user, JSONObject req) throws Exception {
		if (req.optString("method").equals("CHECK")) {
			JSONObject settings = new JSONObject();
			for (Map.Entry<String, String> s : user.settings.entrySet()) {
				settings.put(s.getKey(), s.getValue());
			}
			return settings.put("points", user.points()).put("level", Store.level(user.points())).toString();
		}
		for (String key : List.of("nickName", "school", "area", "birthday", "email", "headPhoto")) {
			if (req.has(key)) {
				user.settings.put(key, req.getString(key));
			}
		}
		if (req.has("password")) {
			user.password = req.getString("password");
		}
		return "success";
	}

	private static Object award(Store.User user, JSONObject req, String base) throws Exception {
		if (req.optString("method").equals("EXCHANGE")) {
			return store.exchange(user, req.optInt("awardId"));
		}
		JSONArray list = new JSONArray().put(new JSONObject().put("availablePoints", user.points() - user.spent));
		for (Store.Item item : store.items) {
			list.put(new JSONObject().put("Id", item.id).put("name", item.name).put("number", item.number)
					.put("points", item.points).put("picture", base + "pictures/award" + item.id + ".png"));
		}
		return list;
	}

	private static JSONArray ranking(Store.User user, String method, String base) throws Exception {
		switch (method) {
		case "GET_TOL":
			return store.ranking(user, Store.User::points, "points", "totalScore", true, base);
		case "GET_DailyAchievement":
			return store.ranking(user, Store.User::growthToday, "scoreGrowth", "scoreGrowth", true, base);
		case "GET_Persistence":
			return store.ranking(user, Store.User::streakNow, "persistenceDays", "persistenceDays", true, base);
		default:
			int k = List.of("GET_WordRank", "GET_SentenceRank", "GET_QuestionRank").indexOf(method);
			return store.ranking(user, u -> u.scores[k], "points", "points", false, base);
		}
	}

	private static byte[] text(Object answer) {
		return answer.toString().replace("\n", " ").getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(HttpExchange ex) {
		return fields(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> fields(String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	/** Undoes the app's Des3.encode. */
	static String decipher(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}

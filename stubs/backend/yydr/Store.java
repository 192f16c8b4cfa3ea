/*
 * Stand-in for the YYDR backend's data (the real server can't be had): users and their settings,
 * scores, logins, system messages, the points market and feedback, seeded from the small files in
 * stubs/backend/seed. Every answer of YydrServer is computed from what is held here.
 */
package yydr;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	static final String[] KINDS = { "word", "sentence", "question" };
	private static final String[] TITLES = { "小学生", "初中生", "高中生", "大学生", "英语达人" };

	public static class User {
		String id;
		String password;
		public final Map<String, String> settings = new LinkedHashMap<>();
		public final int[] scores = new int[KINDS.length];
		int growth;
		LocalDate growthDay;
		int streak;
		LocalDate lastLogin;
		public int spent;

		int points() {
			return scores[0] + scores[1] + scores[2];
		}

		int growthToday() {
			return LocalDate.now().equals(growthDay) ? growth : 0;
		}

		int streakNow() {
			return lastLogin != null && !lastLogin.isBefore(LocalDate.now().minusDays(1)) ? streak : 0;
		}
	}

	public static class Item {
		int id;
		String name;
		public int number;
		int points;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Item> items = new ArrayList<>();
	final Map<Integer, String> messages = new LinkedHashMap<>();
	public final List<String[]> suggestions = new ArrayList<>();
	int lastId;

	Store(Path seed) throws IOException {
		for (String[] row : rows(seed.resolve("users.txt"))) {
			User u = new User();
			u.id = row[0];
			u.password = row[1];
			String[] keys = { "nickName", "area", "school", "email", "phoneNumber" };
			for (int i = 0; i < keys.length; i++) {
				u.settings.put(keys[i], row[2 + i]);
			}
			for (int k = 0; k < KINDS.length; k++) {
				u.scores[k] = Integer.parseInt(row[7 + k]);
			}
			u.growth = Integer.parseInt(row[10]);
			u.growthDay = LocalDate.now();
			u.streak = Integer.parseInt(row[11]);
			u.lastLogin = LocalDate.now().minusDays(Integer.parseInt(row[12]));
			users.put(u.id, u);
			lastId = Math.max(lastId, Integer.parseInt(u.id));
		}
		for (String[] row : rows(seed.resolve("items.txt"))) {
			Item item = new Item();
			item.id = Integer.parseInt(row[0]);
			item.name = row[1];
			item.number = Integer.parseInt(row[2]);
			item.points = Integer.parseInt(row[3]);
			items.add(item);
		}
		for (String[] row : rows(seed.resolve("messages.txt"))) {
			messages.put(Integer.parseInt(row[0]), row[1]);
		}
	}

	/** The rows of a tab-separated seed file, its header left out. */
	static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** A new id that no user holds and that no earlier call handed out. */
	synchronized String newId() {
		return String.valueOf(++lastId);
	}

	synchronized boolean register(String id, String password) {
		if (id == null || users.containsKey(id)) {
			return false;
		}
		User u = new User();
		u.id = id;
		u.password = password;
		u.settings.put("nickName", "英语新星");
		users.put(id, u);
		lastId = Math.max(lastId, Integer.parseInt(id));
		return true;
	}

	/** The user named by id, e-mail or phone number whose password matches, or null; counts the login. */
	synchronized User login(JSONObject req) {
		for (User u : users.values()) {
			boolean named = u.id.equals(req.optString("userId", null)) || reached(u, req);
			if (named && u.password.equals(req.optString("password"))) {
				LocalDate today = LocalDate.now();
				u.streak = today.equals(u.lastLogin) ? u.streak : today.minusDays(1).equals(u.lastLogin) ? u.streak + 1 : 1;
				u.lastLogin = today;
				return u;
			}
		}
		return null;
	}

	/** The user whose userId the request carries; without one (FindPassword), the one with its e-mail or phone number. */
	synchronized User find(JSONObject req) {
		if (req.has("userId")) {
			return users.get(req.optString("userId"));
		}
		for (User u : users.values()) {
			if (reached(u, req)) {
				return u;
			}
		}
		return null;
	}

	/** Whether the request names the user by e-mail or phone number. */
	private static boolean reached(User u, JSONObject req) {
		return held(u.settings.get("email"), req.optString("email", null))
				|| held(phone(u.settings.get("phoneNumber")), phone(req.optString("phoneNumber", null)));
	}

	private static boolean held(String held, String asked) {
		return held != null && !held.isEmpty() && held.equals(asked);
	}

	/** A phone number without the country code. */
	private static String phone(String number) {
		return number == null ? null : number.replaceFirst("^\\+?86", "");
	}

	static int level(int points) {
		return points / 100 + 1;
	}

	static String title(int points) {
		return TITLES[Math.min(level(points), TITLES.length) - 1];
	}

	/** Adds an exercise's score to the user's kind and to today's growth. */
	synchronized void addScore(User u, String kind, int score) {
		int k = List.of(KINDS).indexOf(kind);
		u.scores[k] += score;
		u.growth = u.growthToday() + score;
		u.growthDay = LocalDate.now();
	}

	/**
	 * The user's own line first, then the ten best, each with its place, by the given value; a
	 * head photo is a picture address under base.
	 */
	synchronized JSONArray ranking(User me, ToIntFunction<User> value, String ownKey, String boardKey,
			boolean withArea, String base) throws JSONException {
		List<User> sorted = new ArrayList<>(users.values());
		sorted.sort(Comparator.comparingInt(value).reversed().thenComparing(u -> u.id));
		JSONArray board = new JSONArray();
		JSONObject own = new JSONObject();
		own.put(ownKey, me == null ? 0 : value.applyAsInt(me));
		own.put("ranking", me == null ? 0 : sorted.indexOf(me) + 1);
		board.put(own);
		for (int i = 0; i < Math.min(10, sorted.size()); i++) {
			User u = sorted.get(i);
			JSONObject line = new JSONObject();
			line.put("nickName", u.settings.getOrDefault("nickName", ""));
			if (withArea) {
				line.put("userArea", u.settings.getOrDefault("area", ""));
			}
			line.put(boardKey, value.applyAsInt(u));
			line.put("ranking", i + 1);
			line.put("headPhoto", u.settings.containsKey("headPhoto") ? base + "headPhoto?userId=" + u.id : "");
			board.put(line);
		}
		return board;
	}

	/** Spends the item's points and one of its stock, or says why not. */
	synchronized String exchange(User u, int awardId) {
		for (Item item : items) {
			if (item.id == awardId) {
				if (item.number <= 0) {
					return "sold out";
				}
				if (u.points() - u.spent < item.points) {
					return "not enough points";
				}
				item.number--;
				u.spent += item.points;
				return "success";
			}
		}
		return "no such award";
	}
}

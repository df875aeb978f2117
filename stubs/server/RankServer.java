/*
 * Stand-in for the game's rank server (the real server is not part of this project).
 * A small in-memory HTTP server for local runs and tests: it keeps the players and scores that
 * are posted to it, ranks them, and pages them by world, country, region and town, answering
 * the requests LeaderboardHelper and LeaderboardScreen send (GET, replies framed by "GEM:>").
 * Request signatures are accepted as they come; they are not checked.
 *
 * Run:   java stubs/server/RankServer.java <port>      (then set GameState.rankUrl to
 *        "http://localhost:<port>/")
 * Tests: RankServer s = RankServer.start(0); ... s.url() ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer {
	static final String FRAME = "GEM:>";
	static final int PAGE = 16;

	static class Player {
		int id;
		String name, region, town, date;
		long score;
		int country;
		long seq;
	}

	private final HttpServer http;
	private final List<Player> players = new ArrayList<>();
	private int nextId = 1;
	private long seq = 0;

	private RankServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server on this machine; port 0 picks a free port. */
	public static RankServer start(int port) throws IOException {
		RankServer s = new RankServer(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to put in GameState.rankUrl. */
	public String url() {
		return "http://localhost:" + port() + "/";
	}

	public static void main(String[] args) throws IOException {
		RankServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Rank server stand-in listening on " + s.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String reply;
		int status = 200;
		try {
			reply = answer(script, q);
			if (reply == null) {
				status = 404;
				reply = "Not found: " + path;
			}
		} catch (RuntimeException e) {
			// missing or malformed parameters: an answer without the frame
			reply = "error: " + e;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized String answer(String script, Map<String, String> q) {
		switch (script) {
			case "r.php": return FRAME + ranks(Long.parseLong(q.get("s")), num(q, "c"), q.get("r"), q.get("t"));
			case "i.php": return FRAME + insert(q);
			case "u.php": return FRAME + update(q, false);
			case "ud.php": return FRAME + update(q, true);
			case "t_d.php": return FRAME + delete(num(q, "a"));
		}
		// boards: l{w,c,r,t}.php, paging up l?u.php and down l?d.php
		if (script.matches("l[wcrt][ud]?\\.php")) {
			char scope = script.charAt(1);
			char dir = script.charAt(2);
			return FRAME + board(scope, dir, q);
		}
		return null;
	}

	// Count of players above the score in the world, the country, the region and the town
	private String ranks(long score, int country, String region, String town) {
		int w = 0, c = 0, r = 0, t = 0;
		for (Player p : players) {
			if (p.score <= score)
				continue;
			w++;
			if (p.country != country)
				continue;
			c++;
			if (!p.region.equalsIgnoreCase(region))
				continue;
			r++;
			if (p.town.equalsIgnoreCase(town))
				t++;
		}
		return w + ":" + c + ":" + r + ":" + t + ":";
	}

	private String insert(Map<String, String> q) {
		Player p = new Player();
		p.id = nextId++;
		p.name = text(q.get("a"));
		p.score = Long.parseLong(q.get("b"));
		p.country = num(q, "c");
		p.region = text(q.get("d"));
		p.town = text(q.get("e"));
		posted(p);
		players.add(p);
		return Integer.toString(p.id);
	}

	private String update(Map<String, String> q, boolean details) {
		Player p = find(num(q, "a"));
		if (p == null)
			throw new IllegalArgumentException("unknown player " + q.get("a"));
		p.score = Long.parseLong(q.get("c"));
		if (details) {
			p.name = text(q.get("b"));
			p.country = num(q, "d");
			p.region = text(q.get("e"));
			p.town = text(q.get("f"));
		}
		posted(p);
		return "ok";
	}

	private String delete(int id) {
		Player p = find(id);
		if (p != null)
			players.remove(p);
		return "ok";
	}

	private String board(char scope, char dir, Map<String, String> q) {
		List<Player> list = new ArrayList<>();
		for (Player p : players) {
			if (scope != 'w' && p.country != num(q, "c"))
				continue;
			if ((scope == 'r' || scope == 't') && !p.region.equalsIgnoreCase(q.get("re")))
				continue;
			if (scope == 't' && !p.town.equalsIgnoreCase(q.get("t")))
				continue;
			list.add(p);
		}
		// best score first; on equal scores the earlier post first
		list.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.seq, b.seq));
		int me = q.containsKey("i") ? num(q, "i") : 0;
		int from;
		if (dir == 'u') {
			from = Math.max(0, num(q, "r") - 1 - PAGE);
		} else if (dir == 'd') {
			from = num(q, "r");
		} else {
			// the page around the player's own row, else the top
			from = 0;
			for (int i = 0; i < list.size(); i++)
				if (list.get(i).id == me)
					from = Math.max(0, Math.min(i - PAGE / 2, list.size() - PAGE));
		}
		int to = dir == 'u' ? num(q, "r") - 1 : from + PAGE;
		to = Math.min(to, list.size());
		StringBuilder sb = new StringBuilder();
		for (int i = Math.max(0, from); i < to; i++) {
			Player p = list.get(i);
			sb.append(p.id == me ? 'Y' : 'N').append(i + 1).append('#').append(p.name).append('#')
				.append(p.score << 14).append('#').append(p.country).append('#').append(p.region).append('#')
				.append(p.town).append('#').append(p.date).append('#');
		}
		return sb.length() > 0 ? sb.toString() : "empty";
	}

	private void posted(Player p) {
		p.seq = seq++;
		p.date = new SimpleDateFormat("d/M/yyyy").format(new Date());
	}

	private Player find(int id) {
		for (Player p : players)
			if (p.id == id)
				return p;
		return null;
	}

	private static int num(Map<String, String> q, String key) {
		return Integer.parseInt(q.get(key));
	}

	// '#' separates the fields of a reply, so it is kept out of stored text
	private static String text(String s) {
		return s == null ? "" : s.replace("#", "");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}
}

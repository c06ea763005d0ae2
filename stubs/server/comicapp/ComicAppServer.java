/*
 * Stand-in for the app's servers, which can't be had here: the comic storage and the comments
 * API (get_comments.php, register_nickname.php, post_comment.php), whose nicknames and comments
 * are kept in memory. JDK only. Start it on its own with
 *   java stubs/server/comicapp/ComicAppServer.java PORT DIR
 * and point the app at it with the system property comicapp.host=http://127.0.0.1:PORT.
 */
package comicapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ComicAppServer {

	private static final int PAGE_SIZE = 10;
	// As net.robotmedia.sp.model.Comment parses it.
	private static final String COMMENT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss z";

	private static class Comment {
		String user, avatar, source, message;
		long date;
		boolean official;
	}

	private final HttpServer mServer;
	private final File mDir;
	// Per comic, newest first.
	private final Map<String, List<Comment>> mComments = new HashMap<String, List<Comment>>();
	// Nickname to the device that registered it.
	private final Map<String, String> mNicknames = new HashMap<String, String>();

	/**
	 * Serves on 127.0.0.1; port 0 takes a free one. The storage serves the files of dir as
	 * /<bucket>/<file>.
	 */
	public ComicAppServer(int port, File dir) throws IOException {
		mDir = dir;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serveFile(exchange);
			}
		});
		mServer.createContext("/get_comments.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange, getComments(query(exchange)));
			}
		});
		mServer.createContext("/register_nickname.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange, registerNickname(query(exchange)) ? "OK" : "ERROR");
			}
		});
		mServer.createContext("/post_comment.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				respond(exchange, postComment(query(exchange)) ? "OK" : "ERROR");
			}
		});
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/**
	 * The value for the comicapp.host property.
	 */
	public String getHost() {
		return "http://127.0.0.1:" + getPort();
	}

	/**
	 * Stores a comment dated date (ms), as a post would; for a run that needs older comments.
	 */
	public synchronized void addComment(String comic, String user, String avatar, String source, boolean official,
			String message, long date) {
		Comment c = new Comment();
		c.user = user;
		c.avatar = avatar;
		c.source = source;
		c.official = official;
		c.message = message;
		c.date = date / 1000 * 1000;
		List<Comment> comments = mComments.get(comic);
		if (comments == null) {
			comments = new ArrayList<Comment>();
			mComments.put(comic, comments);
		}
		int i = 0;
		while (i < comments.size() && comments.get(i).date > c.date) {
			i++;
		}
		comments.add(i, c);
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void respond(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static SimpleDateFormat commentDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(COMMENT_DATE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Newest first, at most a page; max_date keeps those older than it, min_date those newer.
	 */
	private synchronized String getComments(Map<String, String> query) {
		long maxDate = Long.MAX_VALUE;
		long minDate = Long.MIN_VALUE;
		try {
			if (query.containsKey("max_date")) {
				maxDate = commentDateFormat().parse(query.get("max_date")).getTime();
			}
			if (query.containsKey("min_date")) {
				minDate = commentDateFormat().parse(query.get("min_date")).getTime();
			}
		} catch (ParseException e) {
			return "ERROR";
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<comments>\n");
		List<Comment> comments = mComments.get(query.get("comic"));
		int count = 0;
		for (int i = 0; comments != null && i < comments.size() && count < PAGE_SIZE; i++) {
			Comment c = comments.get(i);
			if (c.date < maxDate && c.date > minDate) {
				xml.append("<comment user=\"").append(escape(c.user)).append("\" avatar=\"").append(escape(c.avatar))
						.append("\" date=\"").append(commentDateFormat().format(new Date(c.date)))
						.append("\" source=\"").append(escape(c.source)).append("\" official=\"").append(c.official)
						.append("\">").append(escape(c.message)).append("</comment>\n");
				count++;
			}
		}
		return xml.append("</comments>\n").toString();
	}

	/**
	 * The key is the md5 the app computes; a nickname held by another device is refused.
	 */
	private synchronized boolean registerNickname(Map<String, String> query) {
		String nickname = query.get("nickname");
		String device = query.get("device");
		if (nickname == null || device == null
				|| !md5(nickname + "REGISTER_SALT_1" + device + "REGISTER_SALT_2").equals(query.get("key"))) {
			return false;
		}
		String holder = mNicknames.get(nickname);
		if (holder != null && !holder.equals(device)) {
			return false;
		}
		mNicknames.put(nickname, device);
		return true;
	}

	/**
	 * Stores the comment, dated now, when the key matches and no other device holds the author.
	 */
	private boolean postComment(Map<String, String> query) {
		String author = query.get("author");
		String device = query.get("device");
		String message = query.get("comment");
		if (author == null || device == null || message == null
				|| !md5(device + "POST_COMMENT_SALT" + author).equals(query.get("key"))) {
			return false;
		}
		synchronized (this) {
			String holder = mNicknames.get(author);
			if (holder != null && !holder.equals(device)) {
				return false;
			}
		}
		addComment(query.get("comic"), author, query.get("avatar"), query.get("platform"), false, message,
				System.currentTimeMillis());
		return true;
	}

	private static String httpDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	/**
	 * GET or HEAD of /<bucket>/<file>: 404 for anything else or a file that isn't there.
	 */
	private void serveFile(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		File file = parts.length == 3 && !parts[1].startsWith(".") && !parts[2].startsWith(".")
				? new File(new File(mDir, parts[1]), parts[2]) : null;
		String method = exchange.getRequestMethod();
		boolean head = "HEAD".equals(method);
		if (file == null || !file.isFile() || !(head || "GET".equals(method))) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
		exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
		exchange.sendResponseHeaders(200, head ? -1 : file.length());
		if (!head) {
			InputStream in = new FileInputStream(file);
			OutputStream out = exchange.getResponseBody();
			try {
				in.transferTo(out);
			} finally {
				in.close();
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.out.println("Usage: java ComicAppServer.java PORT DIR");
			return;
		}
		ComicAppServer server = new ComicAppServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("Serving " + args[1] + " on " + server.getHost());
	}
}

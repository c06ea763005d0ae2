/*
 * Stand-in for the app's servers, which can't be had here: the comic storage (and, beside it,
 * the comments API). JDK only. Start it on its own with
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ComicAppServer {

	private final HttpServer mServer;
	private final File mDir;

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

/*
 * Stand-in for the two servers MainActivity calls, which can't be had here: google.com (the
 * connection check) and keepvid.com (the link-extraction site). One HTTP server on 127.0.0.1
 * and a free port; the app reaches it through Java's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()), so the URLs in MainActivity stay as written. It answers by the
 * request's Host and does not reach YouTube.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** The formats offered for every video: YouTube's itag and the label text. */
	private static final String[][] FORMATS = {
			{"22", "MP4 720p"}, {"18", "MP4 360p"}, {"36", "3GP 240p"}};

	private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([\\w-]+)");

	private final HttpServer server;
	private volatile String checkAnswer = "yes";

	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The first line of google.com's answer: "yes" (the default) or "no". */
	public void setCheckAnswer(String answer) {
		checkAnswer = answer;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String body;
		if (host.equals("google.com") || host.endsWith(".google.com")) {
			body = checkAnswer + "\n";
		} else if (host.equals("keepvid.com") || host.endsWith(".keepvid.com")) {
			String query = exchange.getRequestURI().getRawQuery();
			body = linksPage(query != null && query.startsWith("url=") ? query.substring(4) : "");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * One line holds the links: each an href on a video host named r1---sn-…, so that its "--"
	 * stands 9 characters after the link's start, followed by its label from "Download" on. The
	 * comment after the last label gives the "--" that ends the label pass.
	 */
	static String linksPage(String pageUrl) {
		StringBuilder links = new StringBuilder("<div class=\"jumbotron\">");
		Matcher id = VIDEO_ID.matcher(pageUrl);
		if (id.find()) {
			for (String[] format : FORMATS) {
				links.append("<a href=\"http://r1---sn-standin.googlevideo.com/videoplayback?id=")
						.append(id.group(1)).append("&itag=").append(format[0]).append("\">Download ")
						.append(format[1]).append("</a>");
			}
		} else {
			links.append("No video found");
		}
		links.append("</div> <!-- links end -->");
		return "<html><head><title>KeepVid</title></head><body>\n" + links + "\n</body></html>\n";
	}
}

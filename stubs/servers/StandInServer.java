/*
 * Stand-in for the two servers MainActivity calls, which can't be had here: google.com (the
 * connection check) and keepvid.com (the link-extraction site). One small HTTP server on
 * 127.0.0.1 and a free port; the app reaches it through Java's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()), so the URLs in MainActivity stay as
 * written. It answers by the request's Host and does not reach YouTube.
 *
 * It reads the request itself on a plain socket: through a proxy, "http://google.com" is asked
 * for with an empty path, which com.sun.net.httpserver answers with 404 before any handler runs.
 */
package servers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** The formats offered for every video: YouTube's itag and the label text. */
	private static final String[][] FORMATS = {
			{"22", "MP4 720p"}, {"18", "MP4 360p"}, {"36", "3GP 240p"}};

	private static final Pattern VIDEO_ID = Pattern.compile("[?&]v=([\\w-]+)");

	private final ServerSocket socket;
	private volatile String checkAnswer = "yes";

	public StandInServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "stand-in-server");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The first line of google.com's answer: "yes" (the default) or "no". */
	public void setCheckAnswer(String answer) {
		checkAnswer = answer;
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
				// The server was stopped, or the client went away; the next request is served.
			}
		}
	}

	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] requestLine = String.valueOf(in.readLine()).split(" ");
		String target = requestLine.length > 1 ? requestLine[1] : "/";
		String host = "";
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			if (line.regionMatches(true, 0, "Host:", 0, 5)) {
				host = line.substring(5).trim().replaceFirst(":\\d+$", "");
			}
		}
		String status = "200 OK";
		String body;
		if (host.equals("google.com") || host.endsWith(".google.com")) {
			body = checkAnswer + "\n";
		} else if (host.equals("keepvid.com") || host.endsWith(".keepvid.com")) {
			int query = target.indexOf("?url=");
			String pageUrl = query < 0 ? "" : target.substring(query + 5).split("&")[0];
			body = linksPage(URLDecoder.decode(pageUrl, StandardCharsets.UTF_8));
		} else {
			status = "404 Not Found";
			body = "";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	/**
	 * One line holds the links: each an href on a video host named r1---sn-…, so that its "--"
	 * stands 9 characters after the link's start, followed by its label from "Download" on. The
	 * comment after the last label gives the "--" that ends the label pass.
	 */
	private static String linksPage(String pageUrl) {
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

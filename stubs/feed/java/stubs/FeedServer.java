// Stand-in for the video feed service, which is gone, and for the connection check's address.
// It serves the uploads feed of a channel (feeds/api/users/NAME/uploads) and a playlist's feed
// (feeds/api/playlists/ID) as Atom feeds of version 2, paged by start-index and max-results, from
// the files in stubs/feed/podaci (a clip a line: id|seconds|title). A name it doesn't hold is 404.
// Any other POST answers 200, as the connection check wants. It listens on 127.0.0.1 only.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
	static final Path PODACI = Paths.get("stubs/feed/podaci");
	static final Pattern PUTANJA = Pattern
			.compile("/feeds/api/(?:users/([^/]+)/uploads|playlists/([^/]+))");

	final HttpServer server;

	public FeedServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::odgovori);
		server.start();
	}

	public String adresa() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	void odgovori(HttpExchange ex) throws IOException {
		Matcher m = PUTANJA.matcher(ex.getRequestURI().getPath());
		if (ex.getRequestMethod().equals("POST")) {
			posalji(ex, 200, "OK");
		} else if (!m.matches()) {
			posalji(ex, 404, "");
		} else {
			Path fajl = m.group(1) != null ? PODACI.resolve("users").resolve(m.group(1))
					: PODACI.resolve("playlists").resolve(m.group(2));
			if (!Files.isRegularFile(fajl)) {
				posalji(ex, 404, "");
			} else {
				posalji(ex, 200, feed(Files.readAllLines(fajl, StandardCharsets.UTF_8),
						parametri(ex.getRequestURI().getRawQuery())));
			}
		}
	}

	String feed(List<String> klipovi, Map<String, String> p) {
		int od = Integer.parseInt(p.getOrDefault("start-index", "1"));
		int koliko = Integer.parseInt(p.getOrDefault("max-results", "25"));
		StringBuilder s = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'>\n<title>feed</title>\n"
				+ "<openSearch:totalResults>" + klipovi.size() + "</openSearch:totalResults>\n"
				+ "<openSearch:startIndex>" + od + "</openSearch:startIndex>\n");
		for (int i = od - 1; i >= 0 && i < klipovi.size() && i < od - 1 + koliko; i++) {
			String[] k = klipovi.get(i).split("\\|", 3);
			// Each entry carries only a title, one alternate link, one thumbnail, a duration and
			// an id. Entries of the real version-2 feed also carried author, publication date and
			// several thumbnails.
			s.append("<entry>\n<title>").append(k[2]).append("</title>\n")
					.append("<link rel='alternate' type='text/html' href='").append(adresa())
					.append("watch?v=").append(k[0]).append("'/>\n<media:group>\n")
					.append("<media:thumbnail url='").append(adresa()).append("vi/").append(k[0])
					.append("/default.jpg' height='90' width='120'/>\n")
					.append("<yt:duration seconds='").append(k[1]).append("'/>\n")
					.append("<yt:videoid>").append(k[0]).append("</yt:videoid>\n")
					.append("</media:group>\n</entry>\n");
		}
		return s.append("</feed>\n").toString();
	}

	static Map<String, String> parametri(String upit) {
		Map<String, String> p = new HashMap<>();
		for (String par : upit == null ? new String[0] : upit.split("&")) {
			String[] kv = par.split("=", 2);
			p.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return p;
	}

	static void posalji(HttpExchange ex, int kod, String telo) throws IOException {
		byte[] b = telo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
		ex.sendResponseHeaders(kod, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}

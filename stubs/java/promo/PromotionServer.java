// Stand-in for the promotion (ad) server that PromotionUtil asks at http://promo.example/: a small local HTTP
// server on 127.0.0.1 port 80 that offers one promotion (a banner image, a market link, a force flag) or none.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromotionServer {
	private static final String DATA_PATH = "/ludo/api/get_data_2.php";

	private final HttpServer server;
	private volatile String answer = "";
	private volatile String bannerPath;
	private volatile byte[] banner;

	public PromotionServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Offers the banner under /banners/<its file name>, the market link and the force-show flag. */
	public void offer(File bannerImage, String marketLink, int forceShow) throws IOException {
		banner = Files.readAllBytes(bannerImage.toPath());
		bannerPath = "/banners/" + bannerImage.getName();
		answer = "http://promo.example" + bannerPath + "###" + marketLink + "###" + forceShow;
	}

	/** Answers the promotion request with an empty body. */
	public void offerNothing() {
		answer = "";
		banner = null;
		bannerPath = null;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		if (!"GET".equals(exchange.getRequestMethod())) {
			status = 404;
			body = new byte[0];
		} else if (path.equals(DATA_PATH)) {
			body = answer.getBytes(StandardCharsets.UTF_8);
		} else if (banner != null && path.equals(bannerPath)) {
			body = banner;
		} else {
			status = 404;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

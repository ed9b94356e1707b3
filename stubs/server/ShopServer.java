// Part of the stand-in for the app's backend server: the HTTP listener and dispatcher.
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Listens on 127.0.0.1:9090 (or the port given as first argument); seed files are read from
 * stubs/server (or the directory given as second argument).
 *
 * A plain socket server, not the JDK's HttpServer: the app puts its query values into the URL
 * unencoded (Chinese text, spaces, Base64 '+'), and HttpServer answers such request lines with
 * 400. Here the request target is everything between the first and the last space of the request
 * line, read as UTF-8.
 *
 * Dispatch, for paths under /connector/restful/: "pic/<name>" → placeholder PNG; ROUTES by exact
 * path (e.g. "interMember/login") → JSON; PAGES by path prefix → HTML. Any other path ending in
 * .png/.jpg/.jpeg/.gif → placeholder PNG. Else 404.
 */
public class ShopServer {
	static final String ROOT = "/connector/restful/";
	static final String PIC = ROOT + "pic/";
	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	static final Map<String, Page> PAGES = new LinkedHashMap<String, Page>();
	private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<String, byte[]>();
	private static Store store;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
		store = new Store(Paths.get(args.length > 1 ? args[1] : "stubs/server"));
		Shop.register(ROUTES, store);
		Culture.register(ROUTES, store);
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("shop server stand-in listening on 127.0.0.1:" + port + ", " + ROUTES.size() + " endpoints");
		ExecutorService pool = Executors.newCachedThreadPool();
		while (true) {
			final Socket socket = server.accept();
			pool.execute(new Runnable() {
				public void run() {
					serve(socket);
				}
			});
		}
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String requestLine = line(in);
			if (requestLine == null || requestLine.isEmpty())
				return;
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
				int c = h.indexOf(':');
				if (c > 0)
					headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
			}
			int sp1 = requestLine.indexOf(' ');
			int sp2 = requestLine.lastIndexOf(' ');
			String target = sp2 > sp1 ? requestLine.substring(sp1 + 1, sp2) : requestLine.substring(sp1 + 1);
			byte[] body = new byte[0];
			if (headers.containsKey("content-length")) {
				body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
			}
			Req req = new Req();
			req.host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + s.getLocalPort();
			if (target.startsWith("http://")) {
				target = target.substring(target.indexOf('/', 7));
			}
			int q = target.indexOf('?');
			String path = Req.decode(q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
			req.addQuery(q < 0 ? null : target.substring(q + 1), false);
			reply(s.getOutputStream(), req, path, headers.get("content-type"), body, requestLine);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void reply(OutputStream out, Req req, String path, String contentType, byte[] body,
			String requestLine) throws Exception {
		int status = 200;
		String type;
		byte[] data;
		try {
			if (path.startsWith(PIC) || (!path.startsWith(ROOT) && path.matches("(?i).*\\.(png|jpe?g|gif)"))) {
				type = "image/png";
				data = picture(path);
			} else {
				req.path = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
				req.addBody(contentType, body);
				Route route = ROUTES.get(req.path);
				Page page = null;
				for (String prefix : PAGES.keySet())
					if (page == null && req.path.startsWith(prefix))
						page = PAGES.get(prefix);
				if (route != null) {
					JSONObject json;
					synchronized (store) {
						json = route.handle(req);
					}
					type = "application/json;charset=UTF-8";
					data = json.toString().getBytes(StandardCharsets.UTF_8);
				} else if (page != null) {
					String html;
					synchronized (store) {
						html = page.html(req);
					}
					type = "text/html;charset=UTF-8";
					data = html.getBytes(StandardCharsets.UTF_8);
				} else {
					status = 404;
					type = "text/plain;charset=UTF-8";
					data = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain;charset=UTF-8";
			data = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(requestLine + " -> " + status + (req.fileNames.isEmpty() ? "" : " files " + req.fileNames));
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
				+ "\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(data);
		out.flush();
	}

	/** A small solid-colour PNG, its colour taken from the name. */
	private static byte[] picture(String name) throws Exception {
		byte[] png = PICTURES.get(name);
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(name.hashCode() & 0xffffff).brighter().getRGB();
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bytes);
			png = bytes.toByteArray();
			PICTURES.put(name, png);
		}
		return png;
	}

	/** One header line, read as UTF-8 without its CRLF; null at end of stream. */
	private static String line(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		if (c == -1 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}

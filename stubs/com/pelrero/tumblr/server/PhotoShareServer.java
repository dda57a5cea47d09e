package com.pelrero.tumblr.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the photo-sharing network's server, which cannot be had here. It takes what
 * SKMainActivity posts: POST /api/photo with the picture as the body and the headers X-Email,
 * X-Password and X-Caption (URL-encoded). A known email with its password gets 201 and the post is
 * kept as N.jpg and N.txt (the caption) in the posts folder; any other gets 403.
 *
 * Start: java -cp target/classes com.pelrero.tumblr.server.PhotoShareServer PORT FOLDER EMAIL:PASSWORD...
 */
public class PhotoShareServer {

	private final HttpServer server;
	private final File posts;
	private final Map<String, String> accounts;
	private int count = 0;

	public PhotoShareServer(int port, File posts, Map<String, String> accounts) throws IOException {
		this.posts = posts;
		this.accounts = accounts;
		posts.mkdirs();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/photo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(take(exchange), -1);
				exchange.close();
			}
		});
		server.start();
	}

	private synchronized int take(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			return 405;
		}
		String email = header(exchange, "X-Email");
		String password = header(exchange, "X-Password");
		if (email == null || password == null || !password.equals(accounts.get(email))) {
			return 403;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			body.write(buffer, 0, read);
		}
		if (body.size() == 0) {
			return 400;
		}
		count++;
		write(new File(posts, count + ".jpg"), body.toByteArray());
		String caption = header(exchange, "X-Caption");
		write(new File(posts, count + ".txt"), (caption == null ? "" : caption).getBytes("UTF-8"));
		return 201;
	}

	private static String header(HttpExchange exchange, String name) throws IOException {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? null : URLDecoder.decode(value, "UTF-8");
	}

	private static void write(File file, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** The address to put in the share kit's "server_url" setting. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> accounts = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			accounts.put(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		PhotoShareServer server = new PhotoShareServer(Integer.parseInt(args[0]), new File(args[1]), accounts);
		System.out.println("photo-sharing server at " + server.url() + ", posts in " + args[1]);
	}
}

// Stand-in for the app's backend: the pages and pictures behind the URLs its answers hand out
// (information pages, point rules, share and password-reset pages, banners, store and courier
// pictures, waybill bar codes, the goods photos senders uploaded), drawn from the data file and the
// state. PNGs are encoded here.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

	static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new java.util.LinkedHashMap<String, String>();

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private Pages() {
	}

	static boolean serves(String path) {
		return start(path) >= 0;
	}

	private static int start(String path) {
		for (String p : new String[] { "page/", "img/" }) {
			if (path.startsWith(p)) {
				return 0;
			}
			int i = path.indexOf("/" + p);
			if (i >= 0) {
				return i + 1;
			}
		}
		return -1;
	}

	static Answer get(State st, String fullPath, Map<String, String> query, String base) {
		String path = fullPath.substring(start(fullPath));
		String[] seg = path.split("/");
		if (seg[0].equals("img")) {
			String name = path.substring(4).replaceAll("\\.(png|jpg|jpeg|gif)$", "");
			if (name.startsWith("barcode/")) {
				return new Answer(200, "image/png", barcode(name.substring(8)));
			}
			if (name.startsWith("goods/")) {
				byte[] jpeg = OrderApi.goodsImage(st, name.substring(6));
				return jpeg == null ? html(404, "Not found", "No such picture.") : new Answer(200, "image/jpeg", jpeg);
			}
			return new Answer(200, "image/png", picture(name, name.startsWith("banner/") ? 480 : 160, name.startsWith("banner/") ? 200 : 160));
		}
		if (seg.length >= 4 && seg[1].equals("info")) {
			JsonElement list = st.data.getAsJsonObject("infoPages").get(seg[2]);
			int i = Integer.parseInt(seg[3].replaceAll("\\D", "0"));
			if (list == null || i >= list.getAsJsonArray().size()) {
				return html(404, "Not found", "No such page.");
			}
			JsonObject page = list.getAsJsonArray().get(i).getAsJsonObject();
			String body = State.str(page, "body");
			if (body.equals("PRICES")) {
				StringBuilder sb = new StringBuilder("<table border='1'><tr><th>Zone</th><th>First kg</th><th>Each further kg</th><th>Days</th></tr>");
				for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("prices").entrySet()) {
					JsonObject r = e.getValue().getAsJsonObject();
					sb.append("<tr><td>").append(e.getKey()).append("</td><td>").append(r.get("first")).append("</td><td>")
							.append(r.get("extra")).append("</td><td>").append(r.get("days")).append("</td></tr>");
				}
				body = sb.append("</table>").toString();
			} else if (body.equals("REGIONS")) {
				StringBuilder sb = new StringBuilder("<ul>");
				String last = "";
				for (State.Place p : st.places) {
					if (!p.cityId.equals(last)) {
						sb.append("<li>").append(esc(State.Place.name(p.countryNames, "en"))).append(" - ").append(esc(p.city("en"))).append("</li>");
						last = p.cityId;
					}
				}
				body = sb.append("</ul>").toString();
			} else {
				body = "<p>" + esc(body) + "</p>";
			}
			return html(200, page.getAsJsonArray("titles").get(0).getAsString(), body);
		}
		if (seg.length >= 3 && seg[1].equals("download")) {
			return appPackage(st, seg[2]);
		}
		if (seg.length >= 3 && seg[1].equals("contraband")) {
			JsonObject kind = st.data.getAsJsonObject("contraband").getAsJsonObject(seg[2]);
			if (kind == null) {
				return html(404, "Not found", "No such list.");
			}
			StringBuilder sb = new StringBuilder("<p>These goods are not accepted:</p><ul>");
			for (JsonElement e : kind.getAsJsonArray("items")) {
				sb.append("<li>").append(esc(e.getAsString())).append("</li>");
			}
			return html(200, kind.getAsJsonArray("titles").get(0).getAsString(), sb.append("</ul>").toString());
		}
		if (seg.length >= 2 && seg[1].equals("points")) {
			StringBuilder sb = new StringBuilder("<ol>");
			for (JsonElement e : st.data.getAsJsonObject("points").getAsJsonArray("rules")) {
				sb.append("<li>").append(esc(e.getAsString())).append("</li>");
			}
			return html(200, "Point rules", sb.append("</ol>").toString());
		}
		if (seg.length >= 3 && seg[1].equals("share")) {
			State.Member m = st.members.get(seg[2]);
			if (m == null) {
				return html(404, "Not found", "No such member.");
			}
			String who = query.getOrDefault("name", m.name.isEmpty() ? m.userName : m.name);
			return html(200, "Invitation", "<p>" + esc(who) + " invites you to send parcels with the app. Register with the code "
					+ esc(m.memNo) + " to get welcome coupons.</p>");
		}
		if (seg.length >= 3 && seg[1].equals("reset")) {
			String memNo = st.resetTokens.remove(seg[2]);
			State.Member m = memNo == null ? null : st.members.get(memNo);
			if (m == null) {
				return html(404, "Link expired", "This link was used already or is unknown.");
			}
			String password = "Pw" + st.digits(6);
			st.setPassword(m, password);
			st.log("password of " + m.memNo + " reset by mail link");
			return html(200, "New password", "<p>Your new password is <b>" + password + "</b>. Change it after logging in.</p>");
		}
		return html(404, "Not found", "No such page: " + esc(path));
	}

	/** The app package of the data file's "app" (a stand-in: a zip naming the version), 404 for another name. */
	static Answer appPackage(State st, String file) {
		JsonObject app = st.data.getAsJsonObject("app");
		if (app == null || !file.equals(State.str(app, "file"))) {
			return html(404, "Not found", "No such package.");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
			zip.write(("versionCode=" + app.get("versionCode") + "\nversionName=" + State.str(app, "versionName") + "\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		st.log("app package " + file + " downloaded");
		return new Answer(200, "application/vnd.android.package-archive", bytes.toByteArray());
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Answer html(int status, String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Answer(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- pictures

	/** Code 39 patterns (bar, space, bar, ... nine elements; 1 = wide). */
	private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *";
	private static final String[] CODE39 = { "000110100", "100100001", "001100001", "101100000", "000110001", "100110000",
			"001110000", "000100101", "100100100", "001100100", "100001001", "001001001", "101001000", "000011001",
			"100011000", "001011000", "000001101", "100001100", "001001100", "000011100", "100000011", "001000011",
			"101000010", "000010011", "100010010", "001010010", "000000111", "100000110", "001000110", "000010110",
			"110000001", "011000001", "111000000", "010010001", "110010000", "011010000", "010000101", "110000100",
			"011000100", "010010100" };

	/** A PNG of the text as a Code 39 bar code (what the app's scanner reads back). */
	static byte[] barcode(String text) {
		StringBuilder bits = new StringBuilder();
		String t = "*" + text.toUpperCase().replaceAll("[^0-9A-Z. -]", "") + "*";
		for (int c = 0; c < t.length(); c++) {
			String pat = CODE39[CODE39_CHARS.indexOf(t.charAt(c))];
			for (int i = 0; i < 9; i++) {
				int w = pat.charAt(i) == '1' ? 3 : 1;
				for (int k = 0; k < w; k++) {
					bits.append(i % 2 == 0 ? '1' : '0');
				}
			}
			bits.append('0');
		}
		int module = 2, quiet = 20, h = 100;
		int w = bits.length() * module + 2 * quiet;
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int b = (x - quiet) / module;
				boolean black = x >= quiet && b < bits.length() && bits.charAt(b) == '1' && y >= 10 && y < h - 10;
				px[y * w + x] = black ? 0x000000 : 0xFFFFFF;
			}
		}
		return png(w, h, px);
	}

	/** A plain picture whose colours follow from its name (banners, stores, couriers). */
	static byte[] picture(String name, int w, int h) {
		int hash = name.hashCode();
		int r = 64 + (hash & 0x7F), g = 64 + ((hash >> 8) & 0x7F), b = 64 + ((hash >> 16) & 0x7F);
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean stripe = ((x + y) / 16) % 2 == 0;
				int k = stripe ? 40 : 0;
				px[y * w + x] = (Math.min(255, r + k) << 16) | (Math.min(255, g + k) << 8) | Math.min(255, b + k);
			}
		}
		return png(w, h, px);
	}

	/** A truecolour PNG of 0xRRGGBB pixels. */
	static byte[] png(int w, int h, int[] px) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int p = px[y * w + x];
						z.write(p >> 16 & 0xFF);
						z.write(p >> 8 & 0xFF);
						z.write(p & 0xFF);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			int32(ihdr, w);
			int32(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws java.io.IOException {
		int32(out, body.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xFF);
		out.write(v >>> 8 & 0xFF);
		out.write(v & 0xFF);
	}
}

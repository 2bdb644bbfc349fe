// Stand-in for the signature image service the app calls (Utility); renders the name itself with the machine's fonts.
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.font.*;
import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import static java.awt.RenderingHints.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SignatureService {
  // {style, display name, font, font style, RGB}: 3 business, then 3 art
  static Object[][] S = {{905, "商务签", "SansSerif", 1, 0}, {906, "连笔签", "Serif", 3, 0x1a237e},
    {907, "行书签", "Dialog", 2, 0x333333}, {901, "艺术签", "Serif", 2, 0x8b0000},
    {902, "个性签", "Monospaced", 1, 0x1b5e20}, {903, "可爱签", "SansSerif", 0, 0x4a148c}};

  public static void main(String[] a) throws Exception {
    System.setProperty("java.awt.headless", "true");
    int port = a.length > 0 ? Integer.parseInt(a[0]) : 8081;
    var s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    s.createContext("/", x -> { try { handle(x); } catch (Exception e) { send(x, 500, "error"); } });
    s.setExecutor(Executors.newFixedThreadPool(8)); s.start();
    System.out.println("listening on 127.0.0.1:" + port);
  }

  static void handle(HttpExchange x) throws Exception {
    var q = new HashMap<String, String>();
    String raw = x.getRequestURI().getRawQuery(), p = x.getRequestURI().getPath();
    if (raw != null) for (var kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    if (!x.getRequestMethod().equals("GET") || !Set.of("/list", "/signature", "/image").contains(p)) {
      send(x, 404, "not found"); return;
    }
    String k = p.equals("/image") ? "text" : "name", n = q.get(k), st = q.get("style");
    if (n == null || n.isBlank()) { send(x, 400, "missing " + k); return; }
    Object[] y = null;
    for (var s : S) if (("" + s[0]).equals(st)) y = s;
    if (y == null && (st != null || p.equals("/signature"))) { send(x, 404, "unknown style"); return; }
    if (p.equals("/image")) { send(x, 200, y == null ? png(n, "SansSerif", 1, 0x333333, 240, 60)
      : png(n, (String) y[2], (int) y[3], (int) y[4], 400, 160)); return; }
    String h = x.getRequestHeaders().getFirst("Host");
    if (h == null || h.isEmpty()) h = "127.0.0.1:" + x.getLocalAddress().getPort();
    String img = "http://" + h + "/image?text=", u = img + enc(n) + "&style=";
    String j = "[";
    for (int i = 0; i < 6; i++) // 3 styles per group
      j += (i == 3 ? "]}," : i > 0 ? "," : "") + (i % 3 > 0 ? "" : "{\"groupImageName\":"
        + str(img + enc(i < 3 ? "商务签名" : "艺术签名")) + ",\"group\":[")
        + "{\"signature_type\":" + str(S[i][1]) + ",\"signature_pic\":" + str(u + S[i][0]) + "}";
    send(x, 200, p.equals("/list") ? j + "]}]" : "{\"url\":" + str(u + y[0]) + "}");
  }

  static String enc(String s) { return URLEncoder.encode(s, UTF_8).replace("+", "%20"); }

  static String str(Object o) { // JSON string literal
    var b = new StringBuilder("\"");
    for (char c : o.toString().toCharArray())
      b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
    return b.append('"').toString();
  }

  static void send(HttpExchange x, int code, Object body) throws IOException {
    boolean i = body instanceof byte[];
    byte[] b = i ? (byte[]) body : body.toString().getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", i ? "image/png" : code == 200 ? "application/json; charset=utf-8" : "text/plain");
    x.sendResponseHeaders(code, b.length);
    x.getResponseBody().write(b); x.close();
  }

  static byte[] png(String t, String family, int fs, int rgb, int w, int h) throws IOException {
    var img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    var g = img.createGraphics();
    g.setBackground(Color.WHITE); g.clearRect(0, 0, w, h);
    g.setRenderingHint(KEY_ANTIALIASING, VALUE_ANTIALIAS_ON);
    g.setRenderingHint(KEY_TEXT_ANTIALIASING, VALUE_TEXT_ANTIALIAS_ON);
    Font f = new Font(family, fs, 100), cjk = new Font("WenQuanYi Micro Hei", fs, 100);
    var as = new AttributedString(t);
    for (int i = 0, e; i < t.length(); i = e) { // per char: style font, else CJK
      e = i + Character.charCount(t.codePointAt(i));
      as.addAttribute(TextAttribute.FONT, f.canDisplayUpTo(t.substring(i, e)) < 0 ? f : cjk, i, e);
    }
    var l = new TextLayout(as.getIterator(), g.getFontRenderContext());
    var r = l.getPixelBounds(null, 0, 0);
    double k = Math.min(w * .9 / (r.width + 1), h * .8 / (r.height + 1));
    g.translate(w / 2., h / 2.); g.scale(k, k);
    g.setColor(new Color(rgb));
    l.draw(g, (float) -r.getCenterX(), (float) -r.getCenterY());
    var o = new ByteArrayOutputStream(); ImageIO.write(img, "png", o);
    return o.toByteArray();
  }
}

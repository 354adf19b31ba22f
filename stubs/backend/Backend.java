// Stand-in for the app's back-end (the servlets under /Ball_Servets/servlet/ and the /images/ files):
// a small working replacement for tests and local runs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    private static final String PREFIX = "/Ball_Servets/servlet/";

    static final class User {
        int id, age;
        String role, phone, name, sex, label, remarks, auth, head, alias, city, state, cat;
        Double lon, lat;
    }

    static final class Tour {
        int id, money, state;
        String guide, morning, afternoon, title, hotel, food, car, caryn, hotelyn, foodyn, twoam, twopm;
        List<String> images = new ArrayList<>();
    }

    private final Path dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    private final Path uploads = Paths.get(System.getProperty("backend.uploads", "target/backend-uploads"));
    private final List<User> users = new ArrayList<>();
    private final List<Tour> tours = new ArrayList<>();
    private final List<String[]> lives = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private String defaultImage = "tour1.png";
    private HttpServer server;
    private ExecutorService executor;

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.reset();
        Files.createDirectories(b.uploads);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        b.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println(b.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed data

    public synchronized void reset() {
        users.clear();
        tours.clear();
        lives.clear();
        pending.clear();
        List<String> lines;
        try {
            lines = Files.readAllLines(dir.resolve("seed.txt"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data from " + dir.toAbsolutePath(), e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user" -> {
                    User u = new User();
                    u.id = Integer.parseInt(f[1]);
                    u.role = f[2]; u.phone = f[3]; u.name = f[4]; u.age = Integer.parseInt(f[5]);
                    u.sex = f[6]; u.label = f[7]; u.remarks = f[8]; u.auth = f[9]; u.head = f[10];
                    u.alias = f[11]; u.city = f[12]; u.state = f[13];
                    u.lon = f[14].isEmpty() ? null : Double.valueOf(f[14]);
                    u.lat = f[15].isEmpty() ? null : Double.valueOf(f[15]);
                    u.cat = f[16];
                    users.add(u);
                }
                case "tour" -> {
                    Tour t = new Tour();
                    t.id = Integer.parseInt(f[1]);
                    t.guide = f[2]; t.morning = f[3]; t.afternoon = f[4]; t.money = Integer.parseInt(f[5]);
                    t.title = f[6]; t.hotel = f[7]; t.food = f[8]; t.car = f[9]; t.caryn = f[10];
                    t.hotelyn = f[11]; t.foodyn = f[12]; t.twoam = f[13]; t.twopm = f[14];
                    t.state = Integer.parseInt(f[15]);
                    for (String img : f[16].split(",")) if (!img.isBlank()) t.images.add(img.trim());
                    tours.add(t);
                }
                case "live" -> lives.add(Arrays.copyOfRange(f, 1, 15));
                default -> throw new IllegalStateException("bad seed line: " + line);
            }
        }
        for (Tour t : tours) if (!t.images.isEmpty()) { defaultImage = t.images.get(0); break; }
    }

    private User user(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
                return;
            }
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(PREFIX.length());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host) + "/images/";
            String answer;
            if (name.equals("multiselectImage")) {
                answer = upload(ctype, body);
            } else {
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                if (ctype == null || !ctype.toLowerCase().startsWith("multipart/"))
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                answer = servlet(name, p, base);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(data); }
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            // a part without "=" (what `curl --data-urlencode "=X"` sends) is a value under the empty name
            int eq = pair.indexOf('=');
            String k = eq < 0 ? "" : URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private void serveImage(HttpExchange ex, String rawName) throws IOException {
        String name = URLDecoder.decode(rawName.replace("+", "%2B"), StandardCharsets.UTF_8);
        Path file = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..")) {
            for (Path d : List.of(dir.resolve("images"), uploads)) {
                Path f = d.resolve(name);
                if (Files.isRegularFile(f)) { file = f; break; }
            }
        }
        if (file == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp"
                : lower.endsWith(".bmp") ? "image/bmp" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- servlets

    private static String clean(String s) {
        return s == null ? "" : s.replaceAll("[@~&|\\r\\n]", "");
    }

    private static String empty(String s) { return s == null ? "" : s; }

    private static String list(List<String> records) {
        StringBuilder sb = new StringBuilder("success");
        for (String r : records) sb.append('~').append(r);
        return sb.toString();
    }

    private static String join(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) sb.append('@');
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }

    private synchronized String servlet(String name, Map<String, String> p, String base) {
        List<String> out = new ArrayList<>();
        switch (name) {
            case "showalltou" -> {
                String city = empty(p.get("citys"));
                for (Tour t : tours) {
                    User g = user(t.guide);
                    if (!city.isEmpty() && (g == null || !city.equals(g.city))) continue;
                    String url = t.images.isEmpty() ? "" : base + t.images.get(0);
                    out.add(join(t.id, t.morning, t.afternoon, t.money, t.guide, url, t.title, t.hotel, t.food,
                            t.car, t.caryn, t.hotelyn, t.foodyn, t.twoam, t.twopm, t.state));
                }
                return list(out);
            }
            case "showtoura" -> {
                String phone = empty(p.get("phone"));
                for (Tour t : tours) {
                    if (!t.guide.equals(phone)) continue;
                    String url = t.images.isEmpty() ? "" : base + t.images.get(0);
                    StringBuilder imgs = new StringBuilder();
                    for (String i : t.images) imgs.append(base).append(i).append('&');
                    out.add(join(t.id, t.morning, t.afternoon, t.money, t.guide, url, t.title, t.hotel, t.food,
                            t.car, t.caryn, t.hotelyn, t.foodyn, t.twoam, t.twopm, imgs));
                }
                return list(out);
            }
            case "showguidepone" -> {
                User u = user(empty(p.get("pone")));
                if (u == null) return "failed";
                return list(List.of(join(u.id, u.phone, u.name, u.age, u.sex, u.remarks, u.auth, u.city, u.head, u.alias)));
            }
            case "ShowUserCity" -> {
                String city = empty(p.get("citys"));
                for (User u : users) {
                    if (!u.role.equals("guide") || (!city.isEmpty() && !city.equals(u.city))) continue;
                    out.add(join(u.id, u.phone, u.name, u.age, u.sex, u.remarks, u.auth, base + u.head, u.head, u.alias));
                }
                return list(out);
            }
            case "showCookStateServlet" -> {
                for (User u : users) {
                    if (u.lon == null || u.lat == null) continue;
                    out.add(join(u.id, u.phone, u.name, u.age, u.sex, u.label, u.remarks, u.state, u.lon, u.lat,
                            u.auth, u.cat, u.city, u.head));
                }
                return list(out);
            }
            case "addUseradder" -> {
                User u = user(empty(p.get("pone")));
                if (u == null) return "failed";
                try {
                    double lat = Double.parseDouble(empty(p.get("latitude")).trim());
                    double lon = Double.parseDouble(empty(p.get("longitude")).trim());
                    u.lat = lat;
                    u.lon = lon;
                } catch (NumberFormatException e) {
                    return "failed";
                }
                if (!empty(p.get("city")).isEmpty()) u.city = clean(p.get("city"));
                return "success";
            }
            case "searchUserServlet" -> {
                User u = user(empty(p.get("phone")));
                if (u == null) return "failed";
                return join("success", u.phone, u.name, u.age, u.sex, u.label, u.remarks, u.auth);
            }
            case "reviseUserServlet" -> {
                User u = user(empty(p.get("iphone")));
                if (u == null) return "failed";
                int age;
                try {
                    age = Integer.parseInt(empty(p.get("age")).trim());
                } catch (NumberFormatException e) {
                    return "failed";
                }
                u.age = age;
                if (p.containsKey("name")) u.name = clean(p.get("name"));
                if (p.containsKey("label")) u.label = clean(p.get("label"));
                if (p.containsKey("remarks")) u.remarks = clean(p.get("remarks"));
                if (!empty(p.get("")).isEmpty()) u.sex = clean(p.get(""));
                return "success";
            }
            case "showHeadUrl" -> {
                User u = user(empty(p.get("phone")));
                return u == null ? "failed" : u.head;
            }
            case "showuserlive", "searchSendLive" -> {
                String phone = empty(p.get("phone"));
                int col = name.equals("showuserlive") ? 4 : 13;
                for (String[] l : lives) if (l[col].equals(phone)) out.add(String.join("@", l));
                return list(out);
            }
            case "addTourism" -> {
                User g = user(empty(p.get("guidepone")));
                if (g == null || !g.role.equals("guide")) return "failed";
                Tour t = new Tour();
                try {
                    t.money = Integer.parseInt(empty(p.get("moeny")).trim());
                } catch (NumberFormatException e) {
                    return "failed";
                }
                int max = 0;
                for (Tour o : tours) max = Math.max(max, o.id);
                t.id = max + 1;
                t.guide = g.phone;
                t.morning = clean(p.get("oneam"));
                t.afternoon = clean(p.get("onepm"));
                t.twoam = clean(p.get("twoam"));
                t.twopm = clean(p.get("twopm"));
                t.car = clean(p.get("car"));
                t.caryn = clean(p.get("caryn"));
                t.food = clean(p.get("food"));
                t.foodyn = clean(p.get("foodyn"));
                t.hotel = clean(p.get("hotel"));
                t.hotelyn = clean(p.get("hotelyn"));
                t.title = clean(p.get("title"));
                t.state = 0;
                t.images.addAll(pending.isEmpty() ? List.of(defaultImage) : pending);
                pending.clear();
                tours.add(t);
                return "success";
            }
            case "deleteTou" -> {
                String phone = empty(p.get("phone"));
                for (Tour t : tours) {
                    if (String.valueOf(t.id).equals(empty(p.get("id")).trim()) && t.guide.equals(phone)) {
                        tours.remove(t);
                        return "success";
                    }
                }
                return "failed";
            }
            default -> {
                return null;
            }
        }
    }

    private synchronized void addPending(String file) { pending.add(file); }

    // ---------------------------------------------------------------- multipart upload

    private String upload(String ctype, byte[] body) {
        if (ctype == null) return "failed";
        String boundary = null;
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9);
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\""))
                    boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null || boundary.isEmpty()) return "failed";
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] hdrEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') break; // final boundary
            int he = indexOf(body, hdrEnd, pos);
            if (he < 0) break;
            String headers = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, next, start);
            if (end < 0) break;
            String filename = filename(headers);
            if (filename != null && !filename.isEmpty()) {
                String ext = "";
                int dot = filename.lastIndexOf('.');
                if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}"))
                    ext = "." + filename.substring(dot + 1).toLowerCase();
                String stored = "up-" + UUID.randomUUID() + ext;
                try {
                    Files.createDirectories(uploads);
                    Files.write(uploads.resolve(stored), Arrays.copyOfRange(body, start, end));
                } catch (IOException e) {
                    return "failed";
                }
                addPending(stored);
                return "success";
            }
            pos = end + 2;
        }
        return "failed";
    }

    private static String filename(String headers) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String attr : line.split(";")) {
                attr = attr.trim();
                if (attr.toLowerCase().startsWith("filename=")) {
                    String v = attr.substring(9);
                    if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                    int slash = Math.max(v.lastIndexOf('/'), v.lastIndexOf('\\'));
                    return v.substring(slash + 1);
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}

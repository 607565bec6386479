/*
 * Stand-in for the app's server, which is not in this repository. It answers the five scripts that
 * the app calls and serves the machines' photos, computing every answer from a data file.
 *
 *   java stubs/server/stubserver/StubServer.java stubs/server/sample.txt [port]   (port 8080 by default)
 *
 * The data file holds one row a line, its fields split by "|"; blank lines and lines that start
 * with # are skipped. A date is yyyy-MM-dd, or a day offset from today such as -3.
 *   branch|id|name|description
 *   machine|id|branch|code|type|image1|image2
 *   record|id|branch|date|status
 *   reading|machine|date|meter|cash
 * The photos that image1 and image2 name are served from the folder photos/ beside the data file.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class StubServer {

    /** A meter reading; its sale is its meter less the machine's previous reading's meter. */
    record Reading(LocalDate date, long meter, long cash, long sale) {}

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d/M/yyyy");

    final List<String[]> branches = new ArrayList<>(), machines = new ArrayList<>(), records = new ArrayList<>();
    /** Each machine's readings by date. */
    final Map<String, TreeMap<LocalDate, Reading>> readings = new HashMap<>();
    final Path photos;

    StubServer(Path data) throws IOException {
        photos = data.toAbsolutePath().getParent().resolve("photos");
        Map<String, TreeMap<LocalDate, long[]>> raw = new HashMap<>();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.trim().split("\\|");
            switch (f[0]) {
                case "branch" -> branches.add(f);
                case "machine" -> machines.add(f);
                case "record" -> records.add(f);
                case "reading" -> raw.computeIfAbsent(f[1], k -> new TreeMap<>())
                        .put(date(f[2]), new long[] {Long.parseLong(f[3]), Long.parseLong(f[4])});
                default -> { }
            }
        }
        raw.forEach((machine, byDate) -> {
            TreeMap<LocalDate, Reading> out = new TreeMap<>();
            Long previous = null;
            for (Map.Entry<LocalDate, long[]> e : byDate.entrySet()) {
                long meter = e.getValue()[0];
                out.put(e.getKey(), new Reading(e.getKey(), meter, e.getValue()[1], previous == null ? 0 : meter - previous));
                previous = meter;
            }
            readings.put(machine, out);
        });
    }

    public static HttpServer start(Path data, int port) throws IOException {
        StubServer stub = new StubServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(Path.of(args[0]), port);
        System.out.println("stub server on http://localhost:" + port + "/");
    }

    static LocalDate date(String s) {
        return s.matches("-?\\d+") ? LocalDate.now().plusDays(Long.parseLong(s)) : LocalDate.parse(s);
    }

    void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String body;
        try {
            switch (name) {
                case "getnobranchrecorddate.php" -> body = branchList();
                case "readbranchintervaldatedata.php" -> body = branchRecords(need(p, "branchid"));
                case "getshowbranchrecorddialogdata.php" -> body = compare(need(p, "branchid"),
                        LocalDate.parse(need(p, "date")), LocalDate.parse(need(p, "previousdate")));
                case "getshowbranchrecorddialogdata3.php" -> body = machineWindow(need(p, "branchid"),
                        LocalDate.parse(need(p, "previousdate"), DMY), LocalDate.parse(need(p, "date"), DMY));
                case "getshowbranchrecorddialogdata4.php" -> body = machineReadings(need(p, "machineid"),
                        LocalDate.parse(need(p, "previousdate"), DMY), LocalDate.parse(need(p, "date"), DMY));
                default -> {
                    Path photo = photos.resolve(Path.of(name).getFileName().toString());
                    if (Files.isRegularFile(photo)) {
                        send(ex, 200, "image/png", Files.readAllBytes(photo));
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
            }
        } catch (IllegalArgumentException | DateTimeException e) {
            send(ex, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static String need(Map<String, String> p, String key) {
        if (!p.containsKey(key)) {
            throw new IllegalArgumentException("missing " + key);
        }
        return p.get(key);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The sums of a branch's readings on one date: {sale, cash}. */
    long[] totals(String branch, LocalDate date) {
        long[] t = new long[2];
        for (String[] m : machines) {
            Reading r = m[2].equals(branch) ? byDate(m[1]).get(date) : null;
            if (r != null) {
                t[0] += r.sale();
                t[1] += r.cash();
            }
        }
        return t;
    }

    TreeMap<LocalDate, Reading> byDate(String machine) {
        return readings.getOrDefault(machine, new TreeMap<>());
    }

    NavigableMap<LocalDate, Reading> window(String machine, LocalDate from, LocalDate to) {
        return byDate(machine).subMap(from, true, to, true);
    }

    String branchList() {
        LocalDate from = LocalDate.now().minusDays(40), to = LocalDate.now().minusDays(1);
        List<String> out = new ArrayList<>();
        for (String[] b : branches) {
            TreeSet<LocalDate> days = new TreeSet<>();
            for (String[] r : records) {
                LocalDate d = date(r[3]);
                if (r[2].equals(b[1]) && !d.isBefore(from) && !d.isAfter(to)) {
                    days.add(d);
                }
            }
            long sale = 0;
            for (LocalDate d : days) {
                sale += totals(b[1], d)[0];
            }
            out.add(obj("id", b[1], "branch", b[2], "description", b[3], "count", days.size(), "sale", sale));
        }
        return arr(out);
    }

    String branchRecords(String branch) {
        TreeMap<String, String> newestFirst = new TreeMap<>();
        for (String[] r : records) {
            if (r[2].equals(branch)) {
                LocalDate d = date(r[3]);
                long[] t = totals(branch, d);
                newestFirst.put(d + "|" + r[1], obj("id", r[1], "date", d, "totalsale", t[0], "totalcash", t[1], "status", r[4]));
            }
        }
        return arr(new ArrayList<>(newestFirst.descendingMap().values()));
    }

    String compare(String branch, LocalDate date, LocalDate previous) {
        List<String> out = new ArrayList<>();
        for (String[] m : machines) {
            Reading r = byDate(m[1]).get(date), r2 = byDate(m[1]).get(previous);
            if (m[2].equals(branch) && r != null && r2 != null) {
                out.add(obj("id", m[1], "code", m[3], "image1", m[5], "image2", m[6], "type", m[4],
                        "cashcollect", r.cash(), "meter", r.meter(), "meter2", r2.meter(), "metersale", r.meter() - r2.meter()));
            }
        }
        return arr(out);
    }

    String machineWindow(String branch, LocalDate from, LocalDate to) {
        List<String> out = new ArrayList<>();
        for (String[] m : machines) {
            NavigableMap<LocalDate, Reading> in = window(m[1], from, to);
            if (m[2].equals(branch) && !in.isEmpty()) {
                long cash = 0, sale = 0;
                for (Reading r : in.values()) {
                    cash += r.cash();
                    sale += r.sale();
                }
                out.add(obj("id", m[1], "code", m[3], "image1", m[5], "image2", m[6], "type", m[4],
                        "cashcollect", cash, "count", in.size(), "sale", sale));
            }
        }
        return arr(out);
    }

    String machineReadings(String machine, LocalDate from, LocalDate to) {
        List<String> out = new ArrayList<>();
        for (Reading r : window(machine, from, to).descendingMap().values()) {
            out.add(obj("date", r.date(), "metersale", r.sale()));
        }
        return arr(out);
    }

    /** A JSON object of the given keys and values, every value a string. */
    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            String v = String.valueOf(kv[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(v).append('"');
        }
        return sb.append('}').toString();
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }
}

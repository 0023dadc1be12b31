// Stand-in for the app's stations REST server (it can't be had): a small working server on the JDK's
// com.sun.net.httpserver, on a free loopback port. It keeps its stations in memory, loaded from
// stationserver/stations.json (or the file the system property stations.data names), and serves
// what api.IStationResource asks for in the JSON shapes the app's model classes read. start() points
// the app at it through the system property ecomotori.server (config.Config.endpoint).
package stationserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StationServer {
    static final String BASE = "/restfull/index.php";
    private static final DateTimeFormatter PRICE_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HH:mm:ss");
    private static final Pattern TIME = Pattern.compile("\\d{1,2}:\\d{2}");
    private static final String[] DAYS = {"feriali", "prefestivi", "festivi"};
    private static final String[] DAY_NAMES = {"feriale", "prefestivo", "festivo"};
    private static final String[] TIME_NAMES = {"apertura_mattutina", "chiusura_mattutina", "apertura_pomeridiana", "chiusura_pomeridiana"};

    private final HttpServer http;
    private final List<JsonObject> stations = new ArrayList<>();
    /** The new stations proposed so far, as they arrived. */
    public final List<JsonObject> proposals = new ArrayList<>();

    private StationServer(Reader data) throws IOException {
        for (JsonElement station : JsonParser.parseReader(data).getAsJsonArray()) stations.add(station.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public static StationServer start() throws IOException {
        String file = System.getProperty("stations.data");
        InputStream in = file != null ? Files.newInputStream(Paths.get(file)) : StationServer.class.getResourceAsStream("stations.json");
        try (Reader data = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StationServer server = new StationServer(data);
            System.setProperty("ecomotori.server", server.url());
            return server;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored station, as later reads serve it. */
    public synchronized JsonObject station(int id) {
        for (JsonObject station : stations) {
            if (station.get("iddistributore").getAsInt() == id) return station;
        }
        throw new NoSuchElementException("no station " + id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean post = exchange.getRequestMethod().equals("POST");
            JsonObject in = post ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            Object out;
            if (path.length == 3 && path[1].equals("bandiere")) {
                type = "image/png";
                out = flag(path[2]);
            } else if (path.length == 2 && !post) {
                out = near(Integer.parseInt(query.get("carburante")), Double.parseDouble(query.get("lat")),
                        Double.parseDouble(query.get("lng")), Integer.parseInt(query.get("raggio")), Integer.parseInt(query.get("limite")));
            } else if (path.length == 3 && path[2].equals("cerca")) {
                out = search(query.get("luogo"), Integer.parseInt(query.get("carburante")), Integer.parseInt(query.get("raggio")));
            } else if (path.length == 3 && path[2].equals("nuovi") && post) {
                out = propose(in);
            } else if (path.length == 3 && !post) {
                out = details(station(Integer.parseInt(path[2])), Integer.parseInt(query.get("carburante")));
            } else if (path.length == 5 && path[3].equals("prezzi") && post) {
                out = updatePrice(station(Integer.parseInt(path[2])), Integer.parseInt(path[4]), in);
            } else if (path.length == 4 && path[3].equals("orari") && post) {
                out = updateHours(station(Integer.parseInt(path[2])), in);
            } else {
                throw new NoSuchElementException("no such resource");
            }
            body = out instanceof byte[] ? (byte[]) out : new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        } catch (NoSuchElementException e) {
            status = 404;
            body = error(e);
        } catch (RuntimeException e) {
            status = 400;
            body = error(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] error(Exception e) {
        JsonObject error = new JsonObject();
        error.addProperty("errore", true);
        error.addProperty("messaggio", String.valueOf(e.getMessage()));
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Stations selling the fuel within radius km of the point, nearest first. */
    private JsonObject near(int fuel, double lat, double lng, int radius, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : stations) {
            JsonObject price = price(station, fuel);
            double distance = distance(lat, lng, station);
            if (price != null && distance <= radius) {
                JsonObject shown = served(station);
                shown.addProperty("distanza", Math.round(distance * 100) / 100.0);
                for (String key : new String[]{"idcarburante", "costo", "datarilevamento", "valuta"}) shown.add(key, price.get(key));
                found.add(shown);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distanza").getAsDouble(), b.get("distanza").getAsDouble()));
        JsonObject response = new JsonObject();
        response.addProperty("posizione_latitudine", lat);
        response.addProperty("posizione_longitudine", lng);
        JsonArray list = new JsonArray();
        for (JsonObject station : found.subList(0, Math.min(limit, found.size()))) list.add(station);
        response.add("distributori", list);
        return response;
    }

    /** The typed place is where the stations whose city or address holds the text stand (their centre). */
    private JsonObject search(String place, int fuel, int radius) {
        double lat = 0, lng = 0;
        int matches = 0;
        for (JsonObject station : stations) {
            String where = (station.get("comune").getAsString() + " " + station.get("indirizzo").getAsString()).toLowerCase();
            if (where.contains(place.trim().toLowerCase())) {
                lat += station.get("latitudine").getAsDouble();
                lng += station.get("longitudine").getAsDouble();
                matches++;
            }
        }
        if (matches == 0) throw new NoSuchElementException("no place " + place);
        return near(fuel, lat / matches, lng / matches, radius, Integer.MAX_VALUE);
    }

    private JsonObject details(JsonObject station, int fuel) {
        JsonObject details = served(station);
        for (String key : new String[]{"codice", "note_orario", "latitudine_googlestreet", "longitudine_googlestreet", "heading_googlestreet", "pitch_googlestreet"}) {
            if (station.has(key)) details.add(key, station.get(key));
        }
        JsonObject price = price(station, fuel);
        if (price != null) {
            details.add("idcarburante", price.get("idcarburante"));
            details.add("costo", price.get("costo"));
        }
        JsonObject hours = new JsonObject();
        for (int day = 0; day < DAYS.length; day++) {
            String[] times = times(station, DAYS[day]);
            if (times == null) continue;
            JsonObject kind = new JsonObject();
            for (int i = 0; i < 4; i++) {
                if (times[i] == null) continue;
                JsonObject time = new JsonObject();
                time.addProperty("ora", times[i]);
                kind.add(TIME_NAMES[i], time);
            }
            hours.add(DAY_NAMES[day], kind);
        }
        details.add("orari", hours);
        return details;
    }

    private JsonObject updatePrice(JsonObject station, int fuel, JsonObject body) {
        double value = body.get("prezzo").getAsDouble();
        if (value <= 0) throw new IllegalArgumentException("bad price " + value);
        JsonObject price = price(station, fuel);
        if (price == null) throw new NoSuchElementException("no fuel " + fuel);
        price.addProperty("costo", value);
        price.addProperty("datarilevamento", LocalDateTime.now().format(PRICE_DATE));
        return ok();
    }

    private JsonObject updateHours(JsonObject station, JsonObject body) {
        JsonObject hours = new JsonObject();
        for (String day : DAYS) hours.addProperty(day, body.has(day) ? body.get(day).getAsString() : "");
        station.add("orari", hours);
        if (body.has("note") && !body.get("note").getAsString().isEmpty()) station.add("note_orario", body.get("note"));
        return ok();
    }

    private JsonObject propose(JsonObject proposal) {
        if (!proposal.has("indirizzo") || proposal.get("indirizzo").getAsString().trim().isEmpty()
                || !proposal.has("carburanti") || proposal.getAsJsonArray("carburanti").size() == 0) {
            throw new IllegalArgumentException("address and fuels are needed");
        }
        proposals.add(proposal);
        return ok();
    }

    /** A plain placeholder logo: a square in a colour of the brand's own. */
    private static byte[] flag(String file) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((file.hashCode() & 0xff) / 255f, 0.7f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("errore", false);
        return ok;
    }

    /** What every read shows of a station: its stored fields, the logo's address and closed now or not. */
    private JsonObject served(JsonObject station) {
        JsonObject shown = station.deepCopy();
        for (String key : new String[]{"orari", "codice", "note_orario", "latitudine_googlestreet", "longitudine_googlestreet", "heading_googlestreet", "pitch_googlestreet"}) {
            shown.remove(key);
        }
        shown.addProperty("bandiera", url() + BASE + "/bandiere/" + station.get("insegna").getAsString().toLowerCase() + ".png");
        shown.addProperty("chiuso", isOpen(station, LocalDateTime.now()) ? "0" : "1");
        return shown;
    }

    private static JsonObject price(JsonObject station, int fuel) {
        for (JsonElement price : station.getAsJsonArray("prezzi")) {
            if (price.getAsJsonObject().get("idcarburante").getAsInt() == fuel) return price.getAsJsonObject();
        }
        return null;
    }

    /** Haversine distance in km. */
    private static double distance(double lat, double lng, JsonObject station) {
        double lat2 = station.get("latitudine").getAsDouble(), lng2 = station.get("longitudine").getAsDouble();
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The four times of a day kind, stored as "HH:mm - HH:mm;  HH:mm - HH:mm": before the ";" the
     * morning, after it the afternoon; with no ";" two times are one band from the morning opening to
     * the afternoon closing. Null when no hours are stored for that kind.
     */
    static String[] times(JsonObject station, String day) {
        JsonObject hours = station.getAsJsonObject("orari");
        String text = hours != null && hours.has(day) ? hours.get(day).getAsString() : "";
        String[] parts = text.split(";", -1);
        List<String> morning = find(parts[0]), afternoon = parts.length > 1 ? find(parts[1]) : new ArrayList<String>();
        if (morning.isEmpty() && afternoon.isEmpty()) return null;
        if (parts.length == 1) return new String[]{at(morning, 0), null, null, at(morning, 1)};
        return new String[]{at(morning, 0), at(morning, 1), at(afternoon, 0), at(afternoon, 1)};
    }

    private static String at(List<String> times, int i) {
        return i < times.size() ? times.get(i) : null;
    }

    private static List<String> find(String text) {
        List<String> found = new ArrayList<>();
        Matcher m = TIME.matcher(text);
        while (m.find()) found.add(m.group().length() == 4 ? "0" + m.group() : m.group());
        return found;
    }

    /** Open when now falls in one of today's bands; a station with no hours at all counts as open. */
    static boolean isOpen(JsonObject station, LocalDateTime now) {
        boolean anyHours = false;
        for (String day : DAYS) anyHours |= times(station, day) != null;
        if (!anyHours) return true;
        DayOfWeek dow = now.getDayOfWeek();
        String[] t = times(station, dow == DayOfWeek.SUNDAY ? "festivi" : dow == DayOfWeek.SATURDAY ? "prefestivi" : "feriali");
        if (t == null) return false;
        LocalTime time = now.toLocalTime();
        return within(time, t[0], t[1] != null ? t[1] : t[3]) || within(time, t[2], t[3]);
    }

    private static boolean within(LocalTime time, String open, String close) {
        return open != null && close != null && !time.isBefore(LocalTime.parse(open))
                && !time.truncatedTo(ChronoUnit.MINUTES).isAfter(LocalTime.parse(close));
    }
}

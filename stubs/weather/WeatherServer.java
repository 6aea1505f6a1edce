/*
 * Stand-in for the weather web service, which cannot be reached here: a small JDK-only HTTP server
 * on 127.0.0.1 that answers the four calls the app's commands make (find, weather, forecast,
 * forecast/daily) from the readings in weather.csv beside it. Every answer is computed from that
 * data and the request. Start: java stubs/weather/WeatherServer.java PORT [DATA_FILE]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class WeatherServer {

	static final long SLOT = 3 * 3600;

	record City(String id, String name, String country, double lat, double lon, int sunrise, int sunset) {}

	/** One three-hour reading; day counts from today, temperature in °C. */
	record Reading(int day, int hour, double temp, int humidity, int pressure, double windSpeed,
			int windDeg, String icon, double rain, double snow) {}

	static final Map<String, City> cities = new LinkedHashMap<>();
	static final Map<String, List<Reading>> readings = new HashMap<>();

	public static void main(String[] args) throws IOException {
		load(Path.of(args.length > 1 ? args[1] : "stubs/weather/weather.csv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", WeatherServer::handle);
		server.start();
		System.out.println("weather stand-in on 127.0.0.1:" + args[0]);
	}

	static void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] f = line.split(",");
			if (f[0].equals("city")) {
				cities.put(f[1], new City(f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5]),
						minutes(f[6]), minutes(f[7])));
				readings.put(f[1], new ArrayList<>());
			} else if (f[0].equals("reading")) {
				readings.get(f[1]).add(new Reading(Integer.parseInt(f[2]), Integer.parseInt(f[3]),
						Double.parseDouble(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6]),
						Double.parseDouble(f[7]), Integer.parseInt(f[8]), f[9], Double.parseDouble(f[10]),
						Double.parseDouble(f[11])));
			}
		}
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		boolean imperial = "imperial".equals(q.get("units"));
		long now = System.currentTimeMillis() / 1000;
		long today = now / 86400 * 86400;
		String body;
		City city = q.containsKey("lat") ? nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")))
				: cities.get(q.get("id"));
		if (path.endsWith("/find")) {
			StringJoiner list = new StringJoiner(",", "{\"list\":[", "]}");
			String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
			// Matching is a case-insensitive substring of the city name, and the type parameter is
			// ignored, whereas the real service uses it to choose between loose and exact
			// matching.
			for (City c : cities.values())
				if (c.name.toLowerCase(Locale.ROOT).contains(text))
					list.add(cityJson(c, "", ""));
			body = list.toString();
		} else if (city == null) {
			send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
			return;
		} else if (path.endsWith("/weather")) {
			// Current conditions are the stored reading for today's three-hour UTC slot, not a
			// live observation as the real service reports.
			int hour = (int) ((now - today) / SLOT * 3);
			Reading r = readings.get(city.id).stream().filter(x -> x.day == 0 && x.hour == hour).findFirst().orElseThrow();
			body = cityJson(city, String.format(Locale.ROOT, ",\"sunrise\":%d,\"sunset\":%d",
					today + city.sunrise * 60L, today + city.sunset * 60L), String.format(Locale.ROOT,
					",\"dt\":%d,\"main\":{\"temp\":%s,\"humidity\":%d,\"pressure\":%d},\"wind\":{\"speed\":%s,\"deg\":%d},"
							+ "\"weather\":[{\"icon\":\"%s\"}]", today + hour * 3600L, temp(r.temp, imperial), r.humidity,
					r.pressure, speed(r.windSpeed, imperial), r.windDeg, r.icon));
		} else if (path.endsWith("/forecast")) {
			StringJoiner list = new StringJoiner(",", "{\"list\":[", "]}");
			for (Reading r : readings.get(city.id)) {
				long dt = today + r.day * 86400L + r.hour * 3600L;
				if (dt + SLOT <= now)
					continue;
				String t = temp(r.temp, imperial);
				// temp_min and temp_max repeat temp here, while the real forecast can give them
				// different values.
				list.add(String.format(Locale.ROOT, "{\"dt\":%d,\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s},"
						+ "\"weather\":[{\"icon\":\"%s\"}]%s%s}", dt, t, t, t, r.icon,
						r.rain > 0 ? ",\"rain\":{\"3h\":" + r.rain + "}" : "",
						r.snow > 0 ? ",\"snow\":{\"3h\":" + r.snow + "}" : ""));
			}
			body = list.toString();
		} else if (path.endsWith("/forecast/daily")) {
			int count = Integer.parseInt(q.getOrDefault("cnt", "7"));
			StringJoiner list = new StringJoiner(",", "{\"list\":[", "]}");
			for (int day = 0; day < count; day++) {
				final int d = day;
				List<Reading> ofDay = readings.get(city.id).stream().filter(r -> r.day == d).toList();
				if (ofDay.isEmpty())
					break;
				double min = ofDay.stream().mapToDouble(Reading::temp).min().getAsDouble();
				double max = ofDay.stream().mapToDouble(Reading::temp).max().getAsDouble();
				String icon = ofDay.stream().filter(r -> r.hour == 12).findFirst().orElse(ofDay.get(0)).icon;
				list.add(String.format(Locale.ROOT, "{\"dt\":%d,\"temp\":{\"min\":%s,\"max\":%s},\"weather\":[{\"icon\":\"%s\"}]}",
						today + d * 86400L + 12 * 3600L, temp(min, imperial), temp(max, imperial), icon));
			}
			body = list.toString();
		} else {
			send(exchange, 404, "{\"cod\":\"404\",\"message\":\"unknown call\"}");
			return;
		}
		send(exchange, 200, body);
	}

	static City nearest(double lat, double lon) {
		City best = null;
		for (City c : cities.values())
			if (best == null || dist(c, lat, lon) < dist(best, lat, lon))
				best = c;
		return best;
	}

	static double dist(City c, double lat, double lon) {
		return (c.lat - lat) * (c.lat - lat) + (c.lon - lon) * (c.lon - lon);
	}

	/** A city as the service gives it, with more fields in sys and after it. */
	static String cityJson(City c, String sysExtra, String more) {
		return String.format(Locale.ROOT, "{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"sys\":{\"country\":\"%s\"%s}%s}",
				c.id, c.name, c.lat, c.lon, c.country, sysExtra, more);
	}

	static String temp(double celsius, boolean imperial) {
		return String.format(Locale.ROOT, "%.2f", imperial ? celsius * 9 / 5 + 32 : celsius);
	}

	static String speed(double metersPerSecond, boolean imperial) {
		return String.format(Locale.ROOT, "%.2f", imperial ? metersPerSecond * 2.23694 : metersPerSecond);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

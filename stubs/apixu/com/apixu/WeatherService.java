// Stand-in for the apixu weather service (api.apixu.com, gone): a small working replacement that answers
// /v1/search.json and /v1/forecast.json from cities.csv beside it, on the JDK's HTTP server.
package com.apixu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherService {
    private final List<String[]> cities = new ArrayList<>();
    private final HttpServer server;

    /** Starts the service on 127.0.0.1 at a free port. */
    public WeatherService() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherService.class.getResourceAsStream("cities.csv"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("#")) {
                cities.add(line.split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/search.json", this::search);
        server.createContext("/v1/forecast.json", this::forecast);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Any key parameter in the query is ignored here, whereas apixu required an API key on every
     * request.
     */
    private void search(HttpExchange exchange) throws IOException {
        String q = param(exchange, "q").toLowerCase(Locale.ROOT);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < cities.size(); i++) {
            String[] c = cities.get(i);
            if (c[0].toLowerCase(Locale.ROOT).contains(q)) {
                json.append(json.length() > 1 ? "," : "").append(String.format(
                        "{\"id\":%d,\"name\":\"%s, %s, %s\",\"region\":\"%s\",\"country\":\"%s\",\"lat\":%s,\"lon\":%s}",
                        i + 1, c[0], c[1], c[2], c[1], c[2], c[3], c[4]));
            }
        }
        answer(exchange, 200, json.append("]").toString());
    }

    private void forecast(HttpExchange exchange) throws IOException {
        String q = param(exchange, "q");
        for (String[] c : cities) {
            if (c[0].equalsIgnoreCase(q)) {
                ZonedDateTime now = ZonedDateTime.now(ZoneId.of(c[5]));
                int isDay = now.getHour() >= 6 && now.getHour() < 18 ? 1 : 0;
                int count = Integer.parseInt(param(exchange, "days"));
                String dayCondition = condition(c, "day");
                StringBuilder days = new StringBuilder();
                // Every forecast day carries only a date and the same daytime condition. Apixu's
                // forecast days also held daily temperatures and other values that could differ
                // from day to day.
                for (int d = 0; d < count; d++) {
                    days.append(d > 0 ? "," : "").append(String.format("{\"date\":\"%s\",\"day\":{\"condition\":%s}}",
                            now.toLocalDate().plusDays(d), dayCondition));
                }
                answer(exchange, 200, String.format(Locale.ROOT,
                        "{\"location\":{\"name\":\"%s\",\"region\":\"%s\",\"country\":\"%s\",\"lat\":%s,\"lon\":%s,\"localtime\":\"%s\"},"
                                + "\"current\":{\"temp_c\":%s,\"feelslike_c\":%s,\"humidity\":%s,\"wind_kph\":%s,\"is_day\":%d,\"condition\":%s},"
                                + "\"forecast\":{\"forecastday\":[%s]}}",
                        c[0], c[1], c[2], c[3], c[4], now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm")),
                        c[6], c[7], c[8], c[9], isDay, condition(c, isDay == 1 ? "day" : "night"), days));
                return;
            }
        }
        answer(exchange, 400, "{\"error\":{\"code\":1006,\"message\":\"No matching location found.\"}}");
    }

    private static String condition(String[] city, String time) {
        return String.format("{\"text\":\"%s\",\"icon\":\"//cdn.apixu.com/weather/64x64/%s/%s.png\",\"code\":%s}",
                city[11], time, city[10], city[10]);
    }

    private static String param(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

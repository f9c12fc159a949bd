// Stand-in for the YouTube Data API v3 playlistItems list endpoint, which these machines can't reach.
// Run: java stubs/PlaylistStub.java <port> <data file>. It serves GET <any prefix>/playlistItems from
// the data file's videos (one a line, tab-separated: playlist id, video id, title, description,
// thumbnail address) in file order, paged by maxResults; a page token names the page it leads to.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class PlaylistStub {

    public static void main(String[] args) throws IOException {
        Map<String, List<String[]>> playlists = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] video = line.split("\t");
            if (video.length == 5) {
                playlists.computeIfAbsent(video[0], id -> new ArrayList<>()).add(video);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(exchange, playlists));
        server.start();
    }

    static void serve(HttpExchange exchange, Map<String, List<String[]>> playlists) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = (pair + "=").split("=", 3);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        List<String[]> videos = playlists.get(query.get("playlistId"));
        // part is never read: items always carry just a snippet. The YouTube Data API returns only
        // the parts named in part and rejects a request without it.
        String size = query.getOrDefault("maxResults", "5"), token = query.getOrDefault("pageToken", "page1");
        // maxResults 0 gets a 400 here, though the YouTube Data API accepts 0 to 50.
        int perPage = size.matches("[1-9]|[1-4]\\d|50") ? Integer.parseInt(size) : 0;
        int pages = videos == null || perPage == 0 ? 1 : (videos.size() + perPage - 1) / perPage;
        int page = token.matches("page[1-9]\\d{0,8}") ? Integer.parseInt(token.substring(4)) : 0;
        // Any non-empty key passes, while the YouTube Data API rejects keys it does not recognise.
        if (query.getOrDefault("key", "").isEmpty()) {
            send(exchange, 403, "The request has no API key");
        } else if (videos == null || !exchange.getRequestURI().getPath().endsWith("/playlistItems")) {
            send(exchange, 404, "No playlistItems of playlist " + query.get("playlistId"));
        } else if (perPage == 0 || page < 1 || page > pages) {
            send(exchange, 400, "Bad maxResults or pageToken");
        } else {
            StringBuilder items = new StringBuilder();
            for (String[] video : videos.subList((page - 1) * perPage, Math.min(page * perPage, videos.size()))) {
                items.append(items.length() == 0 ? "" : ",").append(String.format("{\"snippet\":{\"title\":%s,"
                        + "\"description\":%s,\"thumbnails\":{\"default\":{\"url\":%s}},\"resourceId\":{\"videoId\":%s}}}",
                        quote(video[2]), quote(video[3]), quote(video[4]), quote(video[1])));
            }
            send(exchange, 200, "{\"items\":[" + items + "]"
                    + (page > 1 ? ",\"prevPageToken\":\"page" + (page - 1) + '"' : "")
                    + (page < pages ? ",\"nextPageToken\":\"page" + (page + 1) + '"' : "") + "}");
        }
    }

    /** Sends a page as it is, or an error message inside the API's error object. */
    static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = (status == 200 ? text : "{\"error\":{\"code\":" + status + ",\"message\":" + quote(text) + "}}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}

// Part of the stand-in for outside services that can't be had here: the YouTube Data API v3's
// video search, the one call of the app's Activities.YouTubeVideos.
package stubserver;

import com.LansaRix.KSPartner.Utils.ConfigForAPIURL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET youtube/v3/search?part=snippet&channelId=..&type=video&order=date&maxResults=..&key=..
 * answers, in the API's form, the seeded videos of the channel (table YouTubeVideos: VideoId,
 * ChannelId, Title, Description, PublishedAt), newest first, at most maxResults of them (5 when
 * it is absent). A key other than the app's (ConfigForAPIURL.youTubeApiKey), or a request
 * without part or channelId, is refused with 400 and the API's error body.
 */
final class YouTubeEndpoints {

    private YouTubeEndpoints() {
    }

    static void register(StubServer s) {
        s.plainRoute("youtube/v3/search", ex -> {
            if (!"GET".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 404, "text/plain", "Unknown endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
            String refused = !ConfigForAPIURL.youTubeApiKey.equals(query.get("key")) ? "API key not valid. Please pass a valid API key."
                    : Store.empty(query.get("part")) ? "Required parameter: part"
                    : Store.empty(query.get("channelId")) ? "Required parameter: channelId" : null;
            JsonObject answer = new JsonObject();
            if (refused != null) {
                JsonObject reason = new JsonObject();
                reason.addProperty("message", refused);
                reason.addProperty("domain", "global");
                reason.addProperty("reason", "badRequest");
                JsonArray errors = new JsonArray();
                errors.add(reason);
                JsonObject error = new JsonObject();
                error.addProperty("code", 400);
                error.addProperty("message", refused);
                error.add("errors", errors);
                answer.add("error", error);
                StubServer.send(ex, 400, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            // maxResults is used as parsed, with no check against the 0 to 50 range that the real
            // API enforces, and a non-numeric value raises an exception here instead of getting a
            // 400 answer.
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
            List<JsonObject> videos;
            synchronized (s.store()) {
                videos = s.store().where("YouTubeVideos", "ChannelId", query.get("channelId"));
            }
            // Results are always newest first and only the seeded videos, whatever order and type
            // say, while the real API honours both parameters.
            videos.sort((a, b) -> Store.text(b, "PublishedAt").compareTo(Store.text(a, "PublishedAt")));
            JsonArray items = new JsonArray();
            for (JsonObject video : videos.subList(0, Math.min(max, videos.size()))) {
                JsonObject id = new JsonObject();
                id.addProperty("kind", "youtube#video");
                id.add("videoId", video.get("VideoId"));
                JsonObject snippet = new JsonObject();
                snippet.add("publishedAt", video.get("PublishedAt"));
                snippet.add("channelId", video.get("ChannelId"));
                snippet.add("title", video.get("Title"));
                snippet.add("description", video.get("Description"));
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#searchResult");
                item.add("id", id);
                item.add("snippet", snippet);
                items.add(item);
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", videos.size());
            pageInfo.addProperty("resultsPerPage", max);
            // Unlike the real response, there is no etag or nextPageToken, so results cannot be
            // paged.
            answer.addProperty("kind", "youtube#searchListResponse");
            answer.add("pageInfo", pageInfo);
            answer.add("items", items);
            StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}

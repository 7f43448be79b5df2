/*
 * Stand-in for the Twitter API server (OAuth 1.0a and the REST API v1.1 calls the app makes
 * through twitter4j), used by the tests and by the README's start commands. It listens on
 * 127.0.0.1 only and keeps its state in memory.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import twitter4j.JSONArray;
import twitter4j.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Twitter API stand-in. Seed format (JSON):
 * <pre>
 * {"me": "alice",                                  // screen name of the user who signs in
 *  "users": [{"id": 101, "screen_name": "alice", "name": "Alice", "location": "Vienna",
 *             "banner": true, "follows": ["bob"]}, ...],
 *  "tweets": [{"id": 1001, "user": "bob", "text": "@alice hi", "created_at": "2026-12-01T09:00:00Z",
 *              "media": true, "in_reply_to": 1000}, ...]}   // media, in_reply_to optional
 * </pre>
 * Every access token is granted to "me"; OAuth signatures are not checked.
 */
public final class TwitterApiServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter
            .ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    private static final Pattern AVATAR = Pattern.compile("/avatar/(\\d+)\\.png");
    /**
     * The size suffix a banner or media URL may carry is accepted but ignored, so each image comes
     * back at one fixed size, where the real image hosts return a different size per suffix.
     */
    private static final Pattern BANNER = Pattern.compile("/banner/(\\d+)(/\\w+)?");
    private static final Pattern MEDIA = Pattern.compile("/media/(\\d+)\\.png(:\\w+)?");
    private static final Pattern RETWEET = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json");
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static final class User {
        long id;
        String screenName, name, location;
        boolean banner;
        final Set<User> follows = new LinkedHashSet<>();
    }

    private static final class Tweet {
        long id, inReplyTo = -1, retweetCount;
        User user;
        String text;
        Instant createdAt = Instant.now();
        boolean media;
        Tweet retweetOf;
    }

    /** An HTTP answer. */
    private record Reply(int status, String type, byte[] body, String location) {
    }

    private final Map<String, User> users = new LinkedHashMap<>(); // by lower-case screen name
    private final List<Tweet> tweets = new ArrayList<>();
    private final Map<String, String[]> requestTokens = new HashMap<>(); // -> {callback, verifier}
    private final Map<String, User> accessTokens = new HashMap<>();
    private final User me;
    private final Instant started = Instant.now();
    private final HttpServer server;

    private TwitterApiServer(JSONObject seed) throws IOException {
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject o = us.getJSONObject(i);
            User u = new User();
            u.id = o.getLong("id");
            u.screenName = o.getString("screen_name");
            u.name = o.optString("name", u.screenName);
            u.location = o.optString("location", "");
            u.banner = o.optBoolean("banner", false);
            users.put(u.screenName.toLowerCase(Locale.ROOT), u);
        }
        for (int i = 0; i < us.length(); i++) {
            JSONArray follows = us.getJSONObject(i).optJSONArray("follows");
            for (int j = 0; follows != null && j < follows.length(); j++) {
                user(us.getJSONObject(i).getString("screen_name")).follows.add(user(follows.getString(j)));
            }
        }
        me = user(seed.getString("me"));
        JSONArray ts = seed.getJSONArray("tweets");
        for (int i = 0; i < ts.length(); i++) {
            JSONObject o = ts.getJSONObject(i);
            Tweet t = new Tweet();
            t.id = o.getLong("id");
            t.user = user(o.getString("user"));
            t.text = o.getString("text");
            t.createdAt = Instant.parse(o.getString("created_at"));
            t.media = o.optBoolean("media", false);
            t.inReplyTo = o.optLong("in_reply_to", -1);
            tweets.add(t);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "twitter-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    private User user(String screenName) {
        User u = users.get(screenName.toLowerCase(Locale.ROOT));
        if (u == null) {
            throw new IllegalArgumentException("seed: unknown user " + screenName);
        }
        return u;
    }

    /** Reads the seed and starts serving on 127.0.0.1 at a free port; its threads are daemons. */
    public static TwitterApiServer start(File seed) throws IOException {
        TwitterApiServer s = new TwitterApiServer(new JSONObject(Files.readString(seed.toPath())));
        // The dispatcher thread inherits the daemon flag of the thread that starts the server.
        Thread starter = new Thread(s.server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points twitter4j at this server through its "twitter4j.*" System properties and sets a
     * consumer key and secret unless already set. twitter4j builds its default configuration once
     * per class loader, at its first use, so call this before anything touches twitter4j.
     */
    public void configureTwitter4j() {
        System.setProperty("twitter4j.restBaseURL", baseUrl() + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
        System.setProperty("twitter4j.oauth.authenticationURL", baseUrl() + "oauth/authenticate");
        System.getProperties().putIfAbsent("twitter4j.oauth.consumerKey", "stand-in-key");
        System.getProperties().putIfAbsent("twitter4j.oauth.consumerSecret", "stand-in-secret");
    }

    /**
     * Plays the user's browser on this server's authorization page and returns the redirect's
     * Location: the callback URL carrying oauth_token and oauth_verifier.
     */
    public String authorize(String authorizationUrl) throws IOException {
        if (!authorizationUrl.startsWith(baseUrl())) {
            throw new IllegalArgumentException("not this server: " + authorizationUrl);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() != 302) {
            throw new IOException("authorization refused: HTTP " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (RuntimeException e) {
            r = error(500, 131, "Internal error.");
        }
        if (r.location() != null) {
            ex.getResponseHeaders().set("Location", r.location());
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (ex; OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    /**
     * No rate limits apply here and no x-rate-limit headers are sent, unlike the real API.
     */
    private synchronized Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = "GET".equals(ex.getRequestMethod());
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (post) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        }
        // twitter4j sends oauth_callback and oauth_verifier as form parameters, not in the header.
        Map<String, String> oauth = new HashMap<>(p);
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (Matcher m = OAUTH_PARAM.matcher(header); m.find(); ) {
                oauth.put(m.group(1), URLDecoder.decode(m.group(2), UTF_8));
            }
        }
        Matcher m;
        if (get && (m = AVATAR.matcher(path)).matches()) {
            User u = userById(Long.parseLong(m.group(1)));
            return u == null ? notFound() : png(48, 48, u.id);
        } else if (get && (m = BANNER.matcher(path)).matches()) {
            User u = userById(Long.parseLong(m.group(1)));
            return u == null || !u.banner ? notFound() : png(320, 160, u.id);
        } else if (get && (m = MEDIA.matcher(path)).matches()) {
            Tweet t = tweet(Long.parseLong(m.group(1)));
            return t == null || !t.media ? notFound() : png(320, 200, t.id);
        } else if (path.startsWith("/oauth/")) {
            return oauth(path, get, post, oauth);
        } else if (!path.startsWith("/1.1/")) {
            return notFound();
        }
        User viewer = oauth.containsKey("oauth_consumer_key") ? accessTokens.get(oauth.get("oauth_token")) : null;
        if (viewer == null) {
            return error(401, 89, "Invalid or expired token.");
        } else if (get && path.equals("/1.1/account/verify_credentials.json")) {
            return json(200, user(viewer));
        } else if (get && path.equals("/1.1/users/show.json")) {
            User u = p.containsKey("user_id") ? userById(parseLong(p.get("user_id")))
                    : users.get(p.getOrDefault("screen_name", "").toLowerCase(Locale.ROOT));
            return u == null ? error(404, 50, "User not found.") : json(200, user(u));
        } else if (get && path.equals("/1.1/statuses/home_timeline.json")) {
            return timeline(viewer, p, false);
        } else if (get && path.equals("/1.1/statuses/mentions_timeline.json")) {
            return timeline(viewer, p, true);
        } else if (post && path.equals("/1.1/statuses/update.json")) {
            return update(viewer, p.getOrDefault("status", ""), parseLong(p.get("in_reply_to_status_id")));
        } else if (post && (m = RETWEET.matcher(path)).matches()) {
            return retweet(viewer, Long.parseLong(m.group(1)));
        }
        return notFound();
    }

    private Reply oauth(String path, boolean get, boolean post, Map<String, String> oauth) {
        String token = oauth.getOrDefault("oauth_token", "");
        String[] rt = requestTokens.get(token);
        if (post && path.equals("/oauth/request_token")) {
            if (!oauth.containsKey("oauth_consumer_key")) {
                return text(401, "Missing consumer key.");
            }
            String requestToken = random();
            requestTokens.put(requestToken, new String[] {oauth.getOrDefault("oauth_callback", "oob"), random()});
            return text(200, "oauth_token=" + requestToken + "&oauth_token_secret=" + random()
                    + "&oauth_callback_confirmed=true");
        } else if (get && (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate"))) {
            if (rt == null) {
                return text(401, "Unknown request token.");
            } else if (rt[0].equals("oob")) {
                return text(200, "PIN: " + rt[1]);
            }
            String query = "oauth_token=" + URLEncoder.encode(token, UTF_8) + "&oauth_verifier=" + rt[1];
            return new Reply(302, "text/plain", new byte[0], rt[0] + (rt[0].contains("?") ? "&" : "?") + query);
        } else if (post && path.equals("/oauth/access_token")) {
            if (rt == null || !rt[1].equals(oauth.get("oauth_verifier"))) {
                return text(401, "Invalid request token or verifier.");
            }
            requestTokens.remove(token);
            String accessToken = me.id + "-" + random();
            accessTokens.put(accessToken, me);
            return text(200, "oauth_token=" + accessToken + "&oauth_token_secret=" + random()
                    + "&user_id=" + me.id + "&screen_name=" + URLEncoder.encode(me.screenName, UTF_8));
        }
        return notFound();
    }

    private Reply timeline(User viewer, Map<String, String> p, boolean mentions) {
        // Mentions are found by substring, so a longer handle that begins with the viewer's name
        // also matches; the real API matches whole screen names through its mention entities.
        String mention = "@" + viewer.screenName.toLowerCase(Locale.ROOT);
        long since = parseLong(p.get("since_id"));
        long max = p.containsKey("max_id") ? parseLong(p.get("max_id")) : Long.MAX_VALUE;
        int count = (int) Math.max(1, Math.min(200, parseLong(p.getOrDefault("count", "20"))));
        // The page parameter is honoured here, so page 2 with count 20 skips the 20 newest
        // matches, while the v1.1 timelines page only through since_id and max_id.
        long page = Math.max(1, parseLong(p.getOrDefault("page", "1")));
        JSONArray out = new JSONArray();
        tweets.stream()
                .filter(t -> mentions
                        ? t.retweetOf == null && t.text.toLowerCase(Locale.ROOT).contains(mention)
                        : t.user == viewer || viewer.follows.contains(t.user))
                .filter(t -> t.id > since && t.id <= max)
                .sorted((a, b) -> Long.compare(b.id, a.id))
                .skip((page - 1) * count).limit(count)
                .forEach(t -> out.put(status(t, viewer)));
        return json(200, out);
    }

    private Reply update(User viewer, String text, long inReplyTo) {
        // Length is counted in code points up to 280, where the real limit weights characters and
        // counts every link as 23; blank text also gets this error here.
        if (text.isBlank() || text.codePointCount(0, text.length()) > 280) {
            return error(403, 186, "Status is over 140 characters.");
        } else if (inReplyTo > 0 && tweet(inReplyTo) == null) {
            return error(404, 144, "No status found with that ID.");
        }
        // Only the viewer's latest own tweet is checked for a duplicate, while the real API also
        // refuses repeats of older recent tweets.
        Optional<Tweet> latest = tweets.stream().filter(t -> t.user == viewer && t.retweetOf == null)
                .max(Comparator.comparingLong(t -> t.id));
        if (latest.isPresent() && latest.get().text.equals(text)) {
            return error(403, 187, "Status is a duplicate.");
        }
        Tweet t = add(viewer, text);
        t.inReplyTo = inReplyTo > 0 ? inReplyTo : -1;
        return json(200, status(t, viewer));
    }

    private Reply retweet(User viewer, long id) {
        Tweet t = tweet(id);
        if (t == null) {
            return error(404, 144, "No status found with that ID.");
        }
        Tweet original = t.retweetOf != null ? t.retweetOf : t;
        if (retweetBy(viewer, original) != null) {
            return error(403, 327, "You have already retweeted this Tweet.");
        }
        Tweet rt = add(viewer, "RT @" + original.user.screenName + ": " + original.text);
        rt.retweetOf = original;
        original.retweetCount++;
        return json(200, status(rt, viewer));
    }

    /** Keeps a new tweet, created now, with an id above all others. */
    private Tweet add(User user, String text) {
        Tweet t = new Tweet();
        // Ids count up by one from the highest, where real ids are time-based and grow in large
        // steps.
        t.id = tweets.stream().mapToLong(other -> other.id).max().orElse(0) + 1;
        t.user = user;
        t.text = text;
        tweets.add(t);
        return t;
    }

    private Tweet tweet(long id) {
        return tweets.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    private Tweet retweetBy(User user, Tweet original) {
        return tweets.stream().filter(t -> t.retweetOf == original && t.user == user).findFirst().orElse(null);
    }

    private User userById(long id) {
        return users.values().stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    /** A status as the v1.1 API shows it to the viewer. */
    private JSONObject status(Tweet t, User viewer) {
        Tweet original = t.retweetOf != null ? t.retweetOf : t;
        Tweet mine = retweetBy(viewer, original);
        Tweet replied = tweet(t.inReplyTo);
        // Hashtags, links and mentions are never filled in and favorite_count is always 0, where
        // the real API takes them from the text and from likes.
        JSONObject entities = new JSONObject().put("hashtags", new JSONArray())
                .put("urls", new JSONArray()).put("user_mentions", new JSONArray());
        JSONObject o = new JSONObject().put("id", t.id).put("id_str", Long.toString(t.id))
                .put("text", t.text).put("created_at", DATE.format(t.createdAt)).put("user", user(t.user))
                .put("retweet_count", original.retweetCount).put("favorite_count", 0)
                .put("retweeted", mine != null).put("entities", entities)
                .put("in_reply_to_status_id", t.inReplyTo > 0 ? t.inReplyTo : JSONObject.NULL)
                .put("in_reply_to_user_id", replied == null ? JSONObject.NULL : replied.user.id)
                .put("in_reply_to_screen_name", replied == null ? JSONObject.NULL : replied.user.screenName);
        if (original.media) {
            // The media entity's indices both point at the end of the text and no link is added to
            // it, while a real media tweet carries a t.co link whose position the indices give.
            String url = baseUrl() + "media/" + original.id + ".png";
            JSONObject size = new JSONObject().put("w", 320).put("h", 200).put("resize", "fit");
            JSONObject media = new JSONObject().put("id", original.id)
                    .put("indices", new JSONArray().put(t.text.length()).put(t.text.length()))
                    .put("media_url", url).put("media_url_https", url).put("url", url)
                    .put("expanded_url", url).put("display_url", "media/" + original.id + ".png")
                    .put("type", "photo").put("sizes", new JSONObject().put("thumb", size).put("small", size)
                            .put("medium", size).put("large", size));
            entities.put("media", new JSONArray().put(media));
            o.put("extended_entities", new JSONObject().put("media", new JSONArray().put(media)));
        }
        if (t.retweetOf != null) {
            o.put("retweeted_status", status(original, viewer));
        }
        if (mine != null) { // twitter4j's isRetweetedByMe() reads current_user_retweet.id
            o.put("current_user_retweet", new JSONObject().put("id", mine.id));
        }
        return o;
    }

    private JSONObject user(User u) {
        String avatar = baseUrl() + "avatar/" + u.id + ".png";
        // Every user shows the server's start time as created_at, where the real field holds when
        // the account was made.
        return new JSONObject().put("id", u.id).put("id_str", Long.toString(u.id)).put("name", u.name)
                .put("screen_name", u.screenName).put("location", u.location)
                .put("follow_request_sent", false)
                .put("followers_count", users.values().stream().filter(f -> f.follows.contains(u)).count())
                .put("friends_count", u.follows.size())
                .put("statuses_count", tweets.stream().filter(t -> t.user == u).count())
                .put("created_at", DATE.format(started))
                .put("profile_image_url", avatar).put("profile_image_url_https", avatar)
                .putOpt("profile_banner_url", u.banner ? baseUrl() + "banner/" + u.id : null);
    }

    /** A solid PNG whose colour is derived from the id. */
    private static Reply png(int width, int height, long id) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.HSBtoRGB((id * 0.618034f) % 1f, 0.55f, 0.85f));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=utf-8", body.toString().getBytes(UTF_8), null);
    }

    private static Reply error(int status, int code, String message) {
        JSONObject e = new JSONObject().put("code", code).put("message", message);
        return json(status, new JSONObject().put("errors", new JSONArray().put(e)));
    }

    private static Reply notFound() {
        return error(404, 34, "Sorry, that page does not exist.");
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain;charset=utf-8", body.getBytes(UTF_8), null);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

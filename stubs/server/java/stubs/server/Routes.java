// Stand-in for the app's backend: routes the "DS" global API (/ds/...) and the per-event node API
// (/node/api/v1/eid/<eid>/...) by method and path to small handlers; not the real server.
package stubs.server;

import static stubs.server.Store.copy;
import static stubs.server.Store.find;
import static stubs.server.Store.list;
import static stubs.server.Store.lower;
import static stubs.server.Store.map;
import static stubs.server.Store.now;
import static stubs.server.Store.profile;
import static stubs.server.Store.values;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Routes extends Dispatcher {
    private static final long PIN_LIFETIME_SECONDS = 15 * 60;
    private static final int PIN_ATTEMPTS = 3;
    private static final Pattern TEMPLATE = Pattern.compile("\\{\\{(\\w+)\\}\\}");

    private final Store store;
    private final SignalHub hub;

    Routes(Store store, SignalHub hub) {
        this.store = store;
        this.hub = hub;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            Call call = new Call(request);
            List<String> path = call.segments;
            if (path.equals(List.of("node", "primus"))) return hub.upgrade(call.header("x-auth-token"));
            synchronized (store) {
                if (!path.isEmpty() && path.get(0).equals("ds")) return ds(call.at(path.subList(1, path.size())));
                if (path.size() >= 5 && path.subList(0, 4).equals(List.of("node", "api", "v1", "eid"))) {
                    return node(call.at(path.subList(5, path.size())), path.get(4));
                }
            }
            throw fail(404, "no such path", 404);
        } catch (Fail failure) {
            return error(failure.status, failure.getMessage(), failure.code);
        } catch (Exception exception) {
            return error(500, String.valueOf(exception), 500);
        }
    }

    // ---- A. the DS global API ----

    private MockResponse ds(Call c) throws IOException {
        if (c.is("GET", "login-config") || c.is("GET", "login-config/*")) return ok(store.loginConfig);
        if (c.is("GET", "public-app/init")) return publicAppInit();
        if (c.is("POST", "activation")) return emailActivation(c);
        if (c.is("POST", "tokens/invitations/validate")) return validatePin(c);
        if (c.is("POST", "tokens/invitations/revoke")) return revokeInvitationToken(c);
        if (c.is("POST", "tokens/invitations")) return invitations(c);
        if (c.is("GET", "account/exists")) return ok(Map.of("exists", store.accounts.containsKey(lower(c.str("email")))));
        if (c.is("POST", "account/signin")) return signIn(c);
        if (c.is("POST", "account/signup")) return signUp(c);
        if (c.is("POST", "account/password/reset")) return passwordReset(c);
        if (c.is("POST", "account/password/change")) return passwordChange(c);
        if (c.is("POST", "account/password/check")) return ok(Map.of("score", score(c.str("password"))));
        if (c.is("POST", "public-login/*")) return publicLogin(c, c.arg(0));
        if (c.is("POST", "tpl-login")) return thirdPartyLogin(c);
        if (c.is("GET", "sso/*")) return singleSignOn(c, c.arg(0));
        if (c.is("GET", "activate/*") || c.is("POST", "activate/*")) return activate(c, c.arg(0));
        if (c.is("POST", "activate")) return activate(c, c.str("code"));
        if (c.is("GET", "legal/requirements/*") || c.is("GET", "legal/requirements/*/*")) return legalRequirements(c);
        if (c.is("GET", "legal/documents/*/cache-all")) {
            return withETag(c, "application/json", write(pick(map(store.legal.get("documents")), c.arg(0))));
        }
        if (c.is("GET", "legal/documents/*/event-list")) {
            return ok(Map.of("url", pick(map(store.legal.get("event_list")), c.arg(0))));
        }
        if (c.is("GET", "legal/pdf/*/*")) {
            Object text = require(map(store.legal.get("pdf_texts")).get(c.arg(1)), "no such document");
            return withETag(c, "application/pdf", pdf(text + " [" + c.arg(0) + "]"));
        }
        if (c.is("GET", "legal/page/*")) return html(require(map(store.legal.get("pages")).get(c.arg(0)), "no such page"));
        if (c.is("GET", "branding/*")) return ok(pick(store.branding, c.arg(0)));
        if (c.is("POST", "app-lock/*/reset")) {
            store.appLockResets.add(new LinkedHashMap<>(Map.of("app_id", c.arg(0), "token", c.body(), "received_at", now())));
            return ok(Map.of("ok", true));
        }
        throw fail(404, "no such path", 404);
    }

    private MockResponse publicAppInit() {
        Map<String, Object> event = store.events.values().stream()
                .filter(e -> Boolean.TRUE.equals(e.get("public_app"))).findFirst()
                .orElseThrow(() -> fail(404, "no public app", 404));
        Map<String, Object> guest = store.addParticipant((String) event.get("eid"), new LinkedHashMap<>(Map.of("fname", "Guest", "anonymous", true)));
        return ok(Map.of("code", guest.get("code")));
    }

    private MockResponse emailActivation(Call c) throws IOException {
        String email = lower(c.str("email"));
        List<Map<String, Object>> participants = store.byEmail(email);
        boolean hasAccount = store.accounts.containsKey(email);
        if (participants.isEmpty() && !hasAccount) throw fail(404, "e-mail not found", 2002);
        List<Map<String, Object>> pages = list(store.loginConfig.get("pages"));
        int page = (int) number(c.body().get("page"));
        boolean accountPage = page >= 0 && page < pages.size() && "account_login".equals(pages.get(page).get("type"));
        boolean needsForm = participants.stream().anyMatch(p -> blank(p.get("fname")));
        String pin = Store.pin();
        String token = Store.secret();
        store.pins.put(token, new LinkedHashMap<>(Map.of("email", email, "pin", pin, "attempts", 0, "created", now(), "form", needsForm)));
        store.mail(email, "Your activation PIN", Map.of("pin", pin, "token", token));
        return ok(Map.of("status", "sent", "token", token, "create_account", accountPage && !hasAccount,
                "form", needsForm ? store.registrationForm : Map.of()));
    }

    private MockResponse validatePin(Call c) throws IOException {
        String token = c.str("token");
        Map<String, Object> pending = token == null ? null : store.pins.get(token);
        if (pending == null || now() - number(pending.get("created")) > PIN_LIFETIME_SECONDS) {
            store.pins.remove(token);
            throw fail(400, "PIN expired", 1159);
        }
        if (!pending.get("pin").equals(c.str("code"))) {
            int attempts = (int) number(pending.get("attempts")) + 1;
            pending.put("attempts", attempts);
            if (attempts >= PIN_ATTEMPTS) {
                store.pins.remove(token);
                throw fail(400, "too many wrong PINs", 1162);
            }
            throw fail(400, "wrong PIN", 1161);
        }
        String email = (String) pending.get("email");
        Map<String, Object> form = map(c.body().get("form"));
        if (Boolean.TRUE.equals(pending.get("form"))) {
            store.registrationForm.forEach((key, field) -> {
                if (!Boolean.TRUE.equals(map(field).get("optional")) && blank(form.get(key))) throw fail(400, "missing " + key, 1160);
            });
            for (Map<String, Object> participant : store.byEmail(email)) {
                form.forEach((key, value) -> {
                    if (store.registrationForm.containsKey(key) && blank(participant.get(key))) participant.put(key, value);
                });
            }
        }
        store.pins.remove(token);
        String invitationToken = Store.secret();
        store.invitationTokens.put(invitationToken, email);
        return ok(Map.of("token", invitationToken));
    }

    private MockResponse revokeInvitationToken(Call c) throws IOException {
        if (store.invitationTokens.remove(String.valueOf(c.str("token"))) == null) throw fail(404, "unknown token", 1702);
        return ok(Map.of());
    }

    private MockResponse invitations(Call c) throws IOException {
        String email = store.invitationTokens.get(String.valueOf(c.str("invitationToken")));
        if (email == null) throw fail(401, "invalid invitation token", 1702);
        return ok(Map.of("invitations", store.invitations(email)));
    }

    private MockResponse signIn(Call c) throws IOException {
        String email = lower(c.str("email"));
        Map<String, Object> account = store.accounts.get(email);
        if (account == null || !account.get("password").equals(c.str("password"))) throw fail(401, "wrong e-mail or password", 1705);
        String token = Store.secret();
        store.invitationTokens.put(token, email);
        return ok(Map.of("token", token));
    }

    private MockResponse signUp(Call c) throws IOException {
        String email = lower(c.str("email"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "invalid e-mail", 1707);
        if (store.accounts.containsKey(email)) throw fail(409, "account exists", 1706);
        if (score(c.str("password")) < 2) throw fail(400, "password too weak", 1708);
        store.accounts.put(email, new LinkedHashMap<>(Map.of("email", email, "password", c.str("password"))));
        store.mail(email, "Welcome", Map.of("branding", String.valueOf(c.str("branding"))));
        return ok(Map.of("ok", true));
    }

    private MockResponse passwordReset(Call c) throws IOException {
        String email = lower(c.str("email"));
        if (!store.accounts.containsKey(email)) throw fail(404, "unknown e-mail", 1707);
        String token = Store.secret();
        store.resetTokens.put(token, email);
        String scheme = Objects.requireNonNullElse(c.str("scheme"), "prirero");
        store.mail(email, "Reset your password", Map.of("token", token, "link", scheme + "://password-reset?resetPasswordToken=" + token));
        return ok(Map.of("ok", true));
    }

    private MockResponse passwordChange(Call c) throws IOException {
        String token = String.valueOf(c.str("token"));
        String email = store.resetTokens.containsKey(token) ? store.resetTokens.get(token) : store.invitationTokens.get(token);
        if (email == null || !store.accounts.containsKey(email)) return json(400, Map.of("ok", false, "error", "invalid or expired token"));
        if (score(c.str("newPassword")) < 2) return json(400, Map.of("ok", false, "error", "password too weak"));
        store.resetTokens.remove(token);
        store.accounts.get(email).put("password", c.str("newPassword"));
        return ok(Map.of("ok", true));
    }

    /** 0 to 4: length 8+, length 12+, upper and lower case, a digit or symbol. */
    static int score(String password) {
        if (password == null) return 0;
        int score = (password.length() >= 8 ? 1 : 0) + (password.length() >= 12 ? 1 : 0);
        if (password.chars().anyMatch(Character::isUpperCase) && password.chars().anyMatch(Character::isLowerCase)) score++;
        if (password.chars().anyMatch(ch -> !Character.isLetter(ch))) score++;
        return score;
    }

    private MockResponse publicLogin(Call c, String eid) throws IOException {
        Map<String, Object> event = store.events.get(eid);
        if (event == null || !Boolean.TRUE.equals(event.get("public_login"))) throw fail(404, "no public login", 404);
        Map<String, Object> fields = new LinkedHashMap<>(c.body());
        fields.remove("localip");
        if (!lower(fields.get("email")).contains("@")) throw fail(400, "e-mail required", 1709);
        fields.put("email", lower(fields.get("email")));
        Map<String, Object> participant = store.addParticipant(eid, fields);
        String scheme = Objects.requireNonNullElse(c.header("scheme"), "prirero");
        return ok(Map.of("url", scheme + "://act?" + participant.get("code"), "fp_ext_id", participant.get("pid")));
    }

    private MockResponse thirdPartyLogin(Call c) throws IOException {
        String login = firstNonNull(c.str("login"), c.str("username"), c.str("email"));
        String password = c.str("password");
        Map<String, Object> account = store.tplAccounts.stream()
                .filter(a -> a.get("login").equals(login) && a.get("password").equals(password)).findFirst()
                .orElseThrow(() -> fail(401, "unauthorized", 1704));
        // The app reads a partner login's invitations grouped in categories, one here.
        Map<String, Object> category = Map.of("id", "tpl", "name", account.get("account_name"),
                "invitations", store.invitations((String) account.get("email")));
        return ok(Map.of("account_name", account.get("account_name"), "url", "", "invitations", List.of(category)));
    }

    private MockResponse singleSignOn(Call c, String eid) {
        Map<String, Object> event = store.events.get(eid);
        Map<String, Object> participant = event == null ? null : store.participant(eid, (String) event.get("sso_pid"));
        if (participant == null) throw fail(404, "no single sign-on", 404);
        String scheme = Objects.requireNonNullElse(c.query("scheme"), "prirero");
        return new MockResponse().setResponseCode(302).setHeader("Location", scheme + "://act?" + participant.get("code"));
    }

    private MockResponse activate(Call c, String code) throws IOException {
        String[] target = code == null ? null : store.codes.get(code.trim().toUpperCase());
        if (target == null) throw fail(400, "invalid activation code", 2101);
        Map<String, Object> event = store.events.get(target[0]);
        Map<String, Object> participant = store.participant(target[0], target[1]);
        Object paxField = participant.get("pax_field");
        if (paxField != null) {
            String given = firstNonNull(c.str("pax_value"), c.str(paxField.toString()));
            if (given == null || !given.trim().equalsIgnoreCase(String.valueOf(participant.get(paxField.toString())))) {
                throw fail(400, "wrong information", 2105);
            }
        }
        String version = firstNonNull(c.header("version"), c.str("version"), (String) map(c.body().get("manifest")).get("version"));
        if (version != null && compareVersions(version, String.valueOf(event.get("min_app_version"))) < 0) {
            throw fail(412, "app version not supported", 2103);
        }
        String authKey = Store.secret();
        store.sessions.put(authKey, target);
        store.latestSession.put(target[0], authKey);
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("node_url", store.nodeUrl);
        node.put("ws_url", "ws" + store.nodeUrl.substring(4) + "/primus");
        node.put("eid", target[0]);
        node.put("pid", target[1]);
        node.put("actcode", code.trim().toUpperCase());
        node.put("auth_key", authKey);
        node.put("server_auth_headers", Map.of("x-auth-token", authKey));
        return ok(node);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.+-]");
        String[] y = b.split("[.+-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }

    private MockResponse legalRequirements(Call c) {
        Map<String, Object> all = map(store.legal.get("requirements"));
        String brand = c.arg(0);
        Object found = null;
        if (c.args.size() > 1) found = firstNonNull(all.get(brand + "/" + c.arg(1)), all.get("*/" + c.arg(1)));
        if (found == null) found = firstNonNull(all.get(brand), all.get("*"));
        if (found == null) throw fail(404, "no legal requirements", 404);
        String language = lower(Objects.requireNonNullElse(c.header("Accept-Language"), "en"));
        return ok(Map.of("legal_requirements", localize(found, language.length() >= 2 ? language.substring(0, 2) : "en")));
    }

    /** Replaces each {language: text} map by the text in that language (else English, else the first). */
    static Object localize(Object value, String language) {
        if (value instanceof Map<?, ?> m) {
            if (!m.isEmpty() && m.keySet().stream().allMatch(k -> k.toString().matches("[a-z]{2}")) && m.values().stream().allMatch(v -> v instanceof String)) {
                return firstNonNull(m.get(language), m.get("en"), m.values().iterator().next());
            }
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(k.toString(), localize(v, language)));
            return out;
        }
        if (value instanceof List<?> l) return l.stream().map(v -> localize(v, language)).collect(Collectors.toList());
        return value;
    }

    // ---- B. the per-event node API ----

    private MockResponse node(Call c, String eid) throws IOException {
        Map<String, Object> event = store.events.get(eid);
        if (event == null) throw fail(404, "unknown event", 2101);
        if (c.is("GET", "image")) return bytes("image/png", png(eid));
        String authKey = c.header("x-auth-token");
        String[] caller = store.sessions.get(authKey != null ? authKey : String.valueOf(store.latestSession.get(eid)));
        if (authKey != null && (caller == null || !caller[0].equals(eid))) throw fail(401, "unauthorized", 2100);
        String pid = caller == null ? null : caller[1];
        if (c.is("GET", "session")) return ok(event.get("session"));
        if (c.is("GET", "user")) return ok(profile(require(store.participant(eid, requireCaller(pid)), "no such user")));
        if (c.is("GET", "users/*")) return ok(profile(require(store.participant(eid, c.arg(0)), "no such user")));
        if (c.is("GET", "bootstrap")) {
            // The config under "", the key the app computes for it (see events.json).
            return ok(Map.of("navs", store.navs, "", event.get("config"),
                    "event_config", map(event.get("config_doc")).get("_id"), "manifest", event.getOrDefault("manifest", Map.of())));
        }
        if (c.is("POST", "js/**")) return appScript(c, eid, pid, c.arg(0));
        // the agenda's JavaScript data source is posted at <event API>/<path> (o.EndpointBuilder.write)
        if (c.is("POST", "agenda/**")) return appScript(c, eid, pid, "agenda/" + c.arg(0));
        if (c.is("GET", "lifecycle/*")) return ok(map(map(store.scripts.get("lifecycle")).get(c.arg(0))));
        if (c.is("POST", "log/app/status")) return deviceStatus(c, eid, pid);
        if (c.is("POST", "push/register")) return pushRegister(c, eid, requireCaller(pid));
        if (c.is("DELETE", "push/*")) {
            if (store.pushTokens.remove(c.arg(0)) == null) throw fail(404, "unknown push token", 404);
            return ok(Map.of("ok", true));
        }
        if (c.is("POST", "activation/revoke")) {
            String key = authKey != null ? authKey : store.latestSession.get(eid);
            if (key == null || store.sessions.remove(key) == null) throw fail(401, "not activated", 2100);
            store.latestSession.values().remove(key);
            hub.close(key);
            return ok(Map.of("ok", true));
        }
        if (c.is("GET", "live-stream/*")) return ok(liveStream(eid, c.arg(0)));
        if (c.is("GET", "live-stream/*/initial-state")) return initialState(eid, c.arg(0), pid);
        if (c.is("GET", "live-stream/*/questions")) return ok(questions(eid, c.arg(0)));
        if (c.is("POST", "live-stream/*/questions")) return askQuestion(c, eid, requireCaller(pid));
        if (c.is("POST", "live-stream/*/poll/*")) return answerPoll(c, eid, requireCaller(pid));
        if (c.is("POST", "live-stream/*/start-watching") || c.is("POST", "live-stream/*/stop-watching")) {
            return watch(eid, c.arg(0), requireCaller(pid), c.segments.get(c.segments.size() - 1).startsWith("start"));
        }
        if (c.is("GET", "log/live-stream/*/reactions")) return ok(reactions(eid, c.arg(0)));
        if (c.is("POST", "log/live-stream/*/reactions")) return clap(c, eid, requireCaller(pid));
        if (c.is("GET", "conversations/*/session")) {
            Map<String, Object> conversation = require(find(store.collection(eid, "conversations"), "_id", c.arg(0)), "no such conversation");
            if (!values(conversation.get("participants")).contains(requireCaller(pid))) throw fail(403, "not a participant", 403);
            return ok(Map.of("is_live", Boolean.TRUE.equals(conversation.get("call_live")), "session_id", conversation.get("call_session_id")));
        }
        if (c.is("GET", "pages/*")) return html(require(find(store.collection(eid, "pages"), "_id", c.arg(0)), "no such page").get("html"));
        if (c.is("GET", "documents/*")) {
            Map<String, Object> document = require(find(store.collection(eid, "documents"), "_id", c.arg(0).replaceFirst("\\.pdf$", "")), "no such document");
            return c.arg(0).endsWith(".pdf") ? bytes("application/pdf", pdf(String.valueOf(document.get("text")))) : ok(document);
        }
        if (c.is("GET", "files/*")) {
            Map<String, Object> file = require(store.files.get(c.arg(0)), "no such file");
            return bytes((String) file.get("content_type"), (byte[]) file.get("bytes"));
        }
        if (c.is("GET", "db/**") || c.is("PUT", "db/**")) return documentStore(c, eid + "/" + c.arg(0));
        if (c.is("GET", "**") || c.is("POST", "**")) {
            Map<String, Object> spec = map(map(store.scripts.get("lists")).get(c.arg(0)));
            if (!spec.isEmpty()) return restList(c, eid, spec);
        }
        throw fail(404, "no such path", 404);
    }

    private MockResponse deviceStatus(Call c, String eid, String pid) throws IOException {
        Map<String, Object> status = new LinkedHashMap<>(c.body());
        status.put("eid", eid);
        status.put("pid", pid);
        status.put("received_at", now());
        store.deviceStatuses.removeIf(s -> eid.equals(s.get("eid")) && Objects.equals(s.get("device_id"), status.get("device_id")));
        store.deviceStatuses.add(status);
        return ok(Map.of("ok", true));
    }

    private MockResponse pushRegister(Call c, String eid, String pid) {
        String token = c.header("token");
        if (blank(token)) throw fail(400, "push token missing", 400);
        String deviceId = c.header("device_id");
        Map<String, Object> entry = store.pushTokens.values().stream()
                .filter(t -> eid.equals(t.get("eid")) && deviceId != null && deviceId.equals(t.get("device_id"))).findFirst()
                .orElseGet(() -> {
                    Map<String, Object> created = new LinkedHashMap<>(Map.of("pushTokenId", store.newId("pt"), "eid", eid));
                    store.pushTokens.put((String) created.get("pushTokenId"), created);
                    return created;
                });
        entry.put("pid", pid);
        for (String header : List.of("token", "device_id", "device_name", "device_type", "platform", "app_version", "udid")) {
            if (c.header(header) != null) entry.put(header, c.header(header));
        }
        return ok(Map.of("pushTokenId", entry.get("pushTokenId")));
    }

    // ---- live stream (virtual sessions) ----

    private Map<String, Object> liveStream(String eid, String id) {
        return require(find(store.collection(eid, "live_streams"), "_id", id), "no such live stream");
    }

    private List<Map<String, Object>> questions(String eid, String id) {
        liveStream(eid, id);
        List<Map<String, Object>> found = matching(store.collection(eid, "questions"), "stream_id", id);
        sort(found, "sent");
        return found;
    }

    private MockResponse askQuestion(Call c, String eid, String pid) throws IOException {
        Map<String, Object> stream = liveStream(eid, c.arg(0));
        if (blank(c.str("question"))) throw fail(400, "question missing", 400);
        boolean anonymous = Boolean.parseBoolean(String.valueOf(c.body().get("anonymous")));
        if (anonymous && !Boolean.TRUE.equals(stream.get("anonymousEnabled"))) throw fail(400, "anonymous questions are off", 400);
        Map<String, Object> participant = store.participant(eid, pid);
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("_id", store.newId("q"));
        question.put("stream_id", stream.get("_id"));
        question.put("pid", pid);
        question.put("participant", anonymous ? null : participant.get("fname") + " " + participant.get("lname"));
        question.put("question", c.str("question"));
        question.put("anonymous", anonymous);
        question.put("sent", now());
        store.collection(eid, "questions").add(question);
        return ok(question);
    }

    private Map<String, Object> latestPoll(String eid, String streamId) {
        List<Map<String, Object>> polls = matching(store.collection(eid, "polls"), "parent_doc_id", streamId);
        return polls.isEmpty() ? null : polls.get(polls.size() - 1);
    }

    private static Map<String, Object> publicPoll(Map<String, Object> poll) {
        Map<String, Object> shown = copy(poll);
        shown.remove("user_answers");
        return shown;
    }

    private MockResponse answerPoll(Call c, String eid, String pid) throws IOException {
        liveStream(eid, c.arg(0));
        Map<String, Object> poll = matching(store.collection(eid, "polls"), "parent_doc_id", c.arg(0)).stream()
                .filter(p -> c.arg(1).equals(p.get("poll_id")) || c.arg(1).equals(p.get("_id"))).findFirst()
                .orElseThrow(() -> fail(404, "no such poll", 404));
        List<Map<String, Object>> answers = list(poll.get("answers"));
        Map<String, Object> answer = require(find(answers, "id", c.str("answerId")), "no such answer");
        Map<String, Object> byUser = map(poll.computeIfAbsent("user_answers", k -> new LinkedHashMap<>()));
        Map<String, Object> previous = find(answers, "id", byUser.get(pid));
        if (previous != null) previous.put("votes", number(previous.get("votes")) - 1);
        answer.put("votes", number(answer.get("votes")) + 1);
        byUser.put(pid, answer.get("id"));
        return ok(publicPoll(poll));
    }

    private MockResponse initialState(String eid, String id, String pid) {
        liveStream(eid, id);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("reactions", reactions(eid, id));
        state.put("viewers", viewers(eid, id));
        state.put("qna", questions(eid, id));
        Map<String, Object> poll = latestPoll(eid, id);
        if (poll != null) {
            Map<String, Object> results = new LinkedHashMap<>();
            list(poll.get("answers")).forEach(a -> results.put((String) a.get("id"), a.get("votes")));
            Map<String, Object> pollState = new LinkedHashMap<>();
            pollState.put("pollExecution", publicPoll(poll));
            pollState.put("userAnswer", map(poll.get("user_answers")).get(pid));
            pollState.put("results", results);
            state.put("pollState", pollState);
        }
        return ok(state);
    }

    private Map<String, Object> viewers(String eid, String id) {
        List<Map<String, Object>> participants = new ArrayList<>();
        for (Map<String, Object> viewer : matching(store.collection(eid, "viewers"), "stream_id", id)) {
            Map<String, Object> p = store.participant(eid, (String) viewer.get("pid"));
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("pid", p.get("pid"));
            shown.put("picture", p.get("picture"));
            shown.put("participant", p.get("fname") + " " + p.get("lname"));
            shown.put("subtitle", p.get("company"));
            participants.add(shown);
        }
        return Map.of("count", participants.size(), "participants", participants);
    }

    private Map<String, Object> reactions(String eid, String id) {
        liveStream(eid, id);
        long claps = matching(store.collection(eid, "claps"), "stream_id", id).stream().mapToLong(r -> number(r.get("claps"))).sum();
        return Map.of("claps", claps);
    }

    private MockResponse watch(String eid, String id, String pid, boolean start) {
        liveStream(eid, id);
        List<Map<String, Object>> viewers = store.collection(eid, "viewers");
        viewers.removeIf(v -> id.equals(v.get("stream_id")) && pid.equals(v.get("pid")));
        if (start) viewers.add(new LinkedHashMap<>(Map.of("stream_id", id, "pid", pid, "since", now())));
        return ok(Map.of("viewers", viewers(eid, id), "reactions", reactions(eid, id)));
    }

    private MockResponse clap(Call c, String eid, String pid) throws IOException {
        Map<String, Object> stream = liveStream(eid, c.arg(0));
        if (!Boolean.TRUE.equals(stream.get("clapping"))) throw fail(400, "clapping is off", 400);
        long claps = number(c.body().get("claps"));
        if (claps < 1 || claps > 100) throw fail(400, "claps must be 1 to 100", 400);
        store.collection(eid, "claps").add(new LinkedHashMap<>(Map.of("stream_id", stream.get("_id"), "pid", pid, "claps", claps, "at", now())));
        return ok(reactions(eid, c.arg(0)));
    }

    // ---- document store (httpreq / saveattach): GET and PUT documents and attachments with revisions ----

    private MockResponse documentStore(Call c, String path) throws IOException {
        int slash = path.indexOf('/', path.indexOf('/') + 1);
        String id = slash < 0 ? path : path.substring(0, slash);
        String attachment = slash < 0 ? null : path.substring(slash + 1);
        Map<String, Object> current = store.documents.get(id);
        if (c.method.equals("GET")) {
            if (current == null) throw fail(404, "not_found", 404);
            if (attachment == null) return ok(current);
            Map<String, Object> file = require(store.files.get(id + "/" + attachment), "not_found");
            return bytes((String) file.get("content_type"), (byte[]) file.get("bytes"));
        }
        String rev = attachment == null ? (String) c.body().get("_rev") : c.query("rev");
        if (current != null && !Objects.equals(current.get("_rev"), rev)) throw fail(409, "conflict", 409);
        int generation = current == null ? 1 : Integer.parseInt(String.valueOf(current.get("_rev")).split("-")[0]) + 1;
        Map<String, Object> next = attachment == null ? new LinkedHashMap<>(c.body()) : new LinkedHashMap<>(current == null ? Map.of() : current);
        next.put("_id", id.substring(id.indexOf('/') + 1));
        next.put("_rev", generation + "-" + Store.secret().substring(0, 8));
        if (attachment != null) {
            store.files.put(id + "/" + attachment, Map.of("content_type", String.valueOf(c.header("Content-Type")), "bytes", c.request.getBody().clone().readByteArray()));
            map(next.computeIfAbsent("_attachments", k -> new LinkedHashMap<>())).put(attachment, Map.of("content_type", String.valueOf(c.header("Content-Type"))));
        }
        store.documents.put(id, next);
        return json(201, Map.of("ok", true, "id", next.get("_id"), "rev", next.get("_rev")));
    }

    // ---- REST lists: paging by bookmark, search and filters ----

    private MockResponse restList(Call c, String eid, Map<String, Object> spec) {
        if (spec.containsKey("filters_of")) {
            List<String> keys = values(spec.get("keys")).stream().map(String::valueOf).collect(Collectors.toList());
            if (!blank(c.query("filters"))) keys.retainAll(List.of(c.query("filters").split(",")));
            List<Map<String, Object>> options = new ArrayList<>();
            for (String key : keys) {
                TreeSet<String> values = store.collection(eid, (String) spec.get("filters_of")).stream()
                        .map(item -> item.get(key)).filter(v -> !blank(v)).map(String::valueOf).collect(Collectors.toCollection(TreeSet::new));
                options.add(Map.of("key", key, "options", new ArrayList<>(values)));
            }
            return ok(options);
        }
        String name = (String) spec.get("collection");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : store.collection(eid, name)) {
            Map<String, Object> view = "@participants".equals(name) ? profile(item) : item;
            if (!matches(view, c.query("search"))) continue;
            boolean keep = true;
            for (Object key : values(spec.get("filters"))) {
                String wanted = c.query(String.valueOf(key));
                if (!blank(wanted) && !List.of(wanted.split(",")).contains(String.valueOf(item.get(key)))) keep = false;
            }
            if (keep) found.add(view);
        }
        int offset = (int) number(c.query("bookmark"));
        int size = (int) Math.max(1, number(spec.getOrDefault("page_size", 20)));
        int end = Math.min(found.size(), offset + size);
        return ok(Map.of("documents", offset < end ? found.subList(offset, end) : List.of(),
                "bookmark", end < found.size() ? String.valueOf(end) : "", "total_rows", found.size()));
    }

    // ---- app scripts: POST <event API>/js/<path>, answered {response, events} ----

    private MockResponse appScript(Call c, String eid, String pid, String path) throws IOException {
        Map<String, Object> spec = map(map(store.scripts.get("scripts")).get(path));
        if (spec.isEmpty()) throw fail(404, "no app script " + path, 404);
        Map<String, Object> params = c.params();
        String name = String.valueOf(spec.get("collection"));
        List<Map<String, Object>> items = store.collection(eid, name);
        Map<String, Object> subject = null;
        Object response;
        switch (String.valueOf(spec.get("op"))) {
            case "list" -> response = listItems(spec, eid, pid, items, params);
            case "get" -> {
                String by = (String) spec.getOrDefault("by", "_id");
                subject = require(find(items, by, params.get(spec.getOrDefault("param", "id"))), "not found");
                response = "@participants".equals(name) ? profile(subject) : subject;
            }
            case "save" -> {
                if (Boolean.TRUE.equals(spec.get("id_alone_deletes")) && params.keySet().equals(java.util.Set.of("id"))) {
                    subject = owned(spec, requireCaller(pid), require(find(items, "_id", params.get("id")), "not found"));
                    items.remove(subject);
                    response = Map.of("ok", true, "_id", subject.get("_id"));
                } else {
                    response = subject = save(c, spec, eid, requireCaller(pid), items, params);
                }
            }
            case "delete" -> {
                subject = owned(spec, requireCaller(pid), require(find(items, "_id", idOf(spec, params)), "not found"));
                items.remove(subject);
                response = Map.of("ok", true, "_id", subject.get("_id"));
            }
            case "update" -> response = subject = update(spec, requireCaller(pid), items, params);
            case "mark" -> {
                Map<String, Object> ref = spec.containsKey("item") ? map(params.get(spec.get("item"))) : params;
                subject = require(find(items, "_id", ref.get(spec.getOrDefault("key", "_id"))), "not found");
                subject.put((String) spec.get("field"), spec.get("value"));
                response = subject;
            }
            case "search" -> response = searchParticipants(eid, pid, String.valueOf(params.getOrDefault(spec.get("term"), "")));
            case "conversation" -> response = subject = conversation(eid, requireCaller(pid), items, params);
            case "start" -> {
                response = startConversation(eid, requireCaller(pid), items, spec, map(params.get("message")));
                subject = find(items, "_id", map(response).get("conversation_id"));
            }
            case "distinct" -> response = items.stream().map(item -> item.get(spec.get("field"))).filter(Objects::nonNull)
                    .map(String::valueOf).distinct().sorted().map(v -> Map.of(String.valueOf(spec.get("field")), v))
                    .collect(Collectors.toList());
            case "agenda" -> response = agendaRows(spec, items, params);
            default -> throw fail(500, "unknown op in scripts.json: " + spec.get("op"), 500);
        }
        Object events = subject == null ? List.of() : render(spec.getOrDefault("events", List.of()), subject);
        if (spec.get("signal") != null && subject != null) {
            hub.deliver(eid, new LinkedHashMap<>(Map.of("type", render(spec.get("signal"), subject), "changed_doc_id", subject.get("_id"), "changed_doc", subject)));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("response", response);
        reply.put("events", events);
        return ok(reply);
    }

    /**
     * One page of an agenda day: the items of the page's "day" that match the search and the filters
     * ([{field, value: [..]}], any value of a field), sorted, page_size of them from the page's offset,
     * each as an agenda row (times as HH:mm UTC, the room and track as subtitle, the track as a tag, an
     * add-to-calendar action); next_page is the page after, null on the last one.
     */
    private List<Map<String, Object>> agendaRows(Map<String, Object> spec, List<Map<String, Object>> items, Map<String, Object> params) {
        Map<String, Object> page = map(params.get("page"));
        Object term = params.get("search");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (!String.valueOf(page.get("day")).equals(String.valueOf(item.get("day"))) || !matches(item, term)) continue;
            boolean keep = true;
            for (Object filter : values(params.get("filters"))) {
                List<String> wanted = values(map(filter).get("value")).stream().map(String::valueOf).toList();
                if (!wanted.isEmpty() && !wanted.contains(String.valueOf(item.get(map(filter).get("field"))))) keep = false;
            }
            if (keep) found.add(item);
        }
        sort(found, (String) spec.get("sort"));
        int offset = (int) number(page.get("offset"));
        int end = Math.min(found.size(), offset + (int) number(spec.getOrDefault("page_size", 20)));
        Map<String, Object> next = null;
        if (end < found.size()) {
            next = new LinkedHashMap<>(page);
            next.put("offset", end);
        }
        java.time.format.DateTimeFormatter clock = java.time.format.DateTimeFormatter.ofPattern("HH:mm").withZone(java.time.ZoneOffset.UTC);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : offset < end ? found.subList(offset, end) : List.<Map<String, Object>>of()) {
            Object title = localize(item.get("title"), "en");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", item.get("_id"));
            row.put("type", item.getOrDefault("type", "regular"));
            row.put("title", title);
            row.put("subtitle", item.get("room") + " · " + item.get("track"));
            row.put("start", clock.format(java.time.Instant.ofEpochSecond(number(item.get("start")))));
            row.put("end", clock.format(java.time.Instant.ofEpochSecond(number(item.get("end")))));
            row.put("start_timestamp", item.get("start"));
            row.put("end_timestamp", item.get("end"));
            row.put("tags", List.of(Map.of("label", String.valueOf(item.get("track")), "font_color", "#FFFFFF", "background_color", "#3949AB")));
            row.put("actions", List.of(Map.of("method", "nativecalendar", "params", Map.of("title", title, "location", item.get("room"),
                    "start_date", item.get("start"), "end_date", item.get("end")))));
            row.put("next_page", next);
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, Object>> listItems(Map<String, Object> spec, String eid, String pid, List<Map<String, Object>> items,
            Map<String, Object> params) {
        if (spec.containsKey("owner") || spec.containsKey("member")) requireCaller(pid);
        checkParent(spec, eid, pid, params);
        Object term = firstNonNull(params.get("search"), params.get("searchTerm"));
        Map<String, Object> filters = map(params.get("filters"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (spec.containsKey("owner") && !pid.equals(item.get(spec.get("owner")))) continue;
            if (spec.containsKey("member") && !values(item.get(spec.get("member"))).contains(pid)) continue;
            if (values(spec.get("match")).stream().anyMatch(k -> !String.valueOf(item.get(k)).equals(String.valueOf(params.get(k))))) continue;
            if (spec.containsKey("future_flag") && "false".equals(String.valueOf(params.get(spec.get("future_flag"))))
                    && number(item.get(spec.get("time"))) > now()) continue;
            if (!matches(item, term)) continue;
            boolean keep = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                List<?> wanted = filter.getValue() instanceof List<?> l ? l : List.of(String.valueOf(filter.getValue()));
                if (!wanted.isEmpty() && !wanted.stream().map(String::valueOf).toList().contains(String.valueOf(item.get(filter.getKey())))) keep = false;
            }
            if (keep) found.add("@participants".equals(spec.get("collection")) ? profile(item) : item);
        }
        sort(found, (String) spec.get("sort"));
        if (!(params.get("page") instanceof Map<?, ?> page) || !spec.containsKey("page_size")) return found;
        int offset = (int) number(page.get("offset"));
        int end = Math.min(found.size(), offset + (int) number(spec.get("page_size")));
        Map<String, Object> next = end < found.size() ? Map.of("offset", end) : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : offset < end ? found.subList(offset, end) : List.<Map<String, Object>>of()) {
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("next_page", next);
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> save(Call c, Map<String, Object> spec, String eid, String pid, List<Map<String, Object>> items,
            Map<String, Object> params) throws IOException {
        Map<String, Object> item = new LinkedHashMap<>(spec.containsKey("item") ? map(params.get(spec.get("item"))) : params);
        item.keySet().removeIf(k -> k.startsWith("_") && !k.equals("_id"));
        for (Object key : values(spec.get("require"))) {
            if (blank(item.get(key))) throw fail(400, "missing " + key, 400);
        }
        Map<String, Object> parent = checkParent(spec, eid, pid, item);
        Map<String, Object> existing = find(items, "_id", firstNonNull(item.get("_id"), item.get("id")));
        Map<String, Object> saved;
        if (existing != null) {
            saved = owned(spec, pid, existing);
            saved.putAll(item);
            saved.put("updated_at", now());
        } else {
            saved = item;
            if (!Boolean.TRUE.equals(spec.get("keep_id")) || blank(item.get("_id"))) {
                saved.put("_id", store.newId(String.valueOf(spec.get("collection")).substring(0, 2) + "-"));
            }
            saved.putIfAbsent("created_at", now());
            if (spec.containsKey("time_field")) saved.putIfAbsent((String) spec.get("time_field"), now());
            items.add(saved);
        }
        for (Object key : new Object[] {spec.get("owner"), spec.get("author")}) {
            if (key != null) saved.put(key.toString(), pid);
        }
        for (Map.Entry<String, Map<String, Object>> part : c.files.entrySet()) {
            String fileId = store.newId("file");
            store.files.put(fileId, part.getValue());
            String url = store.nodeUrl + "/api/v1/eid/" + eid + "/files/" + fileId;
            if (!attach(saved, part.getKey(), url)) saved.put(part.getKey() + "_url", url);
        }
        Map<String, Object> parentSpec = map(spec.get("parent"));
        if (parent != null) {
            if (parentSpec.containsKey("set")) parent.put((String) parentSpec.get("set"), saved.get(parentSpec.get("from")));
            if (parentSpec.containsKey("count")) parent.put((String) parentSpec.get("count"), number(parent.get(parentSpec.get("count"))) + 1);
            parent.put("updated_at", now());
        }
        return saved;
    }

    /** Puts the url into every map of the item whose "media_key" is the part's name; true if there was one. */
    private static boolean attach(Object value, String partName, String url) {
        boolean found = false;
        if (value instanceof Map<?, ?> m) {
            if (partName.equals(m.get("media_key"))) {
                map(value).put("url", url);
                found = true;
            }
            for (Object child : m.values()) found |= attach(child, partName, url);
        } else if (value instanceof List<?> l) {
            for (Object child : l) found |= attach(child, partName, url);
        }
        return found;
    }

    /** The item a new one belongs to (spec "parent"): it must exist, and have the caller among its participants if it lists any. */
    private Map<String, Object> checkParent(Map<String, Object> spec, String eid, String pid, Map<String, Object> item) {
        Map<String, Object> parentSpec = map(spec.get("parent"));
        if (parentSpec.isEmpty()) return null;
        Map<String, Object> parent = require(find(store.collection(eid, (String) parentSpec.get("collection")), "_id",
                item.get(parentSpec.get("key"))), "no such " + parentSpec.get("key"));
        if (parent.containsKey("participants") && !values(parent.get("participants")).contains(requireCaller(pid))) {
            throw fail(403, "not a participant", 403);
        }
        return parent;
    }

    /** The item, if the caller is its owner or author (where the script names one). */
    private static Map<String, Object> owned(Map<String, Object> spec, String pid, Map<String, Object> item) {
        for (Object key : new Object[] {spec.get("owner"), spec.get("author")}) {
            if (key != null && item.get(key) != null && !pid.equals(item.get(key))) throw fail(403, "not yours", 403);
        }
        return item;
    }

    private static Object idOf(Map<String, Object> spec, Map<String, Object> params) {
        return firstNonNull(params.get("id"), params.get("_id"), map(params.get(spec.get("item"))).get("_id"));
    }

    private Map<String, Object> update(Map<String, Object> spec, String pid, List<Map<String, Object>> items, Map<String, Object> params) {
        Map<String, Object> item = require(find(items, "_id", idOf(spec, params)), "not found");
        if (item.containsKey("participants") && !values(item.get("participants")).contains(pid)) throw fail(403, "not a participant", 403);
        Object value = params.get(spec.get("value"));
        if (spec.containsKey("allowed") && !values(spec.get("allowed")).contains(value)) throw fail(400, "value not allowed: " + value, 400);
        map(item.computeIfAbsent((String) spec.get("per_user"), k -> new LinkedHashMap<>())).put(pid, value);
        item.put("updated_at", now());
        return item;
    }

    private List<Map<String, Object>> searchParticipants(String eid, String pid, String term) {
        return store.collection(eid, "@participants").stream()
                .filter(p -> !Objects.equals(p.get("pid"), pid) && !blank(p.get("fname")))
                .filter(p -> lower(p.get("fname") + " " + p.get("lname") + " " + p.get("company")).contains(lower(term)))
                .limit(20).map(Store::profile).collect(Collectors.toList());
    }

    /** Finds the conversation of exactly the caller and the recipients, or starts it. */
    private Map<String, Object> conversation(String eid, String pid, List<Map<String, Object>> items, Map<String, Object> params) {
        Object raw = params.get("recipients");
        TreeSet<String> members = new TreeSet<>();
        (raw instanceof List<?> l ? l : raw == null ? List.of() : List.of(raw)).forEach(r -> members.add(String.valueOf(r)));
        if (members.isEmpty()) throw fail(400, "no recipients", 400);
        for (String member : members) require(store.participant(eid, member), "unknown recipient " + member);
        members.add(pid);
        for (Map<String, Object> item : items) {
            if (new TreeSet<>(values(item.get("participants")).stream().map(String::valueOf).toList()).equals(members)) return item;
        }
        Map<String, Object> created = new LinkedHashMap<>();
        created.put("_id", store.newId("c-"));
        created.put("title", members.stream().map(m -> String.valueOf(store.participant(eid, m).get("fname"))).collect(Collectors.joining(", ")));
        created.put("participants", new ArrayList<>(members));
        created.put("created_at", now());
        created.put("updated_at", now());
        created.put("call_live", false);
        created.put("call_session_id", "vc-" + created.get("_id"));
        items.add(created);
        return created;
    }

    /** A first message to people: stored in the conversation of exactly them and the caller (started if there is none). */
    private Map<String, Object> startConversation(String eid, String pid, List<Map<String, Object>> items, Map<String, Object> spec,
            Map<String, Object> message) {
        if (blank(message.get("body"))) throw fail(400, "missing body", 400);
        Map<String, Object> conversation = conversation(eid, pid, items, Map.<String, Object>of("recipients", new ArrayList<>(map(message.get("participants")).keySet())));
        Map<String, Object> saved = new LinkedHashMap<>(message);
        saved.remove("participants");
        saved.put("conversation_id", conversation.get("_id"));
        saved.put("fp_owner", pid);
        saved.put("timestamp", now());
        saved.put("status", "unread");
        store.collection(eid, (String) spec.get("messages")).add(saved);
        conversation.put("last_message", saved.get("body"));
        conversation.put("updated_at", now());
        return saved;
    }

    // ---- small helpers ----

    /** Fills "{{field}}" from the item: a whole-string placeholder keeps the field's type. */
    static Object render(Object template, Map<String, Object> item) {
        if (template instanceof String s) {
            Matcher whole = TEMPLATE.matcher(s);
            if (whole.matches()) return item.get(whole.group(1));
            return TEMPLATE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(String.valueOf(item.get(m.group(1)))));
        }
        if (template instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(k.toString(), render(v, item)));
            return out;
        }
        if (template instanceof List<?> l) return l.stream().map(v -> render(v, item)).collect(Collectors.toList());
        return template;
    }

    /** True when the term is blank or some text value in the item (at any depth) holds it, ignoring case. */
    static boolean matches(Object value, Object term) {
        if (term == null || term.toString().isBlank()) return true;
        if (value instanceof Map<?, ?> m) return m.values().stream().anyMatch(v -> matches(v, term));
        if (value instanceof List<?> l) return l.stream().anyMatch(v -> matches(v, term));
        return value instanceof String s && s.toLowerCase().contains(term.toString().trim().toLowerCase());
    }

    private static List<Map<String, Object>> matching(List<Map<String, Object>> items, String key, String value) {
        return items.stream().filter(item -> value.equals(String.valueOf(item.get(key)))).collect(Collectors.toList());
    }

    /** Sorts by a field, "-field" for descending; numbers as numbers, missing values last. */
    static void sort(List<Map<String, Object>> items, String key) {
        if (key == null) return;
        boolean descending = key.startsWith("-");
        String field = descending ? key.substring(1) : key;
        Comparator<Object> byValue = (a, b) -> a instanceof Number x && b instanceof Number y
                ? Double.compare(x.doubleValue(), y.doubleValue()) : String.valueOf(a).compareTo(String.valueOf(b));
        Comparator<Object> order = descending ? byValue.reversed() : byValue;
        items.sort(Comparator.comparing(item -> item.get(field), Comparator.nullsLast(order)));
    }

    private static Object pick(Map<String, Object> byBrand, String brand) {
        return require(firstNonNull(byBrand.get(brand), byBrand.get("*")), "unknown brand " + brand);
    }

    private static String requireCaller(String pid) {
        if (pid == null) throw fail(401, "not activated", 2100);
        return pid;
    }

    private static <T> T require(T value, String message) {
        if (value == null) throw fail(404, message, 404);
        return value;
    }

    @SafeVarargs
    static <T> T firstNonNull(T... values) {
        for (T value : values) if (value != null) return value;
        return null;
    }

    static boolean blank(Object value) {
        return value == null || value.toString().isBlank();
    }

    static long number(Object value) {
        if (value instanceof Number n) return n.longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static MockResponse withETag(Call c, String type, byte[] body) {
        String etag;
        try {
            etag = "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body)).substring(0, 20) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (etag.equals(c.header("If-None-Match"))) return new MockResponse().setResponseCode(304).setHeader("ETag", etag);
        return bytes(type, body).setHeader("ETag", etag);
    }

    /** A one-page PDF showing the text (ASCII). */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 40 780 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The event's image: a plain square in a colour of its own. */
    static byte[] png(String eid) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((eid.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String write(Object value) {
        try {
            return Store.JSON.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse json(int status, Object value) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(write(value));
    }

    static MockResponse ok(Object value) {
        return json(200, value);
    }

    static MockResponse error(int status, String text, int code) {
        return json(status, Map.of("error", text, "error_code", code));
    }

    private static MockResponse withETag(Call c, String type, String body) {
        return withETag(c, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static MockResponse bytes(String type, byte[] body) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(body));
    }

    private static MockResponse html(Object page) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(String.valueOf(page));
    }

    static Fail fail(int status, String message, int code) {
        return new Fail(status, message, code);
    }

    /** A refusal: HTTP status and the body {error, error_code}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Fail(int status, String message, int code) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path segments, the part matched by the last pattern, and its body. */
    static final class Call {
        final RecordedRequest request;
        final String method;
        final List<String> segments;
        final List<String> args = new ArrayList<>();
        final Map<String, Map<String, Object>> files = new LinkedHashMap<>();
        private List<String> parts = List.of();
        private Map<String, Object> body;

        Call(RecordedRequest request) {
            this.request = request;
            this.method = request.getMethod();
            this.segments = request.getRequestUrl().pathSegments().stream().filter(s -> !s.isEmpty()).collect(Collectors.toList());
        }

        Call at(List<String> rest) {
            parts = rest;
            return this;
        }

        /** Matches a pattern of segments, "*" standing for any one and a last "**" for the rest; keeps those in args. */
        boolean is(String wantedMethod, String pattern) {
            if (!method.equals(wantedMethod)) return false;
            String[] wanted = pattern.split("/");
            args.clear();
            for (int i = 0; i < wanted.length; i++) {
                if (wanted[i].equals("**")) {
                    if (i >= parts.size()) return false;
                    args.add(String.join("/", parts.subList(i, parts.size())));
                    return true;
                }
                if (i >= parts.size()) return false;
                if (wanted[i].equals("*")) args.add(parts.get(i));
                else if (!wanted[i].equals(parts.get(i))) return false;
            }
            return wanted.length == parts.size();
        }

        String arg(int index) {
            return args.get(index);
        }

        String header(String name) {
            return request.getHeader(name);
        }

        String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        /** A body or query value as text. */
        String str(String key) throws IOException {
            Object value = body().get(key);
            return value != null ? value.toString() : query(key);
        }

        /** The JSON body (a list body under "list"), or a multipart body's "params" part plus its file parts. */
        Map<String, Object> body() throws IOException {
            if (body != null) return body;
            String type = String.valueOf(header("Content-Type"));
            Buffer buffer = request.getBody().clone();
            body = new LinkedHashMap<>();
            if (type.startsWith("multipart/")) {
                try (MultipartReader reader = new MultipartReader(buffer, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                    for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                        String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                        String name = disposition.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                        byte[] bytes = part.body().readByteArray();
                        if (disposition.contains("filename=")) {
                            files.put(name, Map.of("name", disposition.replaceAll(".*filename=\"([^\"]*)\".*", "$1"),
                                    "content_type", String.valueOf(part.headers().get("Content-Type")), "bytes", bytes));
                        } else if (name.equals("params")) {
                            body.putAll(map(Store.JSON.readValue(bytes, Object.class)));
                        } else {
                            body.put(name, new String(bytes, StandardCharsets.UTF_8));
                        }
                    }
                }
            } else if (type.contains("json") || buffer.size() > 0) {
                String text = buffer.readUtf8();
                Object parsed = text.isBlank() ? Map.of() : Store.JSON.readValue(text, Object.class);
                if (parsed instanceof Map) body.putAll(map(parsed));
                else body.put("list", parsed);
            }
            return body;
        }

        /** App-script parameters: the "params" of the app's request envelope, or the whole body. */
        Map<String, Object> params() throws IOException {
            Map<String, Object> whole = body();
            if (!whole.containsKey("params") || !whole.containsKey("platform")) return whole;
            Object params = whole.get("params");
            if (params instanceof Map) return map(params);
            Map<String, Object> wrapped = new LinkedHashMap<>();
            wrapped.put("list", params);
            return wrapped;
        }
    }
}

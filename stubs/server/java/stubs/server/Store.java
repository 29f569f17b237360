// Stand-in for the app's backend: the in-memory store behind the stand-in server, loaded from stubs/server/data;
// not the real server.
package stubs.server;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the stand-in knows and what was posted to it. Every access holds the store's lock. */
public final class Store {
    static final ObjectMapper JSON = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build();
    private static final SecureRandom RANDOM = new SecureRandom();

    final String dsUrl;
    final String nodeUrl;
    final Map<String, Object> loginConfig;
    final Map<String, Object> navs;
    final Map<String, Object> branding;
    final Map<String, Object> legal;
    final Map<String, Object> scripts;
    final Map<String, Object> registrationForm;
    final List<Map<String, Object>> tplAccounts;
    /** eid -> event (with its "participants"). */
    final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
    /** activation code -> {eid, pid}. */
    final Map<String, String[]> codes = new HashMap<>();
    /** e-mail -> account {email, password}. */
    final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** invitation token (e-mail PIN, sign in, invite link) -> e-mail. */
    final Map<String, String> invitationTokens = new HashMap<>();
    /** temporary PIN token -> {email, pin, page, attempts, created}. */
    final Map<String, Map<String, Object>> pins = new HashMap<>();
    /** password reset token -> e-mail. */
    final Map<String, String> resetTokens = new HashMap<>();
    /** auth key of an activation -> {eid, pid}. */
    final Map<String, String[]> sessions = new LinkedHashMap<>();
    /** eid -> auth key of the latest activation, the caller of node requests that carry no auth key. */
    final Map<String, String> latestSession = new HashMap<>();
    /** eid -> list name -> items. */
    final Map<String, Map<String, List<Map<String, Object>>>> collections = new HashMap<>();
    /** file id -> {content_type, name, bytes}. */
    final Map<String, Map<String, Object>> files = new HashMap<>();
    /** document-store path -> document, attachments under "_attachments". */
    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, Map<String, Object>> pushTokens = new LinkedHashMap<>();
    final List<Map<String, Object>> deviceStatuses = new ArrayList<>();
    final List<Map<String, Object>> appLockResets = new ArrayList<>();
    final List<Map<String, Object>> outbox = new ArrayList<>();
    private int counter;

    @SuppressWarnings("unchecked")
    Store(Path dataDir, String dsUrl, String nodeUrl) throws IOException {
        this.dsUrl = dsUrl;
        this.nodeUrl = nodeUrl;
        loginConfig = read(dataDir, "login-config.json");
        // -Dstubs.server.app-mode=universal|public_app serves the login config of a universal app (a
        // brand is asked first) or of a public app (it activates by itself with the public-app code).
        String appMode = System.getProperty("stubs.server.app-mode", "");
        if (appMode.equals("universal")) loginConfig.put("universal_app_mode", true);
        if (appMode.equals("public_app")) loginConfig.put("public_app", true);
        navs = read(dataDir, "navs.json");
        branding = read(dataDir, "branding.json");
        legal = read(dataDir, "legal.json");
        scripts = read(dataDir, "scripts.json");
        Map<String, Object> accountData = read(dataDir, "accounts.json");
        registrationForm = map(accountData.get("registration_form"));
        tplAccounts = list(accountData.get("tpl_accounts"));
        for (Map<String, Object> account : list(accountData.get("accounts"))) {
            accounts.put(lower(account.get("email")), account);
        }
        for (Map<String, Object> event : list(read(dataDir, "events.json").get("events"))) {
            events.put((String) event.get("eid"), event);
            Map<String, Object> configDoc = map(event.get("config_doc"));
            documents.put(event.get("eid") + "/" + configDoc.get("_id"), configDoc);
            for (Map<String, Object> participant : participants(event)) {
                if (participant.get("code") != null) {
                    codes.put((String) participant.get("code"), new String[] {(String) event.get("eid"), (String) participant.get("pid")});
                }
            }
        }
        read(dataDir, "content.json").forEach((eid, lists) -> map(lists).forEach((name, items) ->
                collection(eid, name).addAll((List<Map<String, Object>>) items)));
    }

    private Map<String, Object> read(Path dataDir, String name) throws IOException {
        String text = Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)
                .replace("${ds}", dsUrl).replace("${node}", nodeUrl);
        return map(JSON.readValue(text, Map.class));
    }

    /** The data folder: -Dstubs.server.data, else stubs/server/data in the working directory or one above it. */
    static Path defaultDataDir() {
        String property = System.getProperty("stubs.server.data");
        if (property != null) return Path.of(property);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) return candidate;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubs.server.data");
    }

    // ---- helpers used by the routes ----

    String newId(String prefix) {
        return prefix + (++counter);
    }

    static String secret() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    static String pin() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    List<Map<String, Object>> collection(String eid, String name) {
        if ("@participants".equals(name)) return participants(events.get(eid));
        return collections.computeIfAbsent(eid, k -> new HashMap<>()).computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<Map<String, Object>> participants(Map<String, Object> event) {
        return event == null ? new ArrayList<>() : list(event.get("participants"));
    }

    Map<String, Object> participant(String eid, String pid) {
        return find(participants(events.get(eid)), "pid", pid);
    }

    /** The public view of a participant: everything but the activation code. */
    static Map<String, Object> profile(Map<String, Object> participant) {
        Map<String, Object> profile = new LinkedHashMap<>(participant);
        profile.remove("code");
        profile.remove("pax_field");
        profile.put("_id", participant.get("pid"));
        return profile;
    }

    /** Adds a participant with a new activation code to an event, or returns the one with that e-mail. */
    Map<String, Object> addParticipant(String eid, Map<String, Object> fields) {
        Map<String, Object> event = events.get(eid);
        Object email = fields.get("email");
        Map<String, Object> participant = email == null ? null : find(participants(event), "email", email);
        if (participant == null) {
            participant = new LinkedHashMap<>(fields);
            participant.put("pid", newId("p" + eid.toLowerCase() + "-"));
            participant.put("code", (eid + "-" + secret().substring(0, 8)).toUpperCase());
            participant.putIfAbsent("do_not_track", false);
            participant.put("fp_status", "active");
            participants(event).add(participant);
            codes.put((String) participant.get("code"), new String[] {eid, (String) participant.get("pid")});
        }
        return participant;
    }

    /** The participants with this e-mail, in every event. */
    List<Map<String, Object>> byEmail(String email) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> event : events.values()) {
            for (Map<String, Object> participant : participants(event)) {
                if (email.equalsIgnoreCase(String.valueOf(participant.get("email")))) found.add(participant);
            }
        }
        return found;
    }

    /** An e-mail's invitations: one per participant with that e-mail; events with a parent event nest in its entry. */
    List<Map<String, Object>> invitations(String email) {
        Map<String, Map<String, Object>> byEid = new LinkedHashMap<>();
        for (Map<String, Object> event : events.values()) {
            for (Map<String, Object> participant : participants(event)) {
                if (email.equalsIgnoreCase(String.valueOf(participant.get("email"))) && participant.get("code") != null) {
                    Map<String, Object> session = map(event.get("session"));
                    Map<String, Object> description = map(session.get("description"));
                    Map<String, Object> invitation = new LinkedHashMap<>();
                    invitation.put("eid", event.get("eid"));
                    invitation.put("pid", participant.get("pid"));
                    invitation.put("actcode", participant.get("code"));
                    invitation.put("title", description.get("title"));
                    invitation.put("subtitle", description.get("subtitle"));
                    invitation.put("start_date", event.get("start_date"));
                    invitation.put("end_date", event.get("end_date"));
                    invitation.put("timezone", session.get("timezone"));
                    invitation.put("category_id", session.get("category_id"));
                    invitation.put("stage", event.get("stage"));
                    invitation.put("parent_event", session.get("parent_event"));
                    invitation.put("invitations", new ArrayList<>());
                    byEid.put((String) event.get("eid"), invitation);
                }
            }
        }
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> invitation : byEid.values()) {
            Map<String, Object> parent = byEid.get(String.valueOf(invitation.get("parent_event")));
            if (parent != null && parent != invitation) list(parent.get("invitations")).add(invitation);
            else top.add(invitation);
        }
        return top;
    }

    void mail(String to, String subject, Map<String, Object> extra) {
        Map<String, Object> mail = new LinkedHashMap<>(extra);
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("sent_at", now());
        outbox.add(mail);
        // The person at the start command reads their mail (PINs, links) here.
        System.out.println("[stand-in mail] " + mail);
    }

    // ---- what tests and the start command may ask ----

    /** Every mail the stand-in "sent" (PINs, reset links, invitations), oldest first. */
    public synchronized List<Map<String, Object>> outbox() {
        return copy(outbox);
    }

    /** The latest mail to an address, or null. */
    public synchronized Map<String, Object> lastMail(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (email.equalsIgnoreCase((String) outbox.get(i).get("to"))) return copy(outbox.get(i));
        }
        return null;
    }

    /** Invites an e-mail to an event (a participant with a new code) and mails the link; returns the invitation token. */
    public synchronized String invite(String email, String eid) {
        if (!events.containsKey(eid)) throw new IllegalArgumentException("unknown event " + eid);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("email", lower(email));
        addParticipant(eid, fields);
        String token = secret();
        invitationTokens.put(token, lower(email));
        mail(lower(email), "You are invited", Map.of("token", token, "link", "prirero://invite?invitationToken=" + token + "&email=" + lower(email)));
        return token;
    }

    /** A copy of an event's stored list (e.g. "notes", "messages", "feed", "meetings", "questions", "polls"). */
    public synchronized List<Map<String, Object>> stored(String eid, String name) {
        return copy(collection(eid, name));
    }

    public synchronized List<Map<String, Object>> pushTokens() {
        return copy(new ArrayList<>(pushTokens.values()));
    }

    public synchronized List<Map<String, Object>> deviceStatuses() {
        return copy(deviceStatuses);
    }

    public synchronized List<Map<String, Object>> appLockResets() {
        return copy(appLockResets);
    }

    // ---- JSON shapes ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    /** A list of plain values (ids, keys). */
    @SuppressWarnings("unchecked")
    static List<Object> values(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        if (value == null) return null;
        for (Map<String, Object> item : items) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(item.get(key)))) return item;
        }
        return null;
    }

    static String lower(Object value) {
        return value == null ? "" : value.toString().trim().toLowerCase();
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        try {
            return (T) JSON.readValue(JSON.writeValueAsBytes(value), Object.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

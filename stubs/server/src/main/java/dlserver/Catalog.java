// Small working replacement of the unavailable DL API server: the data file and the JSON models
// built from it (DlNode, Publication, Person, Profile, stats, events), as the app's gson models read them.
package dlserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

final class Catalog {
    private static final Set<String> SERVER_KEYS = Set.of("authors", "dl", "open", "refs", "sponsors", "pubType", "defunct", "meetingId");
    private static final Set<String> CONTAINERS = Set.of("periodical", "issue", "eissue", "proceeding", "section");

    final JsonObject data;
    final Map<String, JsonObject> nodes = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> binders = new ArrayList<>();
    final Set<String> files = new TreeSet<>();

    Catalog() {
        data = JsonParser.parseReader(new InputStreamReader(
                Catalog.class.getResourceAsStream("/dlserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("nodes")) {
            nodes.put(s(e.getAsJsonObject(), "objectId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("binders")) {
            binders.add(e.getAsJsonObject().deepCopy());
        }
        collectFiles(data);
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> collectFiles(en.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::collectFiles);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@/files/")) {
            files.add(e.getAsString().substring(8));
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean b(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    // --- DL nodes ---

    JsonObject parent(JsonObject n) {
        return nodes.get(s(n, "parentId"));
    }

    String inherit(JsonObject n, String key) {
        for (JsonObject x = n; x != null; x = parent(x)) {
            if (x.has(key)) {
                return s(x, key);
            }
        }
        return null;
    }

    JsonArray inheritArray(JsonObject n, String key) {
        for (JsonObject x = n; x != null; x = parent(x)) {
            if (x.has(key)) {
                return x.getAsJsonArray(key);
            }
        }
        return new JsonArray();
    }

    int year(JsonObject n) {
        String d = inherit(n, "pubDate");
        return d == null ? 0 : Integer.parseInt(d.substring(0, 4));
    }

    static boolean isWork(JsonObject n) {
        return !CONTAINERS.contains(s(n, "type"));
    }

    List<JsonObject> children(String id) {
        return select(n -> id.equals(s(n, "parentId")));
    }

    List<JsonObject> select(Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : nodes.values()) {
            if (p.test(n)) {
                list.add(n);
            }
        }
        return list;
    }

    /** The works (articles, books) in the subtree of n, n included. */
    List<JsonObject> works(JsonObject n) {
        List<JsonObject> list = new ArrayList<>();
        if (isWork(n)) {
            list.add(n);
        }
        for (JsonObject c : children(s(n, "objectId"))) {
            list.addAll(works(c));
        }
        return list;
    }

    String typeDsp(JsonObject n) {
        String t = s(n, "type");
        if (n.has("typeDsp")) {
            return s(n, "typeDsp");
        } else if ("periodical".equals(t)) {
            return s(n, "pubType");
        } else if (t.endsWith("issue") && parent(n) != null) {
            return typeDsp(parent(n));
        }
        return Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    String title(JsonObject n) {
        return n.has("title") || parent(n) == null ? s(n, "title") : title(parent(n));
    }

    String issueDsp(JsonObject n) {
        if (s(n, "type").endsWith("issue")) {
            LocalDate d = LocalDate.parse(s(n, "pubDate").substring(0, 10));
            return "Volume " + s(n, "volume") + " Issue " + s(n, "issue") + ", "
                    + d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getYear();
        }
        return parent(n) == null ? null : issueDsp(parent(n));
    }

    static String allYears(Collection<Integer> years) {
        StringBuilder sb = new StringBuilder();
        new TreeSet<>(years).forEach(y -> sb.append(sb.length() == 0 ? "" : ",").append(y));
        return sb.toString();
    }

    static void putYears(JsonObject o, Collection<Integer> years) {
        TreeSet<Integer> set = new TreeSet<>(years);
        set.remove(0);
        if (!set.isEmpty()) {
            o.addProperty("allYears", allYears(set));
            o.addProperty("minYear", String.valueOf(set.first()));
            o.addProperty("maxYear", String.valueOf(set.last()));
        }
    }

    String authors(JsonObject n) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : arr(n, "authors")) {
            names.add(displayName(data.getAsJsonObject("persons").getAsJsonObject(e.getAsString())));
        }
        return String.join(", ", names);
    }

    /** "Authors. Title. Parent title, year." as a citation line. */
    String display(JsonObject n) {
        JsonObject p = parent(n);
        return authors(n) + ". " + title(n) + ". " + (p == null ? "" : title(p) + ", ") + year(n) + ".";
    }

    JsonObject nodeOut(JsonObject n) {
        JsonObject o = n.deepCopy();
        SERVER_KEYS.forEach(o::remove);
        String id = s(n, "objectId");
        JsonObject p = parent(n);
        if (p != null) {
            o.addProperty("parentTitle", title(p));
            o.addProperty("parentType", s(p, "type"));
            o.addProperty("parentTypeDsp", typeDsp(p));
        }
        o.addProperty("typeDsp", typeDsp(n));
        o.addProperty("title", title(n));
        o.addProperty("pubDate", inherit(n, "pubDate"));
        o.addProperty("conferenceId", inherit(n, "conferenceId"));
        o.addProperty("issueDsp", issueDsp(n));
        String publisherId = inherit(n, "publisher");
        if (publisherId != null) {
            JsonObject pub = data.getAsJsonObject("publishers").getAsJsonObject(publisherId).deepCopy();
            pub.addProperty("publisherId", publisherId);
            o.add("publisher", pub);
        }
        o.add("persons", persons(arr(n, "authors"), null));
        JsonArray attribs = new JsonArray();
        for (JsonObject a : objects(arr(n, "attribs"))) {
            JsonObject c = a.deepCopy();
            c.addProperty("objectId", id);
            if (!s(a, "source").startsWith("@")) {
                c.addProperty("filesize", Blobs.attribFile(this, n, a).length);
            }
            attribs.add(c);
        }
        o.add("attribs", attribs);
        o.add("tags", arr(n, "tags"));
        if ("periodical".equals(s(n, "type"))) {
            List<Integer> years = new ArrayList<>();
            children(id).forEach(c -> years.add(year(c)));
            putYears(o, years);
        }
        return o;
    }

    JsonObject publication(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", s(n, "objectId"));
        o.addProperty("type", s(n, "pubType"));
        o.addProperty("objectTypeCd", s(n, "type"));
        for (String k : new String[] {"title", "acronym", "image", "description"}) {
            o.addProperty(k, s(n, k));
        }
        o.add("sortKey", n.get("sortKey"));
        o.addProperty("defunct", n.has("defunct") ? s(n, "defunct") : "NO");
        o.add("periodical", nodeOut(n));
        return o;
    }

    JsonObject latestIssue(String periodicalId) {
        return children(periodicalId).stream().filter(c -> s(c, "type").endsWith("issue"))
                .max(Comparator.comparing(c -> s(c, "pubDate"))).orElse(null);
    }

    /** Each reference of n as the app's ArticleReference. */
    JsonArray references(JsonObject n) {
        JsonArray out = new JsonArray();
        for (JsonObject r : objects(arr(n, "refs"))) {
            JsonObject target = nodes.get(s(r, "refObjectId"));
            JsonObject o = new JsonObject();
            String text = target == null ? s(r, "text") : display(target);
            o.addProperty("textData", text);
            o.addProperty("refDspString", text);
            o.addProperty("refDOI", target == null ? s(r, "doi") : s(target, "doi"));
            o.addProperty("refObjectId", s(r, "refObjectId"));
            out.add(o);
        }
        return out;
    }

    /** The references in other works that point at id, as the app's Citation. */
    List<JsonObject> citations(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : nodes.values()) {
            JsonArray refs = arr(n, "refs");
            for (int i = 0; i < refs.size(); i++) {
                if (id.equals(s(refs.get(i).getAsJsonObject(), "refObjectId"))) {
                    JsonObject key = new JsonObject();
                    key.addProperty("objectId", s(n, "objectId"));
                    key.addProperty("refSeqNo", i + 1);
                    JsonObject c = key.deepCopy();
                    c.addProperty("refObjectId", id);
                    c.addProperty("objDspString", display(n));
                    c.add("citationReferenceKey", key);
                    list.add(c);
                }
            }
        }
        return list;
    }

    static final class Stats {
        int pubs, cited, all, w6, m12, avail;
        final Set<Integer> years = new TreeSet<>();
    }

    Stats stats(Collection<JsonObject> works) {
        Stats st = new Stats();
        for (JsonObject w : works) {
            JsonArray dl = arr(w, "dl");
            st.pubs++;
            st.cited += citations(s(w, "objectId")).size();
            st.all += dl.size() > 0 ? dl.get(0).getAsInt() : 0;
            st.w6 += dl.size() > 1 ? dl.get(1).getAsInt() : 0;
            st.m12 += dl.size() > 2 ? dl.get(2).getAsInt() : 0;
            st.avail += objects(arr(w, "attribs")).stream().anyMatch(a -> "fulltext".equals(s(a, "type"))) ? 1 : 0;
            st.years.add(year(w));
        }
        st.years.remove(0);
        return st;
    }

    static boolean hasFullText(JsonObject n) {
        return objects(arr(n, "attribs")).stream().anyMatch(a -> "fulltext".equals(s(a, "type")));
    }

    // --- persons and profiles ---

    static String displayName(JsonObject p) {
        return p.has("displayName") ? s(p, "displayName") : s(p, "firstName") + " " + s(p, "lastName");
    }

    /** Expands person ids, or objects with a personId and extra keys such as role. */
    JsonArray persons(JsonArray refs, String eventId) {
        JsonArray out = new JsonArray();
        for (JsonElement ref : refs) {
            String id = ref.isJsonPrimitive() ? ref.getAsString() : s(ref.getAsJsonObject(), "personId");
            JsonObject p = data.getAsJsonObject("persons").getAsJsonObject(id).deepCopy();
            if (ref.isJsonObject()) {
                ref.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
            }
            p.addProperty("personId", id);
            p.addProperty("displayName", displayName(p));
            p.addProperty("name", displayName(p));
            p.addProperty("sortKey", out.size());
            if (eventId != null) {
                p.addProperty("eventId", eventId);
            }
            out.add(p);
        }
        return out;
    }

    private Set<String> profileIdsOf(JsonObject work) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : arr(work, "authors")) {
            String pid = s(data.getAsJsonObject("persons").getAsJsonObject(e.getAsString()), "profileId");
            if (pid != null) {
                ids.add(pid);
            }
        }
        return ids;
    }

    /** The works of a profile, newest first. */
    List<JsonObject> profileWorks(String profileId) {
        List<JsonObject> list = select(n -> isWork(n) && profileIdsOf(n).contains(profileId));
        list.sort(Comparator.comparing((JsonObject n) -> inherit(n, "pubDate")).reversed()
                .thenComparing(n -> s(n, "title")));
        return list;
    }

    JsonObject profile(String profileId) {
        JsonObject rec = data.getAsJsonObject("profiles").getAsJsonObject(profileId);
        if (rec == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("profileId", profileId);
        o.addProperty("primaryId", profileId);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("persons").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            if (profileId.equals(s(p, "profileId"))) {
                o.addProperty("displayName", displayName(p));
                o.addProperty("firstName", s(p, "firstName"));
                o.addProperty("lastName", s(p, "lastName"));
                break;
            }
        }
        for (String k : new String[] {"email", "homepageUrl", "homepageDesc"}) {
            o.addProperty(k, s(rec, k));
        }
        putYears(o, stats(profileWorks(profileId)).years);
        JsonArray affs = new JsonArray();
        for (JsonObject a : objects(arr(rec, "affiliations"))) {
            JsonObject c = a.deepCopy();
            c.addProperty("profileId", profileId);
            JsonObject inst = new JsonObject();
            inst.addProperty("instId", s(a, "instId"));
            inst.addProperty("name", s(data.getAsJsonObject("institutions"), s(a, "instId")));
            c.add("institution", inst);
            affs.add(c);
        }
        o.add("profileAffiliations", affs);
        return o;
    }

    List<JsonObject> colleagues(String profileId) {
        Set<String> ids = new LinkedHashSet<>();
        profileWorks(profileId).forEach(w -> ids.addAll(profileIdsOf(w)));
        ids.remove(profileId);
        List<JsonObject> list = new ArrayList<>();
        ids.forEach(id -> list.add(profile(id)));
        list.sort(Comparator.comparing((JsonObject p) -> s(p, "lastName")).thenComparing(p -> s(p, "firstName")));
        return list;
    }

    // --- conferences ---

    List<JsonObject> proceedings(String meetingId) {
        return select(n -> "proceeding".equals(s(n, "type")) && meetingId.equals(s(n, "meetingId")));
    }

    private void putMeetingStats(JsonObject o, List<JsonObject> procs) {
        List<JsonObject> works = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        for (JsonObject pr : procs) {
            works.addAll(works(pr));
            years.add(year(pr));
        }
        Stats st = stats(works);
        o.addProperty("totalPub", st.pubs);
        o.addProperty("citedCount", st.cited);
        o.addProperty("avail4Downloads", st.avail);
        o.addProperty("download6W", st.w6);
        o.addProperty("downloadAll", st.all);
        putYears(o, years);
    }

    JsonObject meeting(JsonObject series, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("eventId", s(series, "eventId"));
        putMeetingStats(o, proceedings(s(m, "meetingId")));
        return o;
    }

    JsonObject recurringEvent(JsonObject series) {
        JsonObject o = series.deepCopy();
        o.remove("meetings");
        JsonArray meetings = new JsonArray();
        List<JsonObject> procs = new ArrayList<>();
        for (JsonObject m : objects(arr(series, "meetings"))) {
            meetings.add(meeting(series, m));
            procs.addAll(proceedings(s(m, "meetingId")));
        }
        o.add("recurringMeetings", meetings);
        o.addProperty("totalRecurringMeetings", meetings.size());
        putMeetingStats(o, procs);
        return o;
    }

    JsonObject event(JsonObject e) {
        JsonObject o = e.deepCopy();
        for (String k : new String[] {"organizers", "meetings", "maps", "listings"}) {
            o.remove(k);
        }
        o.add("persons", persons(arr(e, "organizers"), s(e, "eventId")));
        JsonArray slots = new JsonArray();
        objects(arr(e, "timeslots")).forEach(t -> slots.add(timeslot(e, s(t, "timeslotId"))));
        o.add("timeslots", slots);
        return o;
    }

    JsonObject timeslot(JsonObject e, String timeslotId) {
        for (JsonObject t : objects(arr(e, "timeslots"))) {
            if (t.get("timeslotId").getAsString().equals(timeslotId)) {
                JsonObject o = t.deepCopy();
                o.addProperty("eventId", s(e, "eventId"));
                o.add("utcOffset", e.get("utcOffset"));
                return o;
            }
        }
        return null;
    }

    JsonObject eventMeeting(JsonObject e, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("presentations");
        o.add("timeslots", timeslot(e, s(m, "timeslotId")));
        o.add("persons", persons(arr(m, "persons"), s(e, "eventId")));
        return o;
    }

    JsonObject presentation(JsonObject e, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("utcOffset", e.get("utcOffset"));
        o.add("persons", persons(arr(p, "persons"), s(e, "eventId")));
        JsonArray dl = new JsonArray();
        arr(p, "dlNodes").forEach(id -> dl.add(nodeOut(nodes.get(id.getAsString()))));
        o.add("dlNodes", dl);
        return o;
    }

    // --- binders ---

    JsonObject binderOut(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("items");
        o.remove("owner");
        o.addProperty("binderObjectCount", arr(b, "items").size());
        return o;
    }

    JsonObject binderItem(JsonObject b, JsonObject item) {
        JsonObject o = item.deepCopy();
        JsonObject n = nodes.get(s(item, "objectId"));
        o.addProperty("binderId", s(b, "binderId"));
        o.addProperty("parentId", s(n, "parentId"));
        o.addProperty("addedBy", s(b, "owner"));
        o.add("dlNode", nodeOut(n));
        return o;
    }
}

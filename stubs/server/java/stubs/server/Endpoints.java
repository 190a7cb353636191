// Stand-in for the restaurant's back-end (its PHP scripts): reads endpoints.txt, where each
// NAME.php is a list of steps (parameterised SQL and the JSON keys its results go under), checks
// every statement against the schema at start-up, and runs a request's steps in one transaction.
// The format is described at the top of endpoints.txt.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Endpoints {
    static final String RESOURCE = "stubs/server/endpoints.txt";
    private static final Pattern KEY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Pattern OUT_HEAD = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*(?:\\(\\s*(rows|pivot|value|object)\\s*\\))?");

    private final Map<String, Endpoint> all = new LinkedHashMap<>();

    private Endpoints() { }

    Endpoint get(String name) { return all.get(name); }

    /** Parses endpoints.txt and prepares every statement once, so a mistake stops the start-up. */
    static Endpoints load(Connection db) throws IOException {
        Endpoints e = new Endpoints();
        List<String> errors = new ArrayList<>();
        InputStream in = Endpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) throw new IOException(RESOURCE + " is not on the class path");
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
        }
        List<Endpoint> current = new ArrayList<>();
        Step step = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).replace("\t", "    ");
            int no = i + 1;
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (!line.startsWith(" ")) {                       // NAME.php [OTHER.php ...] [# note]
                step = null;
                current = new ArrayList<>();
                int hash = t.indexOf('#');
                String names = (hash < 0 ? t : t.substring(0, hash)).trim();
                Endpoint shared = new Endpoint(no, names);
                for (String name : names.split("\\s+")) {
                    if (!name.endsWith(".php")) errors.add("line " + no + ": an endpoint line names NAME.php: " + t);
                    else if (e.all.containsKey(name)) errors.add("line " + no + ": " + name + " is declared twice");
                    else e.all.put(name, shared);
                }
                current.add(shared);
            } else if (line.startsWith("  ") && !line.startsWith("   ")) {   // a step: head: body
                int colon = t.indexOf(':');
                if (current.isEmpty() || colon < 0) {
                    errors.add("line " + no + ": a step is `  head: body` under a NAME.php line");
                    step = null;
                    continue;
                }
                step = new Step(no, t.substring(0, colon).trim(), t.substring(colon + 1).trim());
                current.get(0).steps.add(step);
            } else if (step != null) {                          // continuation of the step's body
                step.body = step.body.isEmpty() ? t : step.body + "\n" + t;
            } else {
                errors.add("line " + no + ": indented text outside a step");
            }
        }
        for (Endpoint ep : new java.util.LinkedHashSet<>(e.all.values())) {
            for (Step s : ep.steps) {
                String err = s.compile();
                if (err == null && s.sql != null) {
                    try (PreparedStatement p = db.prepareStatement(s.sql.jdbc)) {
                        p.getParameterMetaData();
                    } catch (SQLException x) {
                        err = x.getMessage().split("\n")[0];
                    }
                }
                if (err != null) errors.add("line " + s.line + " (" + s.head + "): " + err);
            }
        }
        if (!errors.isEmpty()) throw new IllegalStateException(RESOURCE + ":\n  " + String.join("\n  ", errors));
        return e;
    }

    enum Kind { EXEC, SET, REFUSE, EACH, JAVA, OUT }

    static final class Step {
        final int line;
        final String head;
        String body;
        Kind kind;
        String key;          // SET: variable; OUT: JSON key
        String mode;         // OUT: rows | pivot | value | object
        List<String> lists;  // EACH
        Sql sql;
        String literal;      // OUT literal JSON, REFUSE answer

        Step(int line, String head, String body) {
            this.line = line;
            this.head = head;
            this.body = body;
        }

        /** Works out the step's kind from its head; returns an error or null. */
        String compile() {
            String[] w = head.split("\\s+", 2);
            switch (w[0]) {
                case "exec": kind = Kind.EXEC; break;
                case "refuse": kind = Kind.REFUSE; break;
                case "java": kind = Kind.JAVA; break;
                case "set":
                    kind = Kind.SET;
                    if (w.length < 2 || !KEY.matcher(w[1].trim()).matches()) return "`set NAME:` needs a name";
                    key = w[1].trim();
                    break;
                case "each":
                    kind = Kind.EACH;
                    if (w.length < 2) return "`each LIST[, LIST...]:` needs parameter names";
                    lists = new ArrayList<>();
                    for (String n : w[1].split(",")) {
                        if (!KEY.matcher(n.trim()).matches()) return "bad list name " + n;
                        lists.add(n.trim());
                    }
                    break;
                default:
                    Matcher m = OUT_HEAD.matcher(head);
                    if (!m.matches()) return "unknown step `" + head + "`";
                    kind = Kind.OUT;
                    key = m.group(1);
                    mode = m.group(2) == null ? "rows" : m.group(2);
            }
            String b = body.trim();
            if (b.isEmpty()) return "empty step";
            if (kind == Kind.JAVA) {
                if (!Handlers.ALL.containsKey(b)) return "no Java handler named " + b + " in Handlers";
                return null;
            }
            if (kind == Kind.REFUSE) {
                int arrow = b.lastIndexOf("=>");
                if (arrow < 0) return "`refuse: SQL => JSON` needs the answer after =>";
                literal = b.substring(arrow + 2).trim();
                b = b.substring(0, arrow).trim();
            }
            if (kind == Kind.OUT && isLiteral(b)) {
                literal = b;
                return null;
            }
            sql = Sql.of(b);
            return null;
        }

        private static boolean isLiteral(String b) {
            char c = b.charAt(0);
            return c == '{' || c == '[' || c == '"' || c == '-' || Character.isDigit(c)
                    || b.equals("true") || b.equals("false") || b.equals("null");
        }
    }

    static final class Endpoint {
        final int line;
        final String names;
        final List<Step> steps = new ArrayList<>();

        Endpoint(int line, String names) {
            this.line = line;
            this.names = names;
        }

        /** Runs the steps in order in one transaction and returns the JSON answer. */
        String run(Connection db, Map<String, Object> params) {
            Call c = new Call(db, params);
            try {
                for (Step s : steps) {
                    switch (s.kind) {
                        case EXEC: c.run(s.sql, c.params); break;
                        case SET: c.params.put(s.key, c.run(s.sql, c.params)); break;
                        case REFUSE:
                            if (!c.query(s.sql, c.params).isEmpty()) {
                                db.rollback();
                                return s.literal;
                            }
                            break;
                        case EACH: each(c, s); break;
                        case JAVA: Handlers.ALL.get(s.body.trim()).run(c); break;
                        case OUT: c.out.put(s.key, s.literal != null ? new Json.Raw(s.literal) : output(c, s)); break;
                    }
                }
                db.commit();
                StringBuilder b = new StringBuilder();
                Json.write(b, c.out);
                return b.toString();
            } catch (SQLException | RuntimeException e) {
                try { db.rollback(); } catch (SQLException ignored) { }
                System.err.println("stand-in server: " + names + " (endpoints.txt line " + line + ") failed: " + e);
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("success", 0);
                for (Step s : steps) {
                    if (s.kind == Kind.OUT && !s.key.equals("success") && (s.mode.equals("rows") || s.mode.equals("pivot"))) {
                        err.put(s.key, new ArrayList<>());
                    }
                }
                err.put("error", String.valueOf(e.getMessage()).split("\n")[0]);
                StringBuilder b = new StringBuilder();
                Json.write(b, err);
                return b.toString();
            }
        }

        private static Object output(Call c, Step s) throws SQLException {
            List<Map<String, Object>> rows = c.query(s.sql, c.params);
            switch (s.mode) {
                case "value": {
                    if (rows.isEmpty()) return null;
                    Object v = rows.get(0).values().iterator().next();
                    return v instanceof Number || v == null ? v : Json.text(v);
                }
                case "object": return rows.isEmpty() ? null : texts(rows.get(0));
                case "pivot": {
                    List<Object> one = new ArrayList<>();
                    if (rows.isEmpty()) return one;
                    Map<String, Object> obj = new LinkedHashMap<>();
                    for (Map<String, Object> r : rows) {
                        Object[] kv = r.values().toArray();
                        obj.put(String.valueOf(kv[0]), kv.length > 1 ? Json.text(kv[1]) : null);
                    }
                    one.add(obj);
                    return one;
                }
                default: {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> r : rows) list.add(texts(r));
                    return list;
                }
            }
        }

        private static Map<String, Object> texts(Map<String, Object> row) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : row.entrySet()) m.put(e.getKey(), Json.text(e.getValue()));
            return m;
        }

        private static void each(Call c, Step s) throws SQLException {
            List<List<String>> items = new ArrayList<>();
            int n = 0;
            for (String name : s.lists) {
                List<String> l = Call.list(c.param(name));
                items.add(l);
                n = Math.max(n, l.size());
            }
            for (int i = 0; i < n; i++) {
                Map<String, Object> p = new LinkedHashMap<>(c.params);
                for (int k = 0; k < s.lists.size(); k++) {
                    String item = i < items.get(k).size() ? items.get(k).get(i) : "";
                    p.put(s.lists.get(k), item);
                    String[] f = Call.fields(item);
                    for (int j = 0; j < f.length; j++) p.put(s.lists.get(k) + "_" + (j + 1), f[j]);
                }
                c.run(s.sql, p);
            }
        }
    }

    /** SQL with :name parameters, turned into JDBC ? placeholders. */
    static final class Sql {
        final String jdbc;
        final List<String> names;

        private Sql(String jdbc, List<String> names) {
            this.jdbc = jdbc;
            this.names = names;
        }

        static Sql of(String text) {
            StringBuilder out = new StringBuilder();
            List<String> names = new ArrayList<>();
            int n = text.length();
            for (int i = 0; i < n; i++) {
                char ch = text.charAt(i);
                if (ch == '\'' || ch == '"') {                 // literal or quoted name: copy as is
                    int j = i + 1;
                    while (j < n && !(text.charAt(j) == ch && (j + 1 >= n || text.charAt(j + 1) != ch))) {
                        j += text.charAt(j) == ch ? 2 : 1;
                    }
                    out.append(text, i, Math.min(n, j + 1));
                    i = j;
                } else if (ch == '-' && i + 1 < n && text.charAt(i + 1) == '-') {   // comment to end of line
                    int j = text.indexOf('\n', i);
                    if (j < 0) j = n;
                    i = j - 1;
                } else if (ch == ':' && i + 1 < n && Character.isJavaIdentifierStart(text.charAt(i + 1))
                        && (i == 0 || text.charAt(i - 1) != ':')) {
                    int j = i + 1;
                    while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_')) j++;
                    names.add(text.substring(i + 1, j));
                    out.append('?');
                    i = j - 1;
                } else {
                    out.append(ch);
                }
            }
            return new Sql(out.toString(), names);
        }
    }

    /**
     * One request being served: its parameters (request values as strings, plus what `set` steps
     * and handlers add), the transaction's connection and the JSON keys written so far. Java
     * handlers (see {@link Handlers}) get this object.
     */
    static final class Call {
        final Connection db;
        final Map<String, Object> params;
        final Map<String, Object> out = new LinkedHashMap<>();

        Call(Connection db, Map<String, Object> params) {
            this.db = db;
            this.params = params;
        }

        /** A request parameter or variable as text; "" when absent or NULL. */
        String param(String name) {
            Object v = params.get(name);
            return v == null ? "" : Json.text(v);
        }

        /** Puts a key into the JSON answer (a List/Map of texts, a String, a Number). */
        void out(String key, Object value) { out.put(key, value); }

        /** Rows of a :named query with the call's parameters (plus extra name, value pairs). */
        List<Map<String, Object>> rows(String sql, Object... extra) throws SQLException {
            return query(Sql.of(sql), with(extra));
        }

        /** First column of the first row, or null. */
        Object value(String sql, Object... extra) throws SQLException {
            List<Map<String, Object>> r = rows(sql, extra);
            return r.isEmpty() ? null : r.get(0).values().iterator().next();
        }

        /** Runs a :named statement: an INSERT gives the new row's key (null if none), others the count. */
        Object exec(String sql, Object... extra) throws SQLException {
            return run(Sql.of(sql), with(extra));
        }

        private Map<String, Object> with(Object[] extra) {
            if (extra.length == 0) return params;
            Map<String, Object> p = new LinkedHashMap<>(params);
            for (int i = 0; i + 1 < extra.length; i += 2) p.put(String.valueOf(extra[i]), extra[i + 1]);
            return p;
        }

        /**
         * The items of a list the app sends: a Java list's text "[a, b, c]" or "a,b,c"; an empty
         * value is an empty list.
         */
        static List<String> list(String value) {
            String v = value == null ? "" : value.trim();
            if (v.startsWith("[") && v.endsWith("]")) v = v.substring(1, v.length() - 1).trim();
            if (v.isEmpty()) return new ArrayList<>();
            List<String> items = new ArrayList<>();
            for (String s : v.split(",")) items.add(s.trim());
            return items;
        }

        /** The fields of one item joined with the app's separators "=@#=", "+#@" or "@#=". */
        static String[] fields(String item) {
            return item.split("=@#=|\\+#@|@#=", -1);
        }

        List<Map<String, Object>> query(Sql sql, Map<String, Object> p) throws SQLException {
            try (PreparedStatement ps = db.prepareStatement(sql.jdbc)) {
                bind(ps, sql, p);
                return read(ps);
            }
        }

        /** Runs a prepared query; its rows, keyed by column label. */
        static List<Map<String, Object>> read(PreparedStatement ps) throws SQLException {
            List<Map<String, Object>> out = new ArrayList<>();
            try (ResultSet r = ps.executeQuery()) {
                ResultSetMetaData m = r.getMetaData();
                while (r.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int c = 1; c <= m.getColumnCount(); c++) row.put(m.getColumnLabel(c), r.getObject(c));
                    out.add(row);
                }
            }
            return out;
        }

        /** A query gives its first value; an INSERT its generated key (or null); others the count. */
        Object run(Sql sql, Map<String, Object> p) throws SQLException {
            String verb = sql.jdbc.trim().split("\\s+", 2)[0].toUpperCase();
            if (verb.equals("SELECT") || verb.equals("WITH") || verb.equals("VALUES") || verb.equals("TABLE")) {
                List<Map<String, Object>> r = query(sql, p);
                return r.isEmpty() ? null : r.get(0).values().iterator().next();
            }
            try (PreparedStatement ps = db.prepareStatement(sql.jdbc, Statement.RETURN_GENERATED_KEYS)) {
                bind(ps, sql, p);
                int count = ps.executeUpdate();
                if (verb.equals("INSERT")) {
                    try (ResultSet k = ps.getGeneratedKeys()) {
                        return k.next() ? k.getObject(1) : null;
                    }
                }
                return count;
            }
        }

        private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");
        private static final Pattern DATE = Pattern.compile(
                "(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?(?:\\.\\d+)?"
                + "|(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");

        /**
         * Binds by name. Text goes where the statement expects it: a number where a number is
         * expected ("" or non-numbers become NULL, as MySQL finds no row for them), a date where a
         * date is expected (yyyy-MM-dd, dd/MM/yyyy, dd-MM-yyyy, with an optional time).
         */
        static void bind(PreparedStatement ps, Sql sql, Map<String, Object> p) throws SQLException {
            ParameterMetaData md = null;
            try { md = ps.getParameterMetaData(); } catch (SQLException ignored) { }
            for (int i = 0; i < sql.names.size(); i++) {
                String name = sql.names.get(i);
                Object v = p.containsKey(name) ? p.get(name) : "";
                int type = Types.VARCHAR;
                if (md != null) {
                    try { type = md.getParameterType(i + 1); } catch (SQLException ignored) { }
                }
                if (v == null) {
                    ps.setNull(i + 1, type);
                } else if (!(v instanceof String)) {
                    ps.setObject(i + 1, v);
                } else {
                    String s = (String) v;
                    switch (type) {
                        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                        case Types.DECIMAL: case Types.NUMERIC: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                            String t = s.trim();
                            if (NUMBER.matcher(t).matches()) ps.setBigDecimal(i + 1, new BigDecimal(t.startsWith("+") ? t.substring(1) : t));
                            else ps.setNull(i + 1, type);
                            break;
                        case Types.BOOLEAN: case Types.BIT:
                            String b = s.trim().toLowerCase();
                            if (b.isEmpty()) ps.setNull(i + 1, type);
                            else ps.setBoolean(i + 1, b.equals("1") || b.equals("true") || b.equals("yes") || b.equals("y"));
                            break;
                        case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                            String d = s.trim();
                            Matcher m = DATE.matcher(d);
                            if (d.isEmpty()) ps.setNull(i + 1, type);
                            else if (!m.matches()) ps.setString(i + 1, d);
                            else ps.setString(i + 1, isoDate(m, type == Types.DATE));
                            break;
                        default:
                            ps.setString(i + 1, s);
                    }
                }
            }
        }

        private static String isoDate(Matcher m, boolean dateOnly) {
            boolean ymd = m.group(1) != null;
            String y = ymd ? m.group(1) : m.group(9);
            String mo = ymd ? m.group(2) : m.group(8);
            String d = ymd ? m.group(3) : m.group(7);
            String hh = ymd ? m.group(4) : m.group(10);
            String mi = ymd ? m.group(5) : m.group(11);
            String ss = ymd ? m.group(6) : m.group(12);
            String date = y + "-" + pad(mo) + "-" + pad(d);
            if (dateOnly) return date;
            return date + " " + (hh == null ? "00" : pad(hh)) + ":" + (mi == null ? "00" : mi) + ":" + (ss == null ? "00" : ss);
        }

        private static String pad(String s) { return s.length() == 1 ? "0" + s : s; }
    }

    @Override
    public String toString() { return "endpoints " + Arrays.toString(all.keySet().toArray()); }
}

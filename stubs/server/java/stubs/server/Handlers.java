// Stand-in for the restaurant's back-end (the parts of its PHP scripts that loop over a list the
// app sends joined with its separators): short Java steps that endpoints.txt calls as `java: NAME`.
package stubs.server;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Java steps for endpoints.txt. A handler gets the {@link Endpoints.Call} of the request, in the
 * same transaction as the endpoint's other steps: {@code c.param("name")}, {@code c.set(name,
 * value)} (a variable later steps bind as :name), {@code Call.list(text)} and
 * {@code Call.fields(item)} to split the app's lists, {@code c.rows/value/exec(":named SQL",
 * extraName, extraValue, ...)}, and {@code c.out(key, value)} for the answer. Use one only when
 * `each` (a statement run once per item, with :LIST_1, :LIST_2 ... bound to the item's fields)
 * is not enough. Register it below under the name the endpoint's `java:` step gives.
 */
final class Handlers {
    interface Handler {
        void run(Endpoints.Call c) throws SQLException;
    }

    static final Map<String, Handler> ALL = new LinkedHashMap<>();

    private Handlers() { }
}

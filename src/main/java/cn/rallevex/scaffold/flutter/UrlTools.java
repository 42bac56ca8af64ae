package cn.rallevex.scaffold.flutter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query part of a page url.
 */
public class UrlTools {

    /**
     * Returns the query parameters of the url ("a?k1=v1&k2=v2") by name, values as written (not
     * decoded); a url without a query gives an empty map. A value runs to the next '&', so it may
     * itself hold '='.
     */
    public static Map<String, String> urlRequest(String url) {
        Map<String, String> params = new HashMap<>();
        // A null url is handled like a url without a query.
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String[] pairs = url.substring(start + 1).split("&");
        for (String pair : pairs) {
            // Skips empty pieces, as from "a?&k=v" or a trailing '&'.
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // A name without '=' maps to an empty value.
                params.put(pair, "");
            } else {
                // A repeated name keeps its last value: "a?k=1&k=2" gives k=2.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}

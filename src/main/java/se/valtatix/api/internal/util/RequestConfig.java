/*
 * Immutable set of request parameters, built once from varargs and queried with has.
 */
package se.valtatix.api.internal.util;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The set of optional parts a request asks the API to include.
 */
public class RequestConfig {

    /**
     * Built with no parameters, so has returns false for every value, ALL included.
     */
    public static final RequestConfig ABBREVIATED = new RequestConfig();

    private final Set<RequestParam> params;

    public RequestConfig(RequestParam... params) {
        // EnumSet drops duplicates, so passing CONTACT twice stores it once.
        EnumSet<RequestParam> set = EnumSet.noneOf(RequestParam.class);
        // A null array or null entries are skipped, leaving a config that behaves like
        // ABBREVIATED.
        if (params != null) {
            for (RequestParam param : params) {
                if (param != null) {
                    set.add(param);
                }
            }
        }
        this.params = Collections.unmodifiableSet(set);
    }

    public boolean has(RequestParam param) {
        // ALL is not expanded: a config holding only ALL returns false for has(CONTACT).
        return params.contains(param);
    }

    public enum RequestParam {
        ALL,
        CONTACT,
        LIVE,
        SETTINGS,
        STATISTICS,
        APPS
    }
}

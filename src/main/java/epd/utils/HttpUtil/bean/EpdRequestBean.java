/*
 * Carries a url, a parameter map and a callback from a Builder into an immutable holder; the
 * builder's setters chain, and build() checks nothing, so any field may still be unset.
 */
package epd.utils.HttpUtil.bean;

import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

/** One platform request for EpdRequestClient: url, parameters and callback. */
public class EpdRequestBean {

    private final String url;
    /**
     * The same map object as the builder's, not a copy, so parameters added through the builder
     * after build() show up here too. It is a HashMap, so iteration order is not insertion order.
     */
    private final Map<String, String> requestParams;
    private final EpdRequestCallback callback;

    private EpdRequestBean(Builder builder) {
        url = builder.url;
        requestParams = builder.params;
        callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public EpdRequestCallback getCallback() {
        return callback;
    }

    public static class Builder {

        private String url;
        private final Map<String, String> params = new HashMap<>();
        private EpdRequestCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Adds these parameters to the ones given so far. */
        public Builder params(Map<String, String> params) {
            // A null map is skipped; for a key already present the later value wins, so
            // params(a=1) followed by params({a=2}) leaves a=2.
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder params(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder callback(EpdRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public EpdRequestBean build() {
            return new EpdRequestBean(this);
        }
    }
}

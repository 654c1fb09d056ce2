// Stand-in for the maker's core library class EfunCommand, which can't be had.
package com.talnora.core.task.command.abstracts;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.io.IOException;
import java.util.Map;

/** A login server request, run off the main thread by EfunCommandExecute. */
public abstract class EfunCommand {

    private String commandMsg;
    private String language;
    private String preferredUrl;
    private String sparedUrl;
    private EfunCommandCallBack callback;
    protected String response;
    protected byte[] rawResponseData;

    /** Does the request (blocking) and sets the response; called on a worker thread. */
    public abstract void execute() throws Exception;

    /**
     * POSTs the form params to preferredUrl + path, or to sparedUrl + path when that fails, and
     * keeps the body as the response and its bytes as the raw response data.
     */
    protected void postForm(String path, Map<String, String> params) throws IOException {
        IOException failure = new IOException("no login url set for " + path);
        String[] bases = {preferredUrl, sparedUrl};
        for (int i = 0; i < bases.length; i++) {
            String base = bases[i];
            if (EfunStringUtil.isEmpty(base) || (i == 1 && base.equals(preferredUrl))) {
                continue;
            }
            try {
                byte[] data = HttpRequest.postForBytes(join(base, path), params);
                rawResponseData = data;
                response = new String(data, "UTF-8");
                return;
            } catch (IOException e) {
                EfunLogUtil.logE("request failed: " + join(base, path), e);
                failure = e;
            }
        }
        throw failure;
    }

    private static String join(String base, String path) {
        if (EfunStringUtil.isEmpty(path)) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    public String getResponse() {
        return response;
    }

    public byte[] getRawResponseData() {
        return rawResponseData;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }
}

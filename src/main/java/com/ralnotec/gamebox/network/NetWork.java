/*
 * Maps each server call to a path under HttpUrl.URL_RELEASE plus its parameters. The public
 * methods pass name and value pairs either to get, which puts them in the query, or to post, which
 * sends them as a form. Both hand the request to the shared OkHttpClientManager, whose callback
 * type decides how the answer is parsed. One lazily created instance serves the whole app.
 */
package com.ralnotec.gamebox.network;

import com.ralnotec.gamebox.domain.AllSearchResult;
import com.ralnotec.gamebox.domain.Appointment;
import com.ralnotec.gamebox.domain.ApponintResult;
import com.ralnotec.gamebox.domain.GameDetail;
import com.ralnotec.gamebox.domain.ImgResult;
import com.ralnotec.gamebox.domain.LoginResult;
import com.ralnotec.gamebox.domain.NewDownloadBean;
import com.ralnotec.gamebox.domain.OldServerResult;
import com.ralnotec.gamebox.domain.UpdateResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call the app makes to its server, each on HttpUrl.URL_RELEASE.
 */
public class NetWork {

    private static NetWork mInstance;

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized NetWork getInstance() {
        if (mInstance == null) {
            mInstance = new NetWork();
        }
        return mInstance;
    }

    /**
     * Asks path with the given name and value pairs as its query.
     */
    private void get(String path, OkHttpClientManager.ResultCallback<?> callback, String... params) {
        // This is okhttp3's own HttpUrl, named in full because this package has a class of the
        // same name; HttpUrl.get throws when the base plus path is not a valid URL.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(HttpUrl.URL_RELEASE + path).newBuilder();
        // params must alternate name and value; for example, ("gid", "7", "imei", "x") adds
        // gid=7&imei=x. An odd count runs past the array on the last name.
        for (int i = 0; i < params.length; i += 2) {
            // addQueryParameter percent-encodes both name and value; a null value adds the name
            // with no value.
            url.addQueryParameter(params[i], params[i + 1]);
        }
        // The URL is fully built and encoded here, so OkHttpClientManager receives a plain string.
        OkHttpClientManager.getInstance().getAsyn(url.build().toString(), callback);
    }

    /**
     * Posts the given name and value pairs as a form to path.
     */
    private void post(String path, OkHttpClientManager.ResultCallback<?> callback, String... params) {
        // This is a HashMap, so the form's field order is not kept, and a repeated name keeps only
        // its last value.
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        OkHttpClientManager.getInstance().postAsyn(HttpUrl.URL_RELEASE + path, form, callback);
    }

    /**
     * Asks for the splash image for this phone type.
     */
    public void requestImg(String phoneType, OkHttpClientManager.ResultCallback<ImgResult> callback) {
        get("img", callback, "phonetype", phoneType);
    }

    /**
     * Sends the push registration details; the answer is taken as a raw string.
     */
    public void getJpushUrl(String registrationId, String type, String alias, String tag, OkHttpClientManager.ResultCallback<String> callback) {
        get("jpush", callback, "registration_id", registrationId, "type", type, "alias", alias, "tag", tag);
    }

    /**
     * Asks for the newest version for this agent and phone type.
     */
    public void getUpdateUrl(String agentId, String phoneType, OkHttpClientManager.ResultCallback<UpdateResult> callback) {
        get("update", callback, "agent", agentId, "phonetype", phoneType);
    }

    /**
     * Takes no parameters and returns the whole search list.
     */
    public void requestAllSearchUrl(OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        get("allsearch", callback);
    }

    /**
     * The name is sent as typed; the server does the matching.
     */
    public void requestSearchUrl(String name, OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        get("search", callback, "name", name);
    }

    /**
     * The imei and phone type go along with the gid.
     */
    public void getGameDetailsUrl(String gid, String imei, String phoneType, OkHttpClientManager.ResultCallback<GameDetail> callback) {
        get("game", callback, "gid", gid, "imei", imei, "phonetype", phoneType);
    }

    /**
     * Reserves the game for this phone type and agent; the answer's status tells a new reservation
     * from an earlier one.
     */
    public void setAppointmentUrl(String phoneType, String agentId, String gid, OkHttpClientManager.ResultCallback<ApponintResult> callback) {
        get("appoint", callback, "phonetype", phoneType, "agent", agentId, "gid", gid);
    }

    /**
     * Asks for the game's download address for this agent.
     */
    public void requestDownLoadUriNew(String gid, String agentId, OkHttpClientManager.ResultCallback<NewDownloadBean> callback) {
        get("download", callback, "gid", gid, "agent", agentId);
    }

    /**
     * Asks for the upcoming games for this phone type.
     */
    public void getAppointmentListUrl(String phoneType, OkHttpClientManager.ResultCallback<Appointment> callback) {
        get("appointments", callback, "phonetype", phoneType);
    }

    /**
     * An empty gid asks the new servers of every game.
     */
    public void getNewServerUrl(String gid, OkHttpClientManager.ResultCallback<OldServerResult> callback) {
        get("newservers", callback, "gid", gid);
    }

    /**
     * part is "gifts", "news" or "comments": the lines of that part of a game.
     */
    public void getGamePartUrl(String part, String gid, OkHttpClientManager.ResultCallback<List<String>> callback) {
        get(part, callback, "gid", gid);
    }

    /**
     * Posted rather than queried, so the comment text travels in the body; the answer is taken as
     * a plain string.
     */
    public void postComment(String gid, String uid, String content, OkHttpClientManager.ResultCallback<String> callback) {
        post("comment", callback, "gid", gid, "uid", uid, "content", content);
    }

    /**
     * The name and password go in the form body, not in the URL.
     */
    public void login(String username, String password, OkHttpClientManager.ResultCallback<LoginResult> callback) {
        post("login", callback, "username", username, "password", password);
    }
}

/*
 * Sends a create, update or delete request for one profile to the app's REST API on a background
 * thread. doInBackground gets the auth token from the app, then dispatches on the type given at
 * construction to one of three request methods. Each method builds an OkHttp request with the
 * token and API version headers and runs it synchronously. On a 2xx reply it parses the JSON:
 * result.success true sets the outcome to OK, and any profiles array is handed to the app.
 * Subclasses read the outcome through getResult.
 */
package com.pelmeza.client.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.pelmeza.client.PelmezaApp;
import com.pelmeza.client.parseddata.Profile;

import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateProfileTask extends AsyncTask<String, Void, Profile> {

    public enum ProfileTaskReturnType {
        NO_TOKEN, NO_CONNECTION, OK, FAILED
    }

    /**
     * Chooses the request doInBackground sends: CREATE sends POST, UPDATE sends PUT and DELETE
     * sends DELETE.
     */
    public enum ProfileTaskType {
        CREATE, UPDATE, DELETE
    }

    private final ProfileTaskType type;
    /**
     * Set to NO_TOKEN when no auth token exists, and to OK when the reply body has result.success
     * true. It stays null in every other case, such as an IOException, a non-2xx status or a
     * JSONException.
     */
    private ProfileTaskReturnType result;
    private final Profile profile;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * All three requests share this profile, and createProfile mutates it by setting its id.
     */
    protected UpdateProfileTask(Profile profile, ProfileTaskType type) {
        this.profile = profile;
        this.type = type;
    }

    /**
     * Only meaningful after doInBackground has run, because the request methods write the value.
     */
    protected ProfileTaskReturnType getResult() {
        return result;
    }

    public ProfileTaskType getType() {
        return type;
    }

    /**
     * PUTs the whole profile as serialized by Gson. A profile with no id goes to /default_profile,
     * and one with id 42 goes to /profiles/42. The same profile object is returned whatever the
     * outcome, so callers must check getResult to learn whether the server accepted it.
     */
    protected Profile updateProfile(String token) {
        PelmezaApp app = PelmezaApp.getInstance();
        OkHttpClient client = app.getHttpClient();

        final String url;

        if (null == profile.getId()) {
            url = String.format(Locale.US, "%s/default_profile", app.getApiUrl());
        } else {
            url = String.format(Locale.US, "%s/profiles/%s", app.getApiUrl(), profile.getId());
        }

        ResponseBody body = null;

        try {
            Gson gson = new Gson();
            String json = gson.toJson(profile, Profile.class);

            RequestBody body2 = RequestBody.create(JSON_MEDIA_TYPE, json);
            Request.Builder build = new Request.Builder();
            build.url(url);
            build.header("Content-Language", "en-US");
            build.header("Content-Type", "application/json");
            build.header("X-Auth-Token", token);
            build.header("Accept-Version", app.getApiVersion());
            build.method("PUT", body2);

            // execute() blocks, which is acceptable because this runs from doInBackground. An
            // IOException is logged and leaves result unset.
            Response response = client.newCall(build.build()).execute();
            body = response.body();

            if (response.isSuccessful()) {

                try {
                    JSONObject json2 = new JSONObject(response.body().string());

                    // If response contains result property
                    if (json2.has("result")) {
                        JSONObject result2 = json2.getJSONObject("result");

                        // If contains success field and was set to true.
                        if (result2.has("success") && result2.getBoolean("success")) {
                            result = ProfileTaskReturnType.OK;
                        }
                    }

                    // The profiles array is passed to app.setProfiles even when success is false
                    // or absent, so app state can change on a rejected request.
                    if (json2.has("profiles")) {
                        JSONArray profileJSONArray = json2.getJSONArray("profiles");
                        app.setProfiles(profileJSONArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.i("UpdateProfileTask", "onUpdate: " + e.getMessage());
        } finally {
            // Closes the body on every path, including exceptions thrown during the call or while
            // parsing.
            if (null != body) {
                body.close();
            }
        }

        return profile;
    }

    /**
     * POSTs the profile to /profiles. On success, result.profileId becomes the profile's id, so a
     * later UPDATE or DELETE of the same object targets /profiles/{id}. The profile is returned
     * whether or not the call succeeded.
     */
    protected Profile createProfile(String token) {
        PelmezaApp app = PelmezaApp.getInstance();
        OkHttpClient client = app.getHttpClient();
        final String url = String.format(Locale.US, "%s/profiles", app.getApiUrl());
        ResponseBody body = null;

        try {
            Gson gson = new Gson();
            String json = gson.toJson(profile, Profile.class);

            RequestBody body2 = RequestBody.create(JSON_MEDIA_TYPE, json);
            Request.Builder build = new Request.Builder();
            build.url(url);
            build.header("Content-Language", "en-US");
            build.header("Content-Type", "application/json");
            build.header("X-Auth-Token", token);
            build.header("Accept-Version", app.getApiVersion());
            build.method("POST", body2);

            Response response = client.newCall(build.build()).execute();
            body = response.body();

            if (response.isSuccessful()) {

                try {
                    JSONObject json2 = new JSONObject(body.string());
                    // Do not reuse resp.body() after this point
                    response.body().close();

                    // If response contains result property
                    if (json2.has("result")) {
                        JSONObject result2 = json2.getJSONObject("result");

                        // If contains success field and was set to true.
                        if (result2.has("success") && result2.getBoolean("success")) {

                            result = ProfileTaskReturnType.OK;
                            // result is already OK at this point. If profileId is missing,
                            // getString throws JSONException, which leaves the id unset and skips
                            // the profiles refresh below, but keeps OK.
                            String profileId = result2.getString("profileId");
                            profile.setId(profileId);
                        }
                    }
                    if (json2.has("profiles")) {
                        JSONArray profileJSONArray = json2.getJSONArray("profiles");
                        app.setProfiles(profileJSONArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.i("UpdateProfileTask", "onCreate: " + e.getMessage());
        } finally {
            if (null != body) {
                body.close();
            }
        }

        return profile;
    }

    /**
     * Sends DELETE to /profiles/{id} with no body. Unlike the other two methods, it returns the
     * profile only when a 2xx body parses as JSON (even if success is false). It returns null on a
     * network error, a non-2xx status or bad JSON.
     */
    protected Profile deleteProfile(String token) {
        PelmezaApp app = PelmezaApp.getInstance();
        OkHttpClient client = app.getHttpClient();
        final String url = String.format(Locale.US, "%s/profiles/%s", app.getApiUrl(), profile.getId());
        ResponseBody body = null;
        try {
            Request.Builder build = new Request.Builder();
            build.url(url);
            build.header("Content-Language", "en-US");
            build.header("Content-Type", "application/json");
            build.header("X-Auth-Token", token);
            build.header("Accept-Version", app.getApiVersion());
            build.method("DELETE", (RequestBody) null);

            Response response = client.newCall(build.build()).execute();
            body = response.body();

            if (response.isSuccessful()) {

                try {
                    JSONObject json2 = new JSONObject(body.string());
                    // Do not reuse resp.body() after this point
                    response.body().close();

                    // If response contains result property
                    if (json2.has("result")) {
                        JSONObject result2 = json2.getJSONObject("result");

                        // If contains success field and was set to true.
                        if (result2.has("success") && result2.getBoolean("success")) {
                            result = ProfileTaskReturnType.OK;
                        }
                    }
                    if (json2.has("profiles")) {
                        JSONArray profileJSONArray = json2.getJSONArray("profiles");
                        PelmezaApp.getInstance().setProfiles(profileJSONArray);
                    }

                    return profile;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Log.i("UpdateProfileTask", "onDelete: " + e.getMessage());
        } finally {
            if (null != body) {
                body.close();
            }
        }

        return null;
    }

    /**
     * params are ignored because the token comes from the app. A null token ends the task with
     * NO_TOKEN before any network call.
     */
    @Override
    protected Profile doInBackground(String... params) {

        String token = PelmezaApp.getInstance().getAuthToken();

        if (null == token) {
            result = ProfileTaskReturnType.NO_TOKEN;
            return null;
        }

        switch (type) {
            case CREATE:
                return createProfile(token);

            case DELETE:
                return deleteProfile(token);

            case UPDATE:
                return updateProfile(token);
        }

        return null;
    }


}

package app.task;

import android.os.AsyncTask;

import helpers.EmailHasher;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.HttpClientProvider;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UnauthorizedConfigTask extends AsyncTask<String, Void, Boolean> {

    public static final MediaType FORM_MEDIA_TYPE
            = MediaType.get("application/x-www-form-urlencoded");

    private final ApiV1                         api;
    private final AuthenticationTokenRepository tokenRepository;
    private final HttpClientProvider            httpClient;
    private final PelmezaClient                  client;
    private final String                        encodedDeviceId;
    private final int                           apiVersion;
    private final String                        platform;
    private final String                        build;

    public UnauthorizedConfigTask(final int apiVersion,
                                  final String platform,
                                  final String build,
                                  final ApiV1 api,
                                  final PelmezaClient client,
                                  final HttpClientProvider httpClient,
                                  final AuthenticationTokenRepository tokenRepository) {
        super();

        this.encodedDeviceId = EmailHasher.urlEncode(client.getDeviceIdValue());
        this.apiVersion      = apiVersion;
        this.platform        = platform;
        this.build           = build;
        this.api             = api;
        this.client          = client;
        this.httpClient      = httpClient;
        this.tokenRepository = tokenRepository;
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        if (!client.isNetworkConnected()) {
            return false;
        }

        final String token = tokenRepository.getToken();
        if (token == null) {
            return false;
        }

        ResponseBody body = null;
        try {
            final OkHttpClient client = this.httpClient.getClient();

            String body_content = "platform=Android";
            body_content += "&platformInfo=" + EmailHasher.urlEncode(platform.replaceAll("\\s", ""));
            body_content += "&build=" + EmailHasher.urlEncode(build);
            body_content += "&apiVer=" + apiVersion;
            body_content += "&id=" + encodedDeviceId;

            final String url = api.getBaseUrl() + "/device/information";

            final Request.Builder builder    = new Request.Builder();
            final RequestBody     reqbody    = RequestBody.create(FORM_MEDIA_TYPE, body_content);
            final Request         request    =
                    builder.url(url)
                            .addHeader("Content-Language", "en-US")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("X-Auth-Token", token)
                            .addHeader("Accept-Version", Integer.toString(7))
                            .post(reqbody)
                            .build();
            final Call            okcall     = client.newCall(request);
            final Response        resp       = okcall.execute();
            final boolean         successful = resp.isSuccessful();
            body = resp.body();
            return successful;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (body != null) {
                body.close();
            }
        }

        return false;
    }
}

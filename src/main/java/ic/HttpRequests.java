/*
 * Each method builds an ApiRequest inside Single.create, so nothing is sent until subscription,
 * and every new subscription sends a fresh request. The emitter is wired to the request: Volley's
 * response listener feeds onSuccess and its error listener feeds onError. setCancellable links
 * disposal to request.cancel before the request joins the shared queue of
 * BaseApplication.instance.
 */
package ic;

import android.util.Pair;

import com.android.volley.Request;
import com.bravano.vvportal.BaseApplication;

import java.util.Map;

import app.json.ApiRequest;
import app.json.ApiResult;
import io.reactivex.Single;

/**
 * The Rx form of an ApiClient request: the request is queued when the Single is subscribed, and
 * disposing it cancels the request. Success carries the reply together with the params that were
 * sent, as ApiCallback.onSuccess does. Results arrive where Volley delivers them, on the main thread,
 * as the subscribers expect: they show them without switching threads.
 */
public final class HttpRequests {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private HttpRequests() {
    }

    public static Single<Pair<String, Map<String, String>>> request(String url, Map<String, String> params) {
        return Single.<Pair<String, Map<String, String>>>create(emitter -> {
            // Success pairs the reply with the same params map instance that was handed in.
            ApiRequest request = new ApiRequest(Request.Method.POST, url,
                    response -> emitter.onSuccess(new Pair<>(response, params)),
                    emitter::onError, params);
            // The cancel hook is registered before queueing, so a dispose that comes right after
            // addToQueue still reaches the request.
            emitter.setCancellable(request::cancel);
            BaseApplication.instance.addToQueue(request);
        });
    }

    /** Sends an ApiParams-built request: its url, signed params and file parts (multipart). */
    public static Single<Pair<String, Map<String, String>>> requestResult(ApiResult apiResult) {
        return Single.<Pair<String, Map<String, String>>>create(emitter -> {
            ApiRequest request = new ApiRequest(Request.Method.POST, apiResult.getUrl(),
                    response -> emitter.onSuccess(new Pair<>(response, apiResult.getBody())),
                    emitter::onError, apiResult.getBody());
            // File parts are attached before the request is queued, so they are in place whenever
            // Volley picks it up.
            request.setFiles(apiResult.getFiles());
            emitter.setCancellable(request::cancel);
            BaseApplication.instance.addToQueue(request);
        });
    }

    /** The reply text only; with no params the url is fetched with a GET. */
    public static Single<String> requestString(String url, Map<String, String> params) {
        return Single.<String>create(emitter -> {
            // A null params map picks GET. Any map, even an empty one, picks POST.
            ApiRequest request = new ApiRequest(params == null ? Request.Method.GET : Request.Method.POST, url,
                    emitter::onSuccess, emitter::onError, params);
            emitter.setCancellable(request::cancel);
            BaseApplication.instance.addToQueue(request);
        });
    }
}

/*
 * Intercepts every WebView resource request and either answers it itself or returns null so
 * WebView loads the resource normally. shouldInterceptRequest builds a header map holding
 * X-Frame-Options: DENY and picks a handler by URL scheme. Data URLs go to handleDataUrlRequest,
 * which decodes Base64 payloads in memory. Every other scheme goes to handleHttpUrlRequest, which
 * fetches GET requests over HttpURLConnection. Cookies are shared with WebView through the
 * CookieManager singleton: they are read before the fetch and written back from Set-Cookie
 * response headers.
 */
package com.lanbedex.dm.core.ui.webview;

import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMWebViewClient extends WebViewClient {

    private final String TAG = "DM-DMWebViewClient";

    /**
     * WebView calls this for each resource request on a background thread, so the blocking fetch
     * below does not run on the UI thread; a null result means WebView loads the resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Set FRAME-OPTIONS
        Map<String, String> responseHeader = new HashMap<>();
        // The same map is attached to decoded data responses and to HTTP error responses, and is
        // also copied onto the outgoing request as request properties.
        responseHeader.put("X-Frame-Options", "DENY");

        if ("data".equals(request.getUrl().getScheme())) {
            return handleDataUrlRequest(request, responseHeader);
        } else {
            return handleHttpUrlRequest(request, responseHeader);
        }
    }

    private WebResourceResponse handleDataUrlRequest(WebResourceRequest request, Map<String, String> responseHeader) {
        String uri = request.getUrl().toString();
        // Only a payload marked ";base64" before the first comma is decoded here; any other data
        // URL is handed back to WebView to load itself.
        int idx = uri.indexOf(',');
        // When the comma sits fewer than seven characters in, idx - 7 is negative and
        // regionMatches returns false, so the URL is handed back too; the match ignores case, so
        // ";BASE64" also passes.
        if (idx < 0 || !uri.regionMatches(true, idx - 7, ";base64", 0, 7)) {
            return null;
        }
        // Everything after the first comma is the payload, e.g. data:text/html;base64,<payload>
        // yields <payload>.
        String base64 = uri.substring(idx + 1);
        byte[] decoded;
        try {
            decoded = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Not Base64: hand the URL back to WebView to load itself.
            return null;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(decoded);
        // The declared media type is not parsed: each decoded payload is served as text/html in
        // UTF-8 with status 200 and the X-Frame-Options header.
        return new WebResourceResponse("text/html", "UTF-8", 200, "OK", responseHeader, bis);
    }

    private WebResourceResponse handleHttpUrlRequest(WebResourceRequest request, Map<String, String> responseHeader) {
        // Declared outside the try so the catch block can disconnect it after a failure.
        HttpURLConnection connection = null;
        try {
            // The request body is not available here, so only GET requests are fetched.
            if (!"GET".equalsIgnoreCase(request.getMethod())) {
                return null;
            }
            String urlString = request.getUrl().toString();
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            // Schemes whose connection is not HTTP or HTTPS, such as file, are left to WebView.
            if (!(urlConnection instanceof HttpURLConnection)) {
                return null;
            }
            connection = (HttpURLConnection) urlConnection;

            // WebView's own request headers are copied first, so the server sees the headers the
            // page would have sent.
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Cookies come from WebView's store for this URL, so the fetch carries the same
            // cookies WebView would send.
            String cookie = CookieManager.getInstance().getCookie(urlString);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }

            for (Map.Entry<String, String> entry : responseHeader.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // getContentType is the first call that needs the response, so it connects and sends
            // the request; every request property must be set before this line, since
            // HttpURLConnection rejects changes after connecting.
            String contentType = connection.getContentType();
            // Each Set-Cookie value is stored back into WebView's cookie store for this URL, so
            // later loads and later fetches carry it.
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            if (setCookies != null) {
                for (String setCookie : setCookies) {
                    CookieManager.getInstance().setCookie(urlString, setCookie);
                }
            }
            String mimeType = null;
            String encoding = null;

            // Example: "text/html; charset=UTF-8" splits into "text/html" and "charset=UTF-8",
            // giving mimeType text/html and encoding UTF-8; with no charset part encoding stays
            // null, and with no Content-Type both stay null.
            if (contentType != null) {
                String[] parts = contentType.split(";");
                mimeType = parts[0].trim();
                for (String part : parts) {
                    part = part.trim();
                    if (part.startsWith("charset=")) {
                        encoding = part.substring(8);
                        break;
                    }
                }
            }

            // Statuses 400 through 599 are answered with the server's error body and real status
            // so the page sees the error; only this path attaches the header map.
            int status = connection.getResponseCode();
            if (status >= 400 && status <= 599) {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream == null) {
                    // getErrorStream can return null when there is no error body, so an empty
                    // stream is used instead.
                    errorStream = new ByteArrayInputStream(new byte[0]);
                }
                String reason = connection.getResponseMessage();
                // WebResourceResponse rejects a null or empty reason phrase, so a blank or missing
                // one becomes "Error".
                if (reason == null || reason.trim().isEmpty()) {
                    reason = "Error";
                }
                return new WebResourceResponse(mimeType, encoding, status, reason, responseHeader, errorStream);
            }
            InputStream inputStream = connection.getInputStream();
            // The three-argument constructor sets no status or headers; the connection is left
            // open because WebView reads the body from this stream.
            return new WebResourceResponse(mimeType, encoding, inputStream);

        } catch (IOException e) {
            // Any I/O failure, including a malformed URL (MalformedURLException is an
            // IOException), is logged, and the request falls back to WebView's own loading.
            Log.e(TAG, "Error: " + e.getMessage(), e);
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}

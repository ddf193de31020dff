/*
 * Sends the settings requests for a Configurator. The fetch methods GET, optionally with the
 * configurator's credentials, and return the response text; the send overloads narrow down to one
 * POST without credentials. All requests go through execute, which builds a new client for each
 * request, applies the shared static SSL context when SSL is on, and turns any status outside
 * 200–299 into an IOException. toRequestBody builds the form bodies that send posts.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Base of the clients that read and write the device's settings over HTTP.
 */
class BaseHttpClient {

    private final Configurator configurator;

    BaseHttpClient(Configurator configurator) {
        this.configurator = configurator;
    }

    // The device's web service: port 8080, or 51443 over SSL.
    String getBaseUrl() {
        return configurator.useSsl ? "https://" + configurator.getHost() + ":51443"
                : "http://" + configurator.getHost() + ":8080";
    }

    /**
     * GETs the url and gives the response text.
     *
     * @param authenticate whether to send the configurator's user name and password
     */
    String fetch(String url, boolean authenticate) throws IOException, URISyntaxException {
        // new URI throws URISyntaxException for a malformed url before any request is made.
        return execute(new HttpGet(new URI(url)), authenticate);
    }

    /**
     * GETs the url with the parameters added to its query and gives the response text.
     */
    String fetch(String url, NameValuePair[] parameters, boolean authenticate) throws IOException, URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        for (NameValuePair parameter : parameters) {
            // addParameter appends and encodes each pair, and repeated names are kept as repeated
            // query parameters.
            builder.addParameter(parameter.getName(), parameter.getValue());
        }
        return execute(new HttpGet(builder.build()), authenticate);
    }

    void send(String url, String body) throws IOException {
        // This overload sends no headers and passes the form content type and a null charset,
        // which the last overload turns into UTF-8.
        send(url, new Header[0], body);
    }

    void send(String url, Header[] headers, String body) throws IOException {
        send(url, headers, body, ContentType.APPLICATION_FORM_URLENCODED.getMimeType(), null);
    }

    /**
     * POSTs the body with the headers.
     *
     * @param contentType the body's MIME type
     * @param charset the body's charset, or null for UTF-8
     */
    void send(String url, Header[] headers, String body, String contentType, Charset charset) throws IOException {
        HttpPost post = new HttpPost(url);
        for (Header header : headers) {
            post.addHeader(header);
        }
        post.setEntity(new StringEntity(body, ContentType.create(contentType, charset != null ? charset : StandardCharsets.UTF_8)));
        // A POST never carries credentials, and its response text is dropped, but a status outside
        // 200–299 still throws.
        execute(post, false);
    }

    // Form-encodes the properties as name=value pairs joined by '&'.
    String toRequestBody(Properties properties) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        // stringPropertyNames has no defined order, so {a=1, b=x y} may give "a=1&b=x+y" or
        // "b=x+y&a=1", because URLEncoder writes a space as "+".
        for (String name : properties.stringPropertyNames()) {
            // The '&' goes only between pairs; empty properties give an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(properties.getProperty(name), "UTF-8"));
        }
        return body.toString();
    }

    // Sends the request as ConfigTransfer does and gives the response text; a status other than 2xx is an error.
    private String execute(HttpRequestBase request, boolean authenticate) throws IOException {
        HttpClientBuilder builder = HttpClients.custom();
        // Credentials are set only when both the user name and the password are non-null, and they
        // apply to every scope.
        if (authenticate && configurator.userName != null && configurator.password != null) {
            CredentialsProvider creds = new BasicCredentialsProvider();
            creds.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(configurator.userName, configurator.password));
            builder.setDefaultCredentialsProvider(creds);
        }
        if (configurator.useSsl) {
            // Configurator.sslContext is static, so setting it affects every SSL request; while it
            // is null the JVM default context is used.
            SSLContext sslContext = Configurator.sslContext;
            if (sslContext == null) {
                try {
                    sslContext = SSLContext.getDefault();
                } catch (NoSuchAlgorithmException e) {
                    throw new IOException(e.getMessage(), e);
                }
            }
            builder.setSSLSocketFactory(new SSLConnectionSocketFactory(sslContext, new NoopHostnameVerifier()));
        }

        // Each request gets its own client, so no connections are reused between calls.
        CloseableHttpClient client = builder.build();
        try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // The body is read before the status is checked, so the entity is always consumed; a
            // response with no entity gives an empty text.
            String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            // A 404, for example, becomes an IOException naming the URI and the status line, and
            // the body text is lost.
            if (statusCode < 200 || statusCode >= 300) {
                throw new IOException(request.getURI() + ": " + response.getStatusLine());
            }
            return text;
        } finally {
            // The finally block releases the request and closes the client on both the normal and
            // the failing path.
            request.releaseConnection();
            client.close();
        }
    }
}

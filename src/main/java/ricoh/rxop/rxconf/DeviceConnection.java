/*
 * Logs in to a device's web pages and makes the settings objects. newCookieStore posts the login
 * form through request and returns the cookies it collected; later requests that pass the same
 * store send the session cookie back. The host is used exactly as given, including any ":port".
 * Each getter creates a new object, so nothing is cached between calls.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Connection to a device's web pages. It logs in with the user name and
 * password it is given and hands out the objects for the device's settings.
 */
public class DeviceConnection {
	boolean secure;
	String host;
	private final String userName;
	private final String password;

	/**
	 * Create a connection to a device.
	 * 
	 * @param host host name or address of the device, optionally followed by
	 *            {@code :port}
	 * @param secure {@code true} to use HTTPS, {@code false} for HTTP
	 * @param userName user name to log in with
	 * @param password password to log in with
	 */
	public DeviceConnection(String host, boolean secure, String userName, String password) {
		this.host = host;
		this.secure = secure;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Reads the device's IPv4 settings.
	 * 
	 * @throws IOException
	 */
	public IPv4Settings getIPv4Settings() throws IOException {
		// Every call creates a new IPv4Settings, so two calls give two separate objects for the
		// same device.
		return new IPv4Settings(this, null);
	}

	/**
	 * Reads the device's date and time settings.
	 * 
	 * @throws IOException
	 */
	public DateTimeSettings getDateTimeSettings() throws IOException {
		return new DateTimeSettings(this, null);
	}

	/**
	 * Reads the device's administrator authentication settings.
	 * 
	 * @throws IOException
	 */
	public AdminAuthSettings getAdminAuthSettings() throws IOException {
		return new AdminAuthSettings(this, null);
	}

	/**
	 * Reads the device's SNMP settings.
	 * 
	 * @throws IOException
	 */
	public SnmpSettings getSnmpSettings() throws IOException {
		return new SnmpSettings(this, null);
	}

	/**
	 * Logs in to the device and gives the cookie store holding the session
	 * cookie it sets. A wrong user name or password is not detected here: the
	 * device then answers with its login page and sets no cookie, so the
	 * settings pages read with this store are the login page again.
	 * 
	 * @throws IOException
	 */
	CookieStore newCookieStore() throws IOException {
		// A new store per call means each login starts without old cookies and gets its own
		// session.
		CookieStore cookies = new BasicCookieStore();
		// Both values are URL-encoded, so a password "a&b" is sent as "a%26b" and cannot split the
		// form; because the body is not null, this is a POST.
		request(secure, (secure ? "https://" : "http://") + host + "/login", cookies,
				"userid=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
		return cookies;
	}

	/**
	 * Sends one request to the device with the given cookies.
	 * 
	 * @param secure whether the url is an HTTPS one
	 * @param body form data to POST, or {@code null} to GET the url
	 * @return the response text (UTF-8 unless the response names its charset)
	 * @throws IOException on a failed request or a status other than 2xx
	 */
	String request(boolean secure, String url, CookieStore cookies, String body) throws IOException {
		HttpRequestBase request;
		// A null body selects GET; any other value, including an empty one, is posted as a UTF-8
		// form.
		if (body == null) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(body, ContentType.create("application/x-www-form-urlencoded", StandardCharsets.UTF_8)));
			request = post;
		}
		HttpClientContext context = HttpClientContext.create();
		// The context carries the caller's store, so cookies set by the response are stored there
		// and sent with later requests that use the same store.
		context.setCookieStore(cookies);

		// A default client is created and closed for each request, so the cookie store is the only
		// thing shared between calls.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpResponse response = client.execute(request, context);
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check, and a response with no entity gives an
			// empty string.
			String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (statusCode < 200 || statusCode >= 300) {
				throw new IOException(url + ": " + response.getStatusLine());
			}
			return text;
		} finally {
			client.close();
		}
	}
}

/*
 * Stand-in for the networked office device (not the device itself): a small HTTP server on
 * 127.0.0.1 that serves the device's login page and its IPv4, date/time, administrator
 * authentication and SNMP pages.  It keeps each page's settings in memory, renders the pages
 * from them and takes the settings classes' form posts.  Pages other than login answer with
 * the login page unless the request carries the session cookie that a good login sets.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInDevice
{
  static final String LOGIN_PAGE =
    "<html><body><form action=\"/login\" method=\"post\">"
    + "<input name=\"userid\"><input name=\"password\" type=\"password\"></form></body></html>";

  private final HttpServer server;
  private final String userName;
  private final String password;
  private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

  public final IPv4Page ipv4 = new IPv4Page();
  public final DateTimePage dateTime = new DateTimePage();
  public final AdminAuthPage adminAuth = new AdminAuthPage();
  public final SnmpPage snmp = new SnmpPage();

  /**
   * Starts the stand-in on 127.0.0.1.
   * @param port the port, or 0 for a free one.
   */
  public StandInDevice(int port, String aUserName, String aPassword) throws IOException
  {
    userName = aUserName;
    password = aPassword;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/login", this::login);
    for (final Page page : new Page[] { ipv4, dateTime, adminAuth, snmp })
    {
      for (String path : page.paths())
      {
        server.createContext(path, exchange -> serve(page, exchange));
      }
    }
    server.start();
  }

  public int port()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void login(HttpExchange exchange) throws IOException
  {
    Map<String, List<String>> form = form(read(exchange));
    if (userName.equals(first(form, "userid")) && password.equals(first(form, "password")))
    {
      String session = UUID.randomUUID().toString();
      sessions.add(session);
      exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
      reply(exchange, "<html><body>logged in</body></html>");
      return;
    }
    reply(exchange, LOGIN_PAGE);
  }

  private void serve(Page page, HttpExchange exchange) throws IOException
  {
    String path = exchange.getRequestURI().getPath();
    String body = read(exchange);
    if (!loggedIn(exchange))
    {
      reply(exchange, LOGIN_PAGE);
    }
    else if ("POST".equals(exchange.getRequestMethod()))
    {
      String answer;
      synchronized (page)
      {
        answer = page.post(path, form(body));
      }
      reply(exchange, answer);
    }
    else
    {
      String answer;
      synchronized (page)
      {
        answer = page.render(path);
      }
      reply(exchange, answer);
    }
  }

  private boolean loggedIn(HttpExchange exchange)
  {
    List<String> cookies = exchange.getRequestHeaders().get("Cookie");
    if (cookies == null)
    {
      return false;
    }
    for (String header : cookies)
    {
      for (String cookie : header.split(";"))
      {
        String[] pair = cookie.trim().split("=", 2);
        if (pair.length == 2 && pair[0].equals("session") && sessions.contains(pair[1]))
        {
          return true;
        }
      }
    }
    return false;
  }

  private static String read(HttpExchange exchange) throws IOException
  {
    InputStream in = exchange.getRequestBody();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; )
    {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange exchange, String text) throws IOException
  {
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
    exchange.sendResponseHeaders(200, data.length);
    OutputStream out = exchange.getResponseBody();
    out.write(data);
    out.close();
  }

  /**
   * Parses a form post (application/x-www-form-urlencoded); a name may come more than once.
   */
  static Map<String, List<String>> form(String body) throws IOException
  {
    Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
    for (String field : body.split("&"))
    {
      if (field.isEmpty())
      {
        continue;
      }
      String[] pair = field.split("=", 2);
      String name = URLDecoder.decode(pair[0], "UTF-8");
      String value = pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "";
      if (!form.containsKey(name))
      {
        form.put(name, new ArrayList<String>());
      }
      form.get(name).add(value);
    }
    return form;
  }

  /**
   * The first value posted under a name, or null.
   */
  static String first(Map<String, List<String>> form, String name)
  {
    List<String> values = form.get(name);
    return values == null ? null : values.get(0);
  }

  /**
   * Starts the stand-in: {@code port [userName password]} (default admin / password).
   */
  public static void main(String[] args) throws IOException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    String user = args.length > 2 ? args[1] : "admin";
    String pass = args.length > 2 ? args[2] : "password";
    StandInDevice device = new StandInDevice(port, user, pass);
    System.out.println("Stand-in device on http://127.0.0.1:" + device.port() + " (user " + user + ")");
  }
}

/*
 * Part of the stand-in device (see StandInDevice): its IPv4 settings page.
 */
package device;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IPv4Page extends Page
{
  static final String READ_PATH = "/network/ipv4.html";
  static final String SET_PATH = "/network/ipv4set.cgi";

  // The check boxes of the page; every other setting is a text field.
  private static final List<String> CHECKBOXES = Arrays.asList(
    "dhcp", "autoIp", "domainAuto", "ddns", "pingReply", "dnsAuto", "lpr", "ftp", "rsh", "ipp",
    "diprint", "ssdp", "wsd", "llmnr", "bonjour", "keepAlive", "rawPrint");

  /**
   * The settings held, in page order, by form field name; check boxes hold "true" or "false".
   * dnsServer1..3 are shown as one field "dnsServer" each, or, while dnsAuto is set, as the
   * servers obtained by DHCP.
   */
  public final Map<String, String> settings = new LinkedHashMap<String, String>();

  // Read only: the interface the page is for, and the token a post must send back.
  private final String interfaceName = "ethernet";
  private final String token = UUID.randomUUID().toString();

  public IPv4Page()
  {
    String[] seed = {
      "hostName", "office-mfp", "dhcp", "false", "autoIp", "false", "ipAddr", "192.0.2.10",
      "subnetMask", "255.255.255.0", "gateway", "192.0.2.1", "domainAuto", "false", "ddns", "true",
      "domainName", "example.com", "winsPrimary", "192.0.2.20", "pingReply", "true",
      "winsSecondary", "192.0.2.21", "scopeId", "", "dnsAuto", "false", "dnsServer1", "192.0.2.53",
      "dnsServer2", "192.0.2.54", "dnsServer3", "198.51.100.53", "lpr", "true", "ftp", "true",
      "rsh", "false", "ipp", "true", "diprint", "true", "ssdp", "false", "wsd", "true", "llmnr", "false",
      "bonjour", "true", "keepAlive", "true", "keepAliveTime", "15", "rawPrint", "true" };
    for (int i = 0; i < seed.length; i += 2)
    {
      settings.put(seed[i], seed[i + 1]);
    }
  }

  String[] paths()
  {
    return new String[] { READ_PATH, SET_PATH };
  }

  String render(String path)
  {
    boolean dnsAuto = "true".equals(settings.get("dnsAuto"));
    StringBuilder page = new StringBuilder("<html><body><h1>IPv4</h1>\n<form action=\"" + SET_PATH + "\" method=\"post\">\n");
    page.append("<input type=\"hidden\" name=\"interfaceName\" value=\"" + interfaceName + "\">\n");
    page.append("<input type=\"hidden\" name=\"token\" value=\"" + token + "\">\n<table>\n");
    for (Map.Entry<String, String> setting : settings.entrySet())
    {
      String name = setting.getKey();
      String value = setting.getValue();
      if (name.startsWith("dnsServer") && dnsAuto)
      {
        page.append("<tr><th>DHCP DNS Server " + name.substring(9) + "</th><td>" + value + "</td></tr>\n");
      }
      else if (name.startsWith("dnsServer"))
      {
        page.append("<tr><th>DNS Server " + name.substring(9) + "</th><td><input type=\"text\" name=\"dnsServer\" value=\"" + value + "\"></td></tr>\n");
      }
      else if (CHECKBOXES.contains(name))
      {
        page.append("<tr><th>" + name + "</th><td><input type=\"checkbox\" name=\"" + name + "\"" + ("true".equals(value) ? " checked" : "") + "></td></tr>\n");
      }
      else
      {
        page.append("<tr><th>" + name + "</th><td><input type=\"text\" name=\"" + name + "\" value=\"" + value + "\"></td></tr>\n");
      }
    }
    return page.append("</table></form></body></html>\n").toString();
  }

  /**
   * Takes the settings posted with the page's token: check boxes come as "true"/"false" or "1"/"0",
   * the DNS servers as three "dnsServer" fields, which are kept only while dnsAuto is off.  A post
   * without the token changes nothing.
   */
  String post(String path, Map<String, List<String>> form)
  {
    if (!token.equals(StandInDevice.first(form, "token")))
    {
      return render(path);
    }
    for (Map.Entry<String, String> setting : settings.entrySet())
    {
      String value = StandInDevice.first(form, setting.getKey());
      if (value != null)
      {
        boolean checked = "true".equals(value) || "1".equals(value);
        setting.setValue(CHECKBOXES.contains(setting.getKey()) ? String.valueOf(checked) : value);
      }
    }
    List<String> servers = form.get("dnsServer");
    if (servers != null && !"true".equals(settings.get("dnsAuto")))
    {
      for (int i = 0; i < servers.size() && i < 3; i++)
      {
        settings.put("dnsServer" + (i + 1), servers.get(i));
      }
    }
    return render(path);
  }
}

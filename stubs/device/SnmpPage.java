/*
 * Part of the stand-in device (see StandInDevice): its Snmp settings page.
 * The general switches come first, then one table row per community.  A post changes the
 * settings only when it carries the page's token; it holds all ten community slots, and the
 * slots with an empty name drop out.
 */
package device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SnmpPage extends Page
{
  static final String READ_PATH = "/network/snmp.html";
  static final String SET_PATH = "/network/snmpApply.cgi";
  static final int SLOTS = 10;

  private static final String[] SWITCHES = { "snmp", "v1", "v2", "v3", "permitV1V2", "authTrap", "coldStartTrap", "linkTrap" };
  /** Per community, after its name and access type: check boxes, then text fields. */
  private static final String[] COMMUNITY_SWITCHES = { "commV1", "commV2", "commV3" };
  private static final String[] COMMUNITY_FIELDS = { "commAddress", "commIPv6", "commHost", "commPort" };

  /** The form token the page carries; null leaves it out of the page. */
  public String token = UUID.randomUUID().toString();
  /** One map per community row: field name (commName, commAccess, commV1, ...) to value. */
  public final List<Map<String, String>> communities = new ArrayList<Map<String, String>>();
  private final Map<String, Boolean> settings = new LinkedHashMap<String, Boolean>();

  SnmpPage()
  {
    for (String name : SWITCHES)
    {
      settings.put(name, !name.equals("v3") && !name.equals("permitV1V2") && !name.equals("linkTrap"));
    }
    communities.add(community("public", "readOnly", "true", "true", "false", "0.0.0.0", "::", "", "162"));
    communities.add(community("netadmin", "readWrite", "false", "true", "false", "192.0.2.20", "2001:db8::20", "", "162"));
    communities.add(community("alerts", "trap", "true", "true", "false", "198.51.100.7", "::", "nms.example.com", "10162"));
  }

  private static Map<String, String> community(String... values)
  {
    Map<String, String> community = new LinkedHashMap<String, String>();
    community.put("commName", values[0]);
    community.put("commAccess", values[1]);
    for (int i = 0; i < COMMUNITY_SWITCHES.length; i++)
    {
      community.put(COMMUNITY_SWITCHES[i], values[2 + i]);
    }
    for (int i = 0; i < COMMUNITY_FIELDS.length; i++)
    {
      community.put(COMMUNITY_FIELDS[i], values[2 + COMMUNITY_SWITCHES.length + i]);
    }
    return community;
  }

  String[] paths()
  {
    return new String[] { READ_PATH, SET_PATH };
  }

  String render(String path)
  {
    StringBuilder page = new StringBuilder("<html><body><h1>SNMP</h1>"
      + "<form action=\"" + SET_PATH + "\" method=\"post\">");
    if (token != null)
    {
      page.append("<input type=\"hidden\" name=\"token\" value=\"" + token + "\">");
    }
    for (String name : SWITCHES)
    {
      page.append("<p><input type=\"checkbox\" name=\"" + name + "\"" + (settings.get(name) ? " checked" : "")
        + "> " + name + "</p>");
    }
    page.append("<table><tr><th>Community</th><th>Access</th><th>v1</th><th>v2</th><th>v3</th>"
      + "<th>Manager</th><th>Manager IPv6</th><th>Manager host</th><th>Port</th></tr>");
    for (Map<String, String> community : communities)
    {
      page.append("<tr class=\"community\"><td><input name=\"commName\" value=\"" + community.get("commName") + "\"></td>"
        + "<td class=\"access\">" + community.get("commAccess") + "</td>");
      for (String name : COMMUNITY_SWITCHES)
      {
        page.append("<td><input type=\"checkbox\" name=\"" + name + "\""
          + ("true".equals(community.get(name)) ? " checked" : "") + "></td>");
      }
      for (String name : COMMUNITY_FIELDS)
      {
        page.append("<td><input name=\"" + name + "\" value=\"" + community.get(name) + "\"></td>");
      }
      page.append("</tr>");
    }
    return page.append("</table></form></body></html>").toString();
  }

  String post(String path, Map<String, List<String>> form)
  {
    if (SET_PATH.equals(path) && token != null && token.equals(StandInDevice.first(form, "token")))
    {
      for (String name : SWITCHES)
      {
        String value = StandInDevice.first(form, name);
        if (value != null)
        {
          settings.put(name, value.equals("true"));
        }
      }
      List<String> names = form.get("commName");
      if (names != null)
      {
        communities.clear();
        for (int i = 0; i < names.size() && i < SLOTS; i++)
        {
          if (names.get(i).isEmpty())
          {
            continue;
          }
          Map<String, String> community = new LinkedHashMap<String, String>();
          community.put("commName", names.get(i));
          community.put("commAccess", slot(form, "commAccess", i));
          for (String name : COMMUNITY_SWITCHES)
          {
            community.put(name, String.valueOf("true".equals(StandInDevice.first(form, name + "_" + (i + 1)))));
          }
          for (String name : COMMUNITY_FIELDS)
          {
            community.put(name, slot(form, name, i));
          }
          communities.add(community);
        }
      }
    }
    return render(path);
  }

  /**
   * The value posted for a community slot: the slot-th value of a name that each slot sends once.
   */
  private static String slot(Map<String, List<String>> form, String name, int slot)
  {
    List<String> values = form.get(name);
    return values == null || slot >= values.size() ? "" : values.get(slot);
  }
}

/*
 * Part of the stand-in device (see StandInDevice): its administrator authentication page.
 * Each administrator has a switch (must it log in) and check boxes for the settings its login
 * guards.  A post changes the settings only when it carries the page's token and current
 * revision; each accepted post raises the revision.
 */
package device;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdminAuthPage extends Page
{
  static final String READ_PATH = "/adminAuth.html";
  static final String SET_PATH = "/adminAuthSet.cgi";

  /** Per administrator: its switch, then its check boxes. */
  private static final String[][] ADMINS = {
    { "accountAdmin", "accountAdminAddressBook" },
    { "deviceAdmin", "deviceAdminTray", "deviceAdminTimers", "deviceAdminCounters", "deviceAdminInterface",
      "deviceAdminTransfer", "deviceAdminMaintenance", "deviceAdminGeneral" },
    { "networkAdmin", "networkAdminInterface", "networkAdminTransfer", "networkAdminSecurity" },
    { "documentAdmin", "documentAdminStorage" }
  };

  private final Map<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
  private final String token = UUID.randomUUID().toString();
  private int revision = 1;

  AdminAuthPage()
  {
    for (String[] admin : ADMINS)
    {
      for (String name : admin)
      {
        settings.put(name, Boolean.FALSE);
      }
    }
    for (String name : new String[] { "accountAdmin", "accountAdminAddressBook", "deviceAdmin", "deviceAdminTimers",
      "deviceAdminCounters", "deviceAdminInterface", "deviceAdminMaintenance", "deviceAdminGeneral",
      "networkAdminInterface", "networkAdminTransfer", "documentAdminStorage" })
    {
      settings.put(name, Boolean.TRUE);
    }
  }

  String[] paths()
  {
    return new String[] { READ_PATH, SET_PATH };
  }

  String render(String path)
  {
    StringBuilder page = new StringBuilder("<html><body><h1>Administrator Authentication</h1>"
      + "<form action=\"" + SET_PATH + "\" method=\"post\">"
      + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\">"
      + "<input type=\"hidden\" name=\"revision\" value=\"" + revision + "\">");
    for (String[] admin : ADMINS)
    {
      boolean on = settings.get(admin[0]);
      page.append("<p><select name=\"" + admin[0] + "\">"
        + "<option value=\"true\"" + (on ? " selected" : "") + ">On</option>"
        + "<option value=\"false\"" + (on ? "" : " selected") + ">Off</option></select></p>");
      for (int i = 1; i < admin.length; i++)
      {
        page.append("<p><input type=\"checkbox\" name=\"" + admin[i] + "\"" + (settings.get(admin[i]) ? " checked" : "")
          + "> " + admin[i] + "</p>");
      }
    }
    return page.append("</form></body></html>").toString();
  }

  String post(String path, Map<String, List<String>> form)
  {
    if (SET_PATH.equals(path) && token.equals(StandInDevice.first(form, "token"))
      && String.valueOf(revision).equals(StandInDevice.first(form, "revision")))
    {
      for (String[] admin : ADMINS)
      {
        settings.put(admin[0], "true".equals(StandInDevice.first(form, admin[0])));
        for (int i = 1; i < admin.length; i++)
        {
          settings.put(admin[i], form.containsKey(admin[i]));
        }
      }
      revision++;
    }
    return render(path);
  }
}

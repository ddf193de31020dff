/*
 * Part of the stand-in device (see StandInDevice): its DateTime settings page.
 */
package device;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DateTimePage extends Page
{
  static final String PAGE = "/settings/datetime";
  static final String APPLY = "/settings/datetime/apply";

  /** When set, the page shows this error (a test hook). */
  public String error;

  private final String token = UUID.randomUUID().toString();
  private LocalDate date = LocalDate.of(2024, 5, 7);
  private LocalTime time = LocalTime.of(13, 5, 9);
  private boolean clock24 = true;
  private String timeZone = "CET";
  private String timeServer = "192.0.2.123";
  private String summerTime = "true";
  private int summerTimeOffset = 1;

  String[] paths()
  {
    return new String[] { PAGE, APPLY };
  }

  String render(String path)
  {
    return page(error);
  }

  /**
   * Takes the form of the apply path: token, date (year-month-day), time (" 24h" or " 12h" glued
   * to hour:minute:second), time zone, time server, summer time and its offset in hours.  A change
   * of the clock (date or time) is only made once the form comes again with confirm=yes.
   */
  String post(String path, Map<String, List<String>> form)
  {
    if (!token.equals(StandInDevice.first(form, "token")))
    {
      return page("The form has expired; load the page again.");
    }
    LocalDate newDate = date;
    LocalTime newTime = time;
    boolean newClock24 = clock24;
    int newOffset;
    try
    {
      String value = StandInDevice.first(form, "date");
      if (value != null)
      {
        String[] part = value.split("-");
        newDate = LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
      }
      value = StandInDevice.first(form, "time");
      if (value != null)
      {
        value = value.trim();
        newClock24 = value.startsWith("24h");
        if (!newClock24 && !value.startsWith("12h"))
        {
          return page("Unknown clock mode: " + value);
        }
        String[] part = value.substring(3).split(":");
        newTime = LocalTime.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
      }
      newOffset = Integer.parseInt(StandInDevice.first(form, "summerTimeOffset"));
    }
    catch (NumberFormatException | ArrayIndexOutOfBoundsException | DateTimeException e)
    {
      return page("Invalid date or time: " + e.getMessage());
    }
    if ((!newDate.equals(date) || !newTime.equals(time)) && !"yes".equals(StandInDevice.first(form, "confirm")))
    {
      return "<html><body><div class=\"confirmBox\">Set the device clock to " + newDate + " " + newTime
        + "?</div><form action=\"" + APPLY + "\" method=\"post\"><input type=\"hidden\" name=\"confirm\" value=\"yes\">"
        + "</form></body></html>";
    }
    date = newDate;
    time = newTime;
    clock24 = newClock24;
    timeZone = StandInDevice.first(form, "timeZone");
    timeServer = StandInDevice.first(form, "timeServer");
    summerTime = StandInDevice.first(form, "summerTime");
    summerTimeOffset = newOffset;
    return page(error);
  }

  private String page(String message)
  {
    StringBuilder html = new StringBuilder("<html><head><title>Date/Time</title></head><body>\n");
    if (message != null)
    {
      html.append("<p class=\"error\">").append(message).append("</p>\n");
    }
    html.append("<form action=\"").append(APPLY).append("\" method=\"post\">\n")
      .append("<input type=\"hidden\" name=\"token\" value=\"").append(token).append("\">\n<table>\n")
      .append("<tr><td>Date</td>").append(field("month", 2, date.getMonthValue())).append("<td>/</td> ")
      .append(field("day", 2, date.getDayOfMonth())).append("<td>/</td> ")
      .append(field("year", 4, date.getYear())).append("</tr>\n")
      .append("<tr><td>Clock</td><td colspan=\"5\"><input type=\"radio\" name=\"clock\" value=\"24\"")
      .append(clock24 ? " checked" : "").append(">24-hour <input type=\"radio\" name=\"clock\" value=\"12\"")
      .append(clock24 ? "" : " checked").append(">12-hour</td></tr>\n")
      .append("<tr><td>Time</td>").append(field("hour", 2, time.getHour())).append("<td>:</td> ")
      .append(field("minute", 2, time.getMinute())).append("<td>:</td> ")
      .append(field("second", 2, time.getSecond())).append("</tr>\n")
      .append("<tr id=\"timeZoneRow\"><td>Time zone</td><td colspan=\"5\"><input type=\"text\" name=\"timeZone\" value=\"")
      .append(timeZone).append("\"></td></tr>\n")
      .append("<tr id=\"timeServerRow\"><td>Time server</td><td colspan=\"5\"><input type=\"text\" name=\"timeServer\" value=\"")
      .append(timeServer).append("\"></td></tr>\n")
      .append("<tr id=\"summerTimeRow\"><td>Summer time</td><td colspan=\"5\"><input type=\"text\" name=\"summerTime\" value=\"")
      .append(summerTime).append("\"> <input type=\"text\" name=\"summerTimeOffset\" value=\"")
      .append(summerTimeOffset).append("\"> hour(s)</td></tr>\n")
      .append("</table></form></body></html>\n");
    return html.toString();
  }

  private static String field(String name, int size, int value)
  {
    return "<td><input type=\"text\" name=\"" + name + "\" size=\"" + size + "\" maxlength=\"" + size + "\" value=\""
      + value + "\"></td>";
  }
}

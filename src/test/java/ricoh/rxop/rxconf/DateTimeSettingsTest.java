/*
 * Checks DateTimeSettings reading, applying and error handling against the StandInDevice. Every
 * read uses a fresh connection, so the values always come from the device.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class DateTimeSettingsTest extends DeviceTestBase
{
  private DateTimeSettings read() throws IOException
  {
    return connect("password").getDateTimeSettings();
  }

  @Test
  void changesDateAndTimeAndReadsThemBack() throws IOException
  {
    DateTimeSettings settings = read();
    assertEquals("2024-05-07", settings.current().get("date"));
    assertEquals("13:05:09 24h", settings.current().get("time"));
    assertEquals("192.0.2.123", settings.current().get("timeServer"));

    Hashtable<String, String> change = new Hashtable<String, String>();
    change.put("date", "2025-01-31");
    change.put("time", "08:30:00 12h");
    settings.apply(change);

    // A new connection reads back the applied date and time. timeZone, which was not part of the
    // change, stays CET.
    Hashtable<?, ?> now = read().current();
    assertEquals("2025-01-31", now.get("date"));
    assertEquals("08:30:00 12h", now.get("time"));
    assertEquals("CET", now.get("timeZone"));
  }

  @Test
  void emptyChangeLeavesTheDeviceUnchanged() throws IOException
  {
    DateTimeSettings settings = read();
    Hashtable<?, ?> before = settings.current();
    settings.apply(new Hashtable<String, String>());
    // An empty change must leave the new reading equal to the one taken before.
    assertEquals(before, read().current());
  }

  @Test
  void errorOnThePageFailsTheRead()
  {
    // Setting an error on the device's date-time page makes getDateTimeSettings fail with an
    // IOException.
    device.dateTime.error = "Clock not available";
    assertThrows(IOException.class, this::read);
  }
}

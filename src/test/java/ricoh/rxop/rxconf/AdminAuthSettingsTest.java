/*
 * Checks AdminAuthSettings against the StandInDevice: it reads the starting switches, applies two
 * changes, reads them back after refresh and prints them. It also checks that a password the
 * device refuses surfaces as an IOException.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AdminAuthSettingsTest extends DeviceTestBase
{
  @Test
  void appliesTwoSwitchesAndReadsThemBack() throws IOException
  {
    AdminAuthSettings auth =
      connect("password").getAdminAuthSettings();
    Hashtable<String, String> expected = auth.current();
    assertEquals("false", expected.get("networkAdmin"));
    assertEquals("true", expected.get("deviceAdminTimers"));

    Hashtable<String, String> change = new Hashtable<String, String>();
    change.put("networkAdmin", "true");
    change.put("deviceAdminTimers", "false");
    auth.apply(change);
    auth.refresh();
    // The expected table is the first reading plus both changes and a revision of "2". Every other
    // key must therefore come back unchanged after a single apply.
    expected.putAll(change);
    expected.put("revision", "2");
    assertEquals(expected, auth.current());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    // System.out is swapped for a buffer and restored in finally, so a failing print cannot leave
    // later tests writing into the buffer.
    System.setOut(new PrintStream(out, true));
    try
    {
      auth.print();
    }
    finally
    {
      System.setOut(console);
    }
    for (Map.Entry<String, String> entry : expected.entrySet())
    {
      // Each entry must appear as "key = value"; the key is passed as the failure message.
      assertTrue(out.toString().contains(entry.getKey() + " = " + entry.getValue()), entry.getKey());
    }
  }

  @Test
  void loginPageWithoutSettingsThrows()
  {
    DeviceConnection connection = connect("wrong");
    assertThrows(IOException.class, connection::getAdminAuthSettings);
  }
}

/*
 * Checks that IPv4Settings changes reach the StandInDevice and are read back, and that a wrong
 * password fails with an IOException.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class IPv4SettingsTest extends DeviceTestBase
{
  @Test
  void appliedValuesAreHeldByTheDeviceAndReadBack() throws IOException
  {
    IPv4Settings settings = connect("password").getIPv4Settings();
    assertEquals("192.0.2.10", settings.current().get("ipAddr"));
    assertEquals("false", settings.current().get("dnsAuto"));

    Hashtable changes = new Hashtable();
    changes.put("ipAddr", "192.0.2.77");
    changes.put("dnsAuto", "true");
    settings.apply(changes);
    // The device's own table is checked before refresh, so the values must already reach the
    // device during apply.
    assertEquals("192.0.2.77", device.ipv4.settings.get("ipAddr"));
    assertEquals("true", device.ipv4.settings.get("dnsAuto"));

    settings.refresh();
    Hashtable current = settings.current();
    assertEquals("192.0.2.77", current.get("ipAddr"));
    assertEquals("true", current.get("dnsAuto"));
    // Keys that were not part of the change keep their earlier device values.
    assertEquals("office-mfp", current.get("hostName"));
    assertEquals("192.0.2.53", current.get("dnsServer1"));
    assertEquals("198.51.100.53", current.get("dnsServer3"));
    // print only has to finish without throwing.
    settings.print();
  }

  @Test
  void wrongPasswordIsRefused()
  {
    DeviceConnection connection = connect("wrong");
    assertThrows(IOException.class, connection::getIPv4Settings);
  }
}

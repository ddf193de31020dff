/*
 * Checks SnmpSettings against the StandInDevice. Plain settings and the community list are read,
 * applied together and read back through new connections. Community rows end at the first one
 * without a name, a null list clears all communities, and a page without its token is refused.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SnmpSettingsTest extends DeviceTestBase
{
  private SnmpSettings read() throws IOException
  {
    return connect("password").getSnmpSettings();
  }

  @Test
  void appliesSettingsAndCommunityListAndReadsThemBack() throws IOException
  {
    SnmpSettings snmp = read();
    Hashtable expected = snmp.current();
    assertEquals("false", expected.get("snmpV3"));
    assertEquals("true", expected.get("authenticationTrap"));
    Hashtable[] communities = snmp.communities();
    // The device starts with three communities: the first is named public and is read-only, and
    // the second is read-write.
    assertEquals(3, communities.length);
    assertEquals("public", communities[0].get("name"));
    assertEquals("readOnly", communities[0].get("access"));
    assertEquals("readWrite", communities[1].get("access"));

    Hashtable change = new Hashtable();
    change.put("snmpV3", "true");
    change.put("linkTrap", "true");
    communities[0].put("name", "office");
    // Copying communities[1] gives the new row every key that a read row has, so the later
    // comparison of whole tables can match.
    Hashtable added = new Hashtable(communities[1]);
    added.put("name", "backup");
    added.put("access", "trap");
    added.put("managerIPv6Address", "2001:db8::99");
    Hashtable[] list = { communities[0], communities[1], communities[2], added };
    // The list is sent in order, so the new row becomes the fourth community.
    snmp.apply(change, list);

    SnmpSettings again = read();
    expected.putAll(change);
    assertEquals(expected, again.current());
    // The communities must come back in the same order with identical entries, including the
    // renamed first one.
    assertEquals(Arrays.asList(list), Arrays.asList(again.communities()));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    System.setOut(new PrintStream(out, true));
    try
    {
      again.print();
    }
    finally
    {
      System.setOut(console);
    }
    // The printed output must include a changed switch, the new community's name and its IPv6
    // manager address.
    assertTrue(out.toString().contains("linkTrap"));
    assertTrue(out.toString().contains("backup"));
    assertTrue(out.toString().contains("2001:db8::99"));
  }

  @Test
  void communityRowsEndWithThePageOrAtAnEmptyName() throws IOException
  {
    Hashtable[] communities = read().communities();
    assertEquals(3, communities.length);
    assertEquals("true", communities[0].get("snmpV1"));
    assertEquals("false", communities[1].get("snmpV1"));
    assertEquals("192.0.2.20", communities[1].get("managerAddress"));
    assertEquals("alerts", communities[2].get("name"));
    assertEquals("trap", communities[2].get("access"));
    assertEquals("nms.example.com", communities[2].get("managerHostName"));
    assertEquals("10162", communities[2].get("trapPort"));

    Map<String, String> unnamed = new LinkedHashMap<String, String>(device.snmp.communities.get(1));
    // The device stores the name under commName. An empty name inserted as the second row ends
    // parsing, so only public is returned.
    unnamed.put("commName", "");
    device.snmp.communities.add(1, unnamed);
    communities = read().communities();
    assertEquals(1, communities.length);
    assertEquals("public", communities[0].get("name"));
  }

  @Test
  void applyWithoutCommunityListClearsTheList() throws IOException
  {
    SnmpSettings snmp = read();
    snmp.apply(new Hashtable(), null);
    // The object's own list is emptied at once, and a new read confirms that the device holds no
    // communities either.
    assertEquals(0, snmp.communities().length);
    assertEquals(0, read().communities().length);
  }

  @Test
  void pageWithoutTokenIsRefused()
  {
    // Removing the token from the device's page makes getSnmpSettings throw an IOException.
    device.snmp.token = null;
    assertThrows(IOException.class, this::read);
  }
}

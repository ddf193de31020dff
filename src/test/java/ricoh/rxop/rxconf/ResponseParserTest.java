/*
 * Checks ResponseParser's cursor: failed lookups, exists and getIndex leave it in place, while
 * getString and getTdString move it past what they read.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ResponseParserTest
{
  @Test
  void cursorRules()
  {
    ResponseParser parser = new ResponseParser("a=\"1\" <th>b</th><td class=\"x\"> <b>2</b> </td> c=\"3");

    // The closing quote after c=" is missing, so this also returns null; the next check shows the
    // cursor is still at 0.
    assertNull(parser.getString("z=\"", "\""));
    assertNull(parser.getString("c=\"", "\""));
    assertEquals(0, parser.getIndex("a="));
    assertTrue(parser.exists("<td", "2", "</td>"));
    assertFalse(parser.exists("<td", "c=", "</td>"));
    assertEquals("1", parser.getString("a=\"", "\""));
    // After a="1" is consumed, the rest starts with a space, so "<th>" is at index 1 relative to
    // the cursor.
    assertEquals(1, parser.getIndex("<th>"));

    assertNull(parser.getTdString("<tr>"));
    // The cell after "<th>b" comes back as "2", without its markup or the surrounding spaces.
    assertEquals("2", parser.getTdString("<th>b"));
    assertEquals(" c=\"3", parser.remaining());
    assertEquals(-1, parser.getIndex("a="));
  }
}

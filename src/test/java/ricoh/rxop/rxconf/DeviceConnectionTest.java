/*
 * Checks that a request to a path the StandInDevice does not serve fails with an IOException
 * rather than returning a response.
 */
package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class DeviceConnectionTest extends DeviceTestBase
{
  @Test
  void failedStatusIsAnIOException()
  {
    DeviceConnection connection = connect("password");
    assertThrows(IOException.class,
      () -> connection.request(false, "http://localhost:" + device.port() + "/missing", connection.newCookieStore(), null));
  }
}

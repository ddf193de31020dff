package ricoh.rxop.rxconf;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import device.StandInDevice;

class DeviceConnectionTest
{
  @Test
  void failedStatusIsAnIOException() throws IOException
  {
    StandInDevice device = new StandInDevice(0, "admin", "password");
    try
    {
      DeviceConnection connection = new DeviceConnection("localhost:" + device.port(), false, "admin", "password");
      assertThrows(IOException.class,
        () -> connection.request(false, "http://localhost:" + device.port() + "/missing", connection.newCookieStore(), null));
    }
    finally
    {
      device.stop();
    }
  }
}

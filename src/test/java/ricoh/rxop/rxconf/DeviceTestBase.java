/*
 * Each test gets its own device, so changes one test makes, such as a cleared token or an injected
 * error, never reach the next test.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import device.StandInDevice;

/**
 * Starts the stand-in device on a free port for each test and connects to it as user admin.
 */
abstract class DeviceTestBase
{
  StandInDevice device;

  @BeforeEach
  void start() throws IOException
  {
    // Port 0 lets the system choose the port; port() then reports the one actually in use for
    // connect.
    device = new StandInDevice(0, "admin", "password");
  }

  @AfterEach
  void stop()
  {
    device.stop();
  }

  DeviceConnection connect(String password)
  {
    return new DeviceConnection("localhost:" + device.port(), false, "admin", password);
  }
}

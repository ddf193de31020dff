/*
 * Part of the stand-in device (see StandInDevice): one settings page of the device.
 */
package device;

import java.util.List;
import java.util.Map;

abstract class Page
{
  /**
   * The request paths this page answers on.
   */
  abstract String[] paths();

  /**
   * The page text for a GET on a path, rendered from the settings held.
   */
  abstract String render(String path);

  /**
   * Takes a form post on a path, updating the settings held; returns the page text to answer with.
   */
  abstract String post(String path, Map<String, List<String>> form);
}

/*
 * Part of the stand-in device (see StandInDevice): its AdminAuth settings page.
 */
package device;

import java.util.List;
import java.util.Map;

public class AdminAuthPage extends Page
{
  String[] paths()
  {
    return new String[0];
  }

  String render(String path)
  {
    return "";
  }

  String post(String path, Map<String, List<String>> form)
  {
    return render(path);
  }
}

/*
 * Checks that DeFaultUserPermissionParameter's nine permission constants are all non-null,
 * non-empty and distinct.
 */
package ricoh.rxop.rxsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeFaultUserPermissionParameterTest
{
  @Test
  void nineDistinctPermissions()
  {
    List<String> values = Arrays.asList(
      DeFaultUserPermissionParameter.BW_AND_TWIN_COLOR, DeFaultUserPermissionParameter.FAX_ALL,
      DeFaultUserPermissionParameter.PRINT_ALL, DeFaultUserPermissionParameter.ALL_PERMISSIONS,
      DeFaultUserPermissionParameter.DOCUMNET_SERVER_ALL, DeFaultUserPermissionParameter.SCANNER_ALL,
      DeFaultUserPermissionParameter.COPY_ALL, DeFaultUserPermissionParameter.NO_PERMISSION,
      DeFaultUserPermissionParameter.BROWSER_ALL);
    for (String value : values)
    {
      // A null constant makes the condition true by short-circuit, so it fails here instead of
      // throwing from isEmpty.
      assertFalse(value == null || value.isEmpty());
    }
    // The HashSet drops equal strings, so two constants sharing a value would leave 8 and fail.
    assertEquals(9, new HashSet<String>(values).size());
  }
}

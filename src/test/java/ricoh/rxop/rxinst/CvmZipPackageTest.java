/*
 * Checks CvmZipPackage.Load and main while package caching is switched on. It follows
 * APZipPackageTest but uses content.key, content.properties and module-main.bin entries, and it
 * reuses that class's zip helper.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CvmZipPackageTest
{
  @TempDir
  Path dir;

  @Test
  void loadSkipsNonPackagesAndRefusesPackageAtKeyStep() throws Exception
  {
    // Caching is a static switch, so it is turned off again in finally; otherwise later tests in
    // the same JVM would see it on.
    CvmZipPackage.enableCaching(true);
    try
    {
      assertTrue(CvmZipPackage.isCaching());
      assertEquals(0, CvmZipPackage.Load(dir.toFile()).length);

      Files.write(dir.resolve("notes.txt"), "text".getBytes("UTF-8"));
      APZipPackageTest.zip(dir.resolve("other.zip").toFile(), "readme.txt");
      File sub = Files.createDirectory(dir.resolve("sub")).toFile();
      APZipPackageTest.zip(new File(sub, "partial.zip"), "content.key", "content.properties");
      // A zip with only content.key and content.properties is not counted as a package.
      assertEquals(0, CvmZipPackage.Load(dir.toString()).length);

      // 形だけのパッケージは鍵の段階で拒否される
      APZipPackageTest.zip(new File(sub, "cvm.zip"), "content.key", "content.properties", "module-main.bin");
      // Adding module-main.bin makes sub/cvm.zip a package, which is then refused with a message
      // starting "Package could not be opened: ".
      CvmZipPackageException e = assertThrows(CvmZipPackageException.class, () -> CvmZipPackage.Load(dir.toFile()));
      assertTrue(e.getMessage().startsWith("Package could not be opened: "), e.getMessage());
    }
    finally
    {
      CvmZipPackage.enableCaching(false);
    }
    assertFalse(CvmZipPackage.isCaching());
  }

  @Test
  void mainPrintsNothingWithoutItsPackage()
  {
    PrintStream original = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try
    {
      // Run without arguments, main must write nothing to System.out, which is captured here and
      // restored in finally.
      CvmZipPackage.main(new String[0]);
    }
    finally
    {
      System.setOut(original);
    }
    assertEquals(0, printed.size());
  }
}

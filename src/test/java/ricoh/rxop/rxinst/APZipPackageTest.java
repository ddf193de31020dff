/*
 * Checks that APZipPackage.Load, given a File or a path string, searches the folder and its
 * subfolders and skips files that are not complete packages. A zip that has only the package entry
 * names is refused at the key step.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class APZipPackageTest
{
  @TempDir
  Path dir;

  @Test
  void loadSkipsNonPackagesAndRefusesPackageAtKeyStep() throws Exception
  {
    assertEquals(0, APZipPackage.Load(dir.toFile()).length);

    Files.write(dir.resolve("notes.txt"), "text".getBytes("UTF-8"));
    zip(dir.resolve("other.zip").toFile(), "readme.txt");
    File sub = Files.createDirectory(dir.resolve("sub")).toFile();
    zip(new File(sub, "partial.zip"), "package.info", "package.key");
    // A plain file, a zip without package entries and a zip with only package.info and package.key
    // all yield no packages.
    assertEquals(0, APZipPackage.Load(dir.toString()).length);

    // 形だけのパッケージは鍵の段階で拒否される
    zip(new File(sub, "app.zip"), "package.info", "package.key", "manifest.dat", "package.sig");
    APZipPackageException e = assertThrows(APZipPackageException.class, () -> APZipPackage.Load(dir.toFile()));
    assertTrue(e.getMessage().startsWith("Package could not be opened: "), e.getMessage());
  }

  static void zip(File file, String... entries) throws IOException
  {
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
    try
    {
      for (String entry : entries)
      {
        out.putNextEntry(new ZipEntry(entry));
        // The body of each entry is "wrapped " followed by the entry name, encoded as UTF-8.
        out.write(("wrapped " + entry).getBytes("UTF-8"));
        out.closeEntry();
      }
    }
    finally
    {
      // close finishes the archive and releases the file even when writing an entry fails.
      out.close();
    }
  }
}

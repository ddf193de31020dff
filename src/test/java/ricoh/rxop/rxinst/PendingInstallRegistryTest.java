/*
 * Checks the shared PendingInstallRegistry. With caching on, registered files are found again and
 * kept until the last user unregisters. With caching off, nothing is kept and unregistering
 * deletes the files. A failed replaceEntry leaves the module file untouched.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PendingInstallRegistryTest
{
  @TempDir
  Path dir;

  /**
   * getInstance returns one shared registry, so each test switches caching off afterwards to keep
   * the tests independent.
   */
  private final PendingInstallRegistry registry = PendingInstallRegistry.getInstance();

  @AfterEach
  void stopCaching()
  {
    CvmZipPackage.enableCaching(false);
  }

  @Test
  void cachingKeepsFilesUntilLastUserReleases() throws Exception
  {
    CvmZipPackage.enableCaching(true);
    AppPackageFile[] files = moduleFiles();
    registry.register(null, "app", "config", files);
    // The two unregister calls needed below show that findFiles counts as a second user. The
    // lookup for "other" matches nothing.
    assertSame(files, registry.findFiles(null, "app", "config"));
    assertNull(registry.findFiles(null, "other", "config"));

    // The first unregister leaves one user, so the file stays; the second leaves none, so the file
    // is deleted and the entry is gone.
    registry.unregister(files);
    assertTrue(files[0].getFile().exists());
    registry.unregister(files);
    assertFalse(files[0].getFile().exists());
    assertNull(registry.findFiles(null, "app", "config"));
  }

  @Test
  void withoutCachingNothingIsKeptAndFilesAreDeleted() throws Exception
  {
    AppPackageFile[] files = moduleFiles();
    registry.register(null, "app", "config", files);
    // With caching off, register keeps no entry, so a single unregister deletes the file.
    assertNull(registry.findFiles(null, "app", "config"));

    registry.unregister(files);
    assertFalse(files[0].getFile().exists());
  }

  @Test
  void failedEntryReplacementLeavesTheModuleAsItWas() throws Exception
  {
    AppPackageFile module = moduleFiles()[0];
    assertThrows(AppPackageException.class, () -> module.replaceEntry(dir.resolve("missing").toFile()));
    // The module keeps its single byte and the folder holds only module.jar, so the failed
    // replacement leaves no extra file behind.
    assertArrayEquals(new byte[] {1}, Files.readAllBytes(module.getFile().toPath()));
    assertEquals(1, module.getFile().getParentFile().list().length);
  }

  private AppPackageFile[] moduleFiles() throws Exception
  {
    // Each test gets a fresh temporary folder, so creating modules cannot collide with an earlier
    // test.
    File modules = Files.createDirectory(dir.resolve("modules")).toFile();
    File module = new File(modules, "module.jar");
    Files.write(module.toPath(), new byte[] {1});
    return new AppPackageFile[] {new AppPackageFile(module)};
  }
}

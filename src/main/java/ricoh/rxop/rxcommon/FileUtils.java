/*
 * Wraps the two file steps that package handling needs: copying a file over any existing one and
 * making a fresh working directory.
 */
package ricoh.rxop.rxcommon;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * ファイル操作の共通処理。
 */
public final class FileUtils {

    /**
     * source の内容を destination へコピーする。destination が既にあれば上書きする。
     */
    public static void copyFile(File source, File destination) throws IOException {
        // Without REPLACE_EXISTING, Files.copy would throw FileAlreadyExistsException when the
        // destination exists.
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * 作業用の一時ディレクトリを新しく作成する。
     */
    public static File createTempDir() throws IOException {
        // Each call makes a new, uniquely named directory under the system temporary folder, and
        // nothing here deletes it again.
        return Files.createTempDirectory("rxop").toFile();
    }
}

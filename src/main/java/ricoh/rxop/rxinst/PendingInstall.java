/*
 * Tracks one registered set of module files together with the package, application ID and settings
 * folder it belongs to. The counter starts at 1 for the registering user. getFiles adds one for
 * each further user and release removes one. Callers check isStillInUse to decide when the files
 * may be deleted.
 */
package ricoh.rxop.rxinst;

import java.util.Objects;

/**
 * PendingInstallRegistry に登録された、展開済みモジュールファイルの組。
 * 使用数を数え、最後の使用者が解放したときに削除できるようにする。
 */
final class PendingInstall
{
    private final CvmZipPackage zipPackage;
    private final String appId;
    private final String configDir;
    private final AppPackageFile[] files;

    /**
     * 使用数（登録した使用者の分として 1 から始まる）
     */
    private int useCount = 1;

    PendingInstall(CvmZipPackage zipPackage, String appId, String configDir, AppPackageFile[] files)
    {
        this.zipPackage = zipPackage;
        this.appId = appId;
        this.configDir = configDir;
        this.files = files;
    }

    /**
     * 使用者を 1 つ減らす。
     */
    void release()
    {
        // Example: after registering the count is 1; getFiles makes it 2; one release leaves 1, so
        // the files are still in use; a second release leaves 0, so they are not.
        useCount--;
    }

    /**
     * まだ使用者が残っているかどうか。
     */
    boolean isStillInUse()
    {
        return useCount > 0;
    }

    /**
     * 同じパッケージ、アプリケーションID、設定フォルダの登録かどうか。
     */
    boolean matchesPackage(CvmZipPackage czp, String appId, String configDir)
    {
        // The package is matched by identity and the two strings by equals with null allowed, so
        // two null configDir values match.
        return zipPackage == czp && Objects.equals(this.appId, appId) && Objects.equals(this.configDir, configDir);
    }

    /**
     * ファイルの組を新しい使用者に渡す（使用数を 1 つ増やす）。
     */
    AppPackageFile[] getFiles()
    {
        useCount++;
        return files;
    }

    /**
     * 同じファイルの組かどうか。
     */
    boolean matchesFiles(AppPackageFile[] other)
    {
        // Files are compared pairwise in order, so the same files in a different order do not
        // match.
        if (other == null || other.length != files.length)
        {
            return false;
        }
        for (int i = 0; i < files.length; i++)
        {
            if (!files[i].isSameFile(other[i]))
            {
                return false;
            }
        }
        return true;
    }
}

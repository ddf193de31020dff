/*
 * Looks up package keys through DeviceSettings and writes them into an AppLogFile created under a
 * chosen folder. When a package file is given, its name is written as well. createLogFor builds on
 * createLog, so the key is always written first and the file name second.
 */
package ricoh.rxop.rxinst;

import java.io.File;

/**
 * パッケージ鍵の参照と、鍵を記録したログファイルの作成。
 */
final class KeyProvider
{
    /**
     * キーに対応する鍵の値を返す。該当しない場合は空文字列。
     */
    static String resolveKey(String key)
    {
        return DeviceSettings.resolveKey(key);
    }

    /**
     * パッケージファイル用に、鍵とパッケージ名を記録したログファイルを root に作成する。
     * @param packageFile 対象のパッケージファイル
     * @param key 記録する鍵
     * @param root ログファイルを作成するフォルダ
     * @return 作成したログファイル
     * @throws AppLogException 書き込めない場合
     */
    AppLogFile createLogFor(File packageFile, String key, File root) throws AppLogException
    {
        // Reusing createLog keeps the key line ahead of the package name in the log.
        AppLogFile log = createLog(key, root);
        log.logMessage(packageFile.getName());
        return log;
    }

    /**
     * 鍵を記録したログファイルを root に作成する。
     * @param key 記録する鍵
     * @param root ログファイルを作成するフォルダ
     * @return 作成したログファイル
     * @throws AppLogException 書き込めない場合
     */
    AppLogFile createLog(String key, File root) throws AppLogException
    {
        AppLogFile log = new AppLogFile(root);
        log.logMessage(key);
        return log;
    }
}

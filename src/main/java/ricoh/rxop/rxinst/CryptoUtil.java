/*
 * Unpacks decrypted module archives into a folder named by target inside the working folder. The
 * device kind picks how the files are labelled: LP gives servlet modules and any other kind,
 * including null, gives Xlet modules. loadModulesWithExtra runs the same steps over two archives
 * and joins the results. The static encode only passes its key on to AppPackageFile.
 */
package ricoh.rxop.rxinst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ricoh.rxop.rxcommon.DevType;

/**
 * 復号済みモジュールアーカイブの展開と、鍵断片の参照。
 */
final class CryptoUtil
{
    /**
     * キーに対応する断片を返す。該当しない場合は空文字列。
     */
    static String encode(String key)
    {
        // Passes the key on to AppPackageFile.resolveLabel unchanged.
        return AppPackageFile.resolveLabel(key);
    }

    /**
     * モジュールアーカイブと追加アーカイブを展開する。
     * @see #loadModules(File, String, DevType, String, File)
     */
    AppPackageFile[] loadModulesWithExtra(File archive, File extra, String packageId, DevType devType, String target, File dir)
        throws AppPackageException
    {
        AppPackageFile[] modules = loadModules(archive, packageId, devType, target, dir);
        // Both archives go to the same dir/target, and because unpack drops folder names, a file
        // in extra with the same name as a module overwrites it on disk while both still appear in
        // the result, modules first.
        AppPackageFile[] extras = loadModules(extra, packageId, devType, target, dir);
        AppPackageFile[] files = new AppPackageFile[modules.length + extras.length];
        System.arraycopy(modules, 0, files, 0, modules.length);
        System.arraycopy(extras, 0, files, modules.length, extras.length);
        return files;
    }

    /**
     * モジュールアーカイブを機種の種別に応じて展開する（LP は一次、それ以外は二次モジュール）。
     * @param archive 復号済みのモジュールアーカイブ
     * @param packageId パッケージID
     * @param devType 機種の種別
     * @param target 展開先の設定フォルダ名（dir の下に作成する）
     * @param dir 作業フォルダ
     * @return 展開したモジュールファイル
     * @throws AppPackageException 展開できない場合
     */
    AppPackageFile[] loadModules(File archive, String packageId, DevType devType, String target, File dir)
        throws AppPackageException
    {
        // A null devType, which DeviceInfoList gives for any type other than LP, selects the
        // secondary modules.
        return devType == DevType.LP ? loadPrimaryModules(archive, target, dir) : loadSecondaryModules(archive, target, dir);
    }

    /**
     * 一次モジュール（サーブレット）を dir/target に展開する。
     */
    AppPackageFile[] loadPrimaryModules(File archive, String target, File dir) throws AppPackageException
    {
        return unpack(archive, new File(dir, target), RicohJavaDeviceAppType.SERVLET);
    }

    /**
     * 二次モジュール（Xlet）を dir/target に展開する。
     */
    AppPackageFile[] loadSecondaryModules(File archive, String target, File dir) throws AppPackageException
    {
        return unpack(archive, new File(dir, target), RicohJavaDeviceAppType.XLET);
    }

    /**
     * アーカイブ内の各ファイルをフォルダ構成を除いて outDir に書き出し、モジュールファイルとして返す。
     */
    private AppPackageFile[] unpack(File archive, File outDir, RicohJavaDeviceAppType type) throws AppPackageException
    {
        ArrayList modules = new ArrayList();
        ZipFile zip = null;
        try
        {
            // The result of mkdirs is not checked; if the folder cannot be made, the first
            // FileOutputStream fails and the IOException becomes an AppPackageException.
            outDir.mkdirs();
            zip = new ZipFile(archive);
            Enumeration entries = zip.entries();
            // One buffer is shared by all entries because each copy finishes before the next
            // begins.
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory())
                {
                    continue;
                }
                // 名前からフォルダ部分を除くので outDir の外には書き出さない
                File file = new File(outDir, new File(entry.getName()).getName());
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try
                {
                    int read;
                    // read returns -1 at the end of an entry, which ends the loop.
                    while ((read = in.read(buffer)) > 0)
                    {
                        out.write(buffer, 0, read);
                    }
                }
                finally
                {
                    out.close();
                    in.close();
                }
                modules.add(new AppPackageFile(file, type));
            }
        }
        catch (IOException e)
        {
            // Files already written stay in outDir when an entry fails, and only the cause's
            // message is kept.
            throw new AppPackageException("cannot unpack " + archive.getName() + ": " + e.getMessage());
        }
        finally
        {
            if (zip != null)
            {
                try
                {
                    // A failure to close the archive is ignored, so it never hides the result or
                    // an earlier exception.
                    zip.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        // The array follows the archive's entry order, with directories left out.
        return (AppPackageFile[]) modules.toArray(new AppPackageFile[modules.size()]);
    }
}

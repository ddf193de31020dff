/*
 * Checks AesDecryptor on data this test encrypts with AES/ECB/PKCS5Padding under a fresh 128-bit
 * key. It covers direct decryption through the two-argument constructor and the rejection of empty
 * input. It also covers file-to-file decryption through the one-argument constructor after
 * BouncyCastle is registered.
 */
package ricoh.rxop.rxinst;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AesDecryptorTest
{
  @TempDir
  Path dir;

  // テストで作るコンテンツ鍵（機器メーカーの鍵ではない）
  private final SecretKey key = newKey();
  private final byte[] plain = "module archive contents".getBytes();

  @Test
  void decryptWithStandardProvider() throws Exception
  {
    AesDecryptor decryptor = new AesDecryptor(key.getEncoded(), true);
    assertArrayEquals(plain, decryptor.decrypt(encrypt(plain)));
    // Empty input must fail with an IOException rather than return an empty array.
    assertThrows(IOException.class, () -> decryptor.decrypt(new byte[0]));
  }

  @Test
  void decryptFileWithDefaultProvider() throws Exception
  {
    // addProvider registers the provider for the whole JVM; registering the same provider a second
    // time is ignored rather than failing.
    Security.addProvider(new BouncyCastleProvider());
    File source = Files.write(dir.resolve("module.bin"), encrypt(plain)).toFile();
    File target = dir.resolve("module.zip").toFile();
    new AesDecryptor(key.getEncoded()).decryptFile(source, target);
    assertArrayEquals(plain, Files.readAllBytes(target.toPath()));
  }

  private byte[] encrypt(byte[] data) throws Exception
  {
    // The decryptor must accept exactly this mode and padding, or both round trips fail.
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, key);
    return cipher.doFinal(data);
  }

  private static SecretKey newKey()
  {
    try
    {
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(128);
      return generator.generateKey();
    }
    catch (Exception e)
    {
      // A key generation failure is turned into an unchecked exception, so newKey can initialise a
      // field.
      throw new IllegalStateException(e);
    }
  }
}

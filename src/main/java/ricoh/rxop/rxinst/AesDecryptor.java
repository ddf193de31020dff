package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

final class AesDecryptor {
    private final String label;
    private final String subLabel;
    private final byte[] key;
    private final SecretKeySpec keySpec;
    private boolean standardProvider;
    private static final String[] strings;

    AesDecryptor(byte[] key) {
        this(key, false);
    }

    AesDecryptor(byte[] key, boolean standardProvider) {
        this.label = strings[4];
        this.subLabel = strings[3];
        this.standardProvider = false;
        this.key = key;
        this.keySpec = new SecretKeySpec(this.key, strings[5]);
        this.standardProvider = standardProvider;
    }

    byte[] decrypt(byte[] data) throws IOException, GeneralSecurityException {
        int flag = RicohJavaDevice.flowFlag;

        try {
            return flag == 0 && this.standardProvider ? this.decryptStandard(data) : this.decryptDefault(data);
        } catch (IOException e) {
            throw e;
        }
    }

    byte[] decryptStandard(byte[] data) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[5]);
        cipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        byte[] buffer = new byte[input.available()];

        try {
            if(input.read(buffer, 0, buffer.length) < 1) {
                throw new IOException(strings[0]);
            }
        } catch (IOException e) {
            throw e;
        }

        CipherInputStream cipherInput = new CipherInputStream(new ByteArrayInputStream(buffer), cipher);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        this.copy(cipherInput, output);
        cipherInput.close();
        return output.toByteArray();
    }

    byte[] decryptDefault(byte[] data) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[5], strings[1]);
        cipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        byte[] buffer = new byte[input.available()];

        try {
            if(input.read(buffer, 0, buffer.length) < 1) {
                throw new IOException(strings[2]);
            }
        } catch (IOException e) {
            throw e;
        }

        CipherInputStream cipherInput = new CipherInputStream(new ByteArrayInputStream(buffer), cipher);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        this.copy(cipherInput, output);
        cipherInput.close();
        return output.toByteArray();
    }

    void decryptFile(File source, File target) throws IOException, GeneralSecurityException {
        int flag = RicohJavaDevice.flowFlag;

        try {
            if(flag == 0 && this.standardProvider) {
                try {
                    this.decryptFileStandard(source, target);
                } catch (IOException e) {
                    throw e;
                }
            } else {
                this.decryptFileDefault(source, target);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    void decryptFileStandard(File source, File target) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[5]);
        cipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        try (CipherInputStream input = new CipherInputStream(new FileInputStream(source), cipher);
                FileOutputStream output = new FileOutputStream(target)) {
            this.copy(input, output);
        }
    }

    void decryptFileDefault(File source, File target) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[5], strings[1]);
        cipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        try (CipherInputStream input = new CipherInputStream(new FileInputStream(source), cipher);
                FileOutputStream output = new FileOutputStream(target)) {
            this.copy(input, output);
        }
    }

    private void copy(InputStream input, OutputStream output) throws IOException {
        int flag = RicohJavaDevice.flowFlag;
        byte[] buffer = new byte[1024];

        int read;
        do {
            read = input.read(buffer);
            if(read == -1) {
                break;
            }

            output.write(buffer, 0, read);
        } while(flag == 0);

    }

    // Decodes the class's string table.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "D`X(\031JGdj\033>\001NR!gHz\005WCuw\001z\016UGigU=@N\\!jT\002CM\027D`X(\031JGdj\033>\001NR!gHz\005WCuw\001,\001,";
        int encodedLength = "D`X(\031JGdj\033>\001NR!gHz\005WCuw\001z\016UGigU=@N\\!jT\002CM\027D`X(\031JGdj\033>\001NR!gHz\005WCuw\001,\001,".length();
        char chunkLength = '&';
        int offset = -1;
        outer: while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= position) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "@Kh";
                                    encodedLength = "@Kh".length();
                                    chunkLength = '\u0003';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char current = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 1;
                                break;
                            case 1:
                                mask = 14;
                                break;
                            case 2:
                                mask = 59;
                                break;
                            case 3:
                                mask = 90;
                                break;
                            case 4:
                                mask = 96;
                                break;
                            case 5:
                                mask = 58;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        target[index] = (char) (current ^ mask);
                        position++;
                        if (limit != 0) {
                            ready = 1;
                            break;
                        }
                        target = buffer;
                        index = limit;
                    }
                }
            }
        }
    }
}

package ricoh.rxop.rxinst;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class RsaDecryptor {
    private final String algorithm;
    private final String provider;
    private BigInteger modulus;
    private BigInteger exponent;
    private BigInteger hexExponent;
    private PublicKey publicKey;
    private boolean standardProvider;
    private static final String[] strings;

    RsaDecryptor(String modulusPrefix) throws GeneralSecurityException {
        this(modulusPrefix, false);
    }

    RsaDecryptor(String modulusPrefix, boolean standardProvider) throws GeneralSecurityException {
        int flag = RicohJavaDevice.flowFlag;
        String[] vars = strings;
        this.algorithm = vars[4];
        this.provider = vars[10];
        this.modulus = null;
        this.exponent = new BigInteger(vars[0]);
        this.hexExponent = new BigInteger(vars[6].toUpperCase(), 16);
        this.publicKey = null;
        this.standardProvider = false;

        if(flag != 0 || !standardProvider) {
            if(flag == 0) {
                Security.addProvider(new BouncyCastleProvider());
            }

            String suffix = XmlResultInfo.resolve(vars[3]);
            this.modulus = new BigInteger((modulusPrefix + suffix.substring(0, suffix.length() - 3)).toUpperCase(), 16);
            this.publicKey = KeyFactory.getInstance(vars[4], vars[10]).generatePublic(new RSAPublicKeySpec(this.modulus, this.hexExponent));
            if(flag == 0) {
                this.standardProvider = standardProvider;
                return;
            }
        }

        String suffix = KeyFragments.lookup(vars[8]);
        this.modulus = new BigInteger(modulusPrefix + suffix.substring(0, suffix.length() - 3));
        this.publicKey = KeyFactory.getInstance(vars[4]).generatePublic(new RSAPublicKeySpec(this.modulus, this.exponent));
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

    private byte[] decryptStandard(byte[] data) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[4]);
        cipher.init(Cipher.DECRYPT_MODE, this.publicKey);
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
        return output.toByteArray();
    }

    private byte[] decryptDefault(byte[] data) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(strings[1], strings[7]);
        cipher.init(Cipher.DECRYPT_MODE, this.publicKey);

        byte[] result;
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            result = new byte[input.available()];

            try {
                if(input.read(result, 0, result.length) < 1) {
                    throw new IOException(strings[9]);
                }
            } catch (IOException e) {
                throw e;
            }

            CipherInputStream cipherInput = new CipherInputStream(new ByteArrayInputStream(result), cipher);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            this.copy(cipherInput, output);
            result = output.toByteArray();
        } catch (IOException e) {
            throw e;
        }

        return result;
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

    static String getSetting() {
        return strings[5];
    }

    static String getOtherSetting() {
        return strings[11];
    }

    // Decodes the class's string table.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "V'k7\001\0242A\037+s\\!OB\025Ge.3\001v:mXx\0310s=oWx\006@y;}\026{\002\024s~mE?\006\015b*}\005\013jp4\004\0032A\037\005\013vp4\007\005Q\"n4\007\002\"Q\005\013vp4\004\0310s=oWx\006@y;}\026{\002\024s~mE?\006\015b*}";
        int encodedLength = "V'k7\001\0242A\037+s\\!OB\025Ge.3\001v:mXx\0310s=oWx\006@y;}\026{\002\024s~mE?\006\015b*}\005\013jp4\004\0032A\037\005\013vp4\007\005Q\"n4\007\002\"Q\005\013vp4\004\0310s=oWx\006@y;}\026{\002\024s~mE?\006\015b*}".length();
        char chunkLength = '\u0005';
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
                                    encoded = "\"Q\005\013jp4\007";
                                    encodedLength = "\"Q\005\013jp4\007".length();
                                    chunkLength = '\u0002';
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
                                mask = 96;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 94;
                                break;
                            case 3:
                                mask = 4;
                                break;
                            case 4:
                                mask = 54;
                                break;
                            case 5:
                                mask = 31;
                                break;
                            default:
                                mask = 99;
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

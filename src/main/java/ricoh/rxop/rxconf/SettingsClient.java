/*
 * Reads and changes device settings over HTTP through BaseHttpClient, with each URL built from
 * getBaseUrl() plus an entry of the static strings table. Plain reads and writes call fetch or
 * send directly. Three query methods add a single request parameter only when their argument is
 * non-empty. Three post methods attach a header made of a caller key followed by rawValue
 * encrypted with AESUtils under configurator.encryptionKey. The table is decoded once at class
 * load, so every entry exists before any instance is created through the private constructor.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

class SettingsClient extends BaseHttpClient {

    final Configurator configurator;

    private SettingsClient(Configurator configurator) {
        super(configurator);
        this.configurator = configurator;
    }

    private String fetchSettings() throws IOException, URISyntaxException {
        return fetch(getBaseUrl() + strings[23], true);
    }

    private void sendSettings(String body) throws IOException {
        send(getBaseUrl() + strings[1], body);
    }

    /**
     * The body is strings[5] plus setting, with strings[13] and "true" or "false" appended only
     * when enable is non-null. Unlike the other two encrypted posts, this one lets any encryption
     * exception escape unwrapped.
     */
    private void postFlaggedSetting(String setting, Boolean enable, String key, String rawValue) throws Exception {
        String url = getBaseUrl() + strings[16];
        BasicHeader basicHeader = new BasicHeader(strings[20], key + "" + new AESUtils().encrypt(configurator.encryptionKey, rawValue));
        String bodyParams = strings[5] + setting;
        if (enable != null) {
            bodyParams = bodyParams + "" + strings[13] + enable.toString().toLowerCase();
        }
        send(url, new Header[]{basicHeader}, bodyParams, strings[6], null);
    }

    private String queryWithKey(String key) throws IOException, URISyntaxException {
        String url = getBaseUrl() + strings[2];
        // A null or empty key sends no parameters; otherwise one pair named strings[11] is sent.
        // These queries pass false to fetch, while the plain fetches pass true.
        if (key == null || "".equals(key)) {
            return fetch(url, false);
        } else {
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(strings[11], key);
            return fetch(url, new NameValuePair[]{basicNameValuePair}, false);
        }
    }

    /**
     * The query is built inside the try, so a missing function id surfaces as the IOException
     * thrown by buildHomeKeyQuery. Other exceptions are rewrapped as IOException carrying only the
     * message, without the original cause.
     */
    private void postHomeKeySetting(FunctionHomeKeySetting setting, String key, String rawValue) throws IOException {
        try {
            send(getBaseUrl() + strings[25], new Header[]{new BasicHeader(strings[26], key + "" + new AESUtils().encrypt(configurator.encryptionKey, rawValue))}, buildHomeKeyQuery(setting), strings[7], null);
        } catch (IOException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    // The function id is required; the other values are appended only when set.
    private String buildHomeKeyQuery(FunctionHomeKeySetting setting) throws IOException {
        if (setting.getHomekeyFuncId() == null || "".equals(setting.getHomekeyFuncId())) {
            throw new IOException(strings[19]);
        }

        // Parts are appended in a fixed order: id, enableAssignment, permitDefaultHomeBeforeLogin,
        // withLocked. With id "A" and only withLocked set to "1", the result is strings[21] + "A"
        // + strings[17] + "1".
        String query = strings[21] + setting.getHomekeyFuncId();
        if (setting.getEnableAssignment() != null && !"".equals(setting.getEnableAssignment())) {
            query = query + "" + strings[10] + setting.getEnableAssignment();
        }
        if (setting.getPermitDefaultHomeBeforeLogin() != null
                && !"".equals(setting.getPermitDefaultHomeBeforeLogin())) {
            query = query + "" + strings[22] + setting.getPermitDefaultHomeBeforeLogin();
        }
        if (setting.getWithLocked() != null && !"".equals(setting.getWithLocked())) {
            query = query + "" + strings[17] + setting.getWithLocked();
        }
        return query;
    }

    private void sendValue(String value) throws IOException {
        send(getBaseUrl() + strings[8], value);
    }

    private String fetchStatus() throws IOException, URISyntaxException {
        return fetch(getBaseUrl() + strings[14], true);
    }

    private String fetchInfo() throws IOException, URISyntaxException {
        return fetch(getBaseUrl() + strings[3], true);
    }

    /**
     * Uses the same parameter name, strings[12], as queryWithValue but a different URL,
     * strings[15]. A null or empty argument sends no parameter.
     */
    private String queryWithLabel(String key) throws IOException, URISyntaxException {
        String url = getBaseUrl() + strings[15];
        if (key == null || "".equals(key)) {
            return fetch(url, false);
        } else {
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(strings[12], key);
            return fetch(url, new NameValuePair[]{basicNameValuePair}, false);
        }
    }

    private void sendInfo(String body) throws IOException {
        send(getBaseUrl() + strings[9], body);
    }

    private String queryWithValue(String value) throws IOException, URISyntaxException {
        String url = getBaseUrl() + strings[27];
        if (value == null || "".equals(value)) {
            return fetch(url, false);
        } else {
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair(strings[12], value);
            return fetch(url, new NameValuePair[]{basicNameValuePair}, false);
        }
    }

    /**
     * enable is dereferenced without a check, so a null enable causes a NullPointerException,
     * which the second catch turns into an IOException whose message may be null.
     */
    private void postEncryptedSetting(String setting, Boolean enable, String key, String rawValue) throws IOException {
        try {
            send(getBaseUrl() + strings[0], new Header[]{new BasicHeader(strings[24], key + "" + new AESUtils().encrypt(configurator.encryptionKey, rawValue))}, strings[18] + setting + "" + strings[4] + enable.toString().toLowerCase(), strings[7], null);
        } catch (IOException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    /**
     * Holds 28 entries, filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks, each XORed with a 7-value key.
    static {
        // count indexes this array, so the blobs must produce at most 28 chunks. Each chunk must
        // be at least one character long because the do-while runs before its test.
        String[] decoded = new String[28];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        int chunkLength = 29;
        int offset = -1;
        boolean lastBlob = false;
        while (true) {
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int key;
                // This class uses its own seven-value key cycle: the character at index 9 uses 9 %
                // 7 = 2, so it is XORed with 120.
                switch (index % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 117;
                        break;
                    case 4:
                        key = 17;
                        break;
                    case 5:
                        key = 66;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // The character at offset gives the next chunk's length, and the offset++ at the top
            // of the loop skips past it.
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            // Moves to the second blob with a first chunk of 26 characters; after that blob is
            // used up, lastBlob stops the loop.
            chunkLength = 26;
            offset = -1;
            lastBlob = true;
        }
        strings = decoded;
    }
}

/*
 * Reads and writes device properties, state and configuration over HTTP through the inherited
 * fetch and send methods of BaseHttpClient. Each method joins getBaseUrl() with one entry of the
 * static strings table to form its URL, and the send methods turn a Properties object into a body
 * with toRequestBody. The table is filled once by the static initializer when the class loads,
 * before any method can run. Instances can only be created inside the class, through the private
 * constructor.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class PropertiesClient extends BaseHttpClient {

    final Configurator configurator;

    private PropertiesClient(Configurator configurator) {
        super(configurator);
        this.configurator = configurator;
    }

    private String fetchState() throws IOException, URISyntaxException {
        return fetch(getBaseUrl() + strings[2], true);
    }

    private void sendProperties(Properties properties) throws IOException {
        send(getBaseUrl() + strings[0], toRequestBody(properties));
    }

    private String fetchConfig() throws IOException, URISyntaxException {
        return fetch(getBaseUrl() + strings[4], true);
    }

    private void sendConfig(Properties properties) throws IOException {
        send(getBaseUrl() + strings[5], toRequestBody(properties));
    }

    private void postProperties(Properties properties) throws IOException {
        // postProperties is the only method here that attaches a header, and both its name and
        // value come from the table.
        Header header = new BasicHeader(strings[6], strings[1]);
        send(getBaseUrl() + strings[3], new Header[]{header}, toRequestBody(properties));
    }

    /**
     * Holds seven entries, indexed 0 to 6 by the methods above, and is assigned once at the end of
     * the static block.
     */
    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks, each XORed with a 7-value key.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        int chunkLength = 22;
        // offset starts at -1 and is incremented before each substring, so the first chunk begins
        // at index 0 and each later chunk begins just past its length character.
        int offset = -1;
        boolean lastBlob = false;
        while (true) {
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            // The do-while body runs before its test, so every chunk must be at least one
            // character long.
            do {
                int key;
                // The key repeats every seven characters: indexes 0 and 7 both use 10, and the
                // character at index 3 is XORed with 32.
                switch (index % 7) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 62;
                        break;
                    case 5:
                        key = 42;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // While characters remain, the character at offset holds the next chunk's length; a
            // char value of 5 means the next five characters.
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with a first chunk of 23 characters; lastBlob makes the
            // loop end once that blob is used up.
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = 23;
            offset = -1;
            lastBlob = true;
        }
        strings = decoded;
    }
}

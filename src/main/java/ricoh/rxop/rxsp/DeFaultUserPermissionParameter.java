package ricoh.rxop.rxsp;

public class DeFaultUserPermissionParameter {
	public static final String BW_AND_TWIN_COLOR;
	public static final String FAX_ALL;
	public static final String PRINT_ALL;
	public static final String ALL_PERMISSIONS;
	public static final String DOCUMNET_SERVER_ALL;
	public static final String SCANNER_ALL;
	public static final String COPY_ALL;
	public static final String NO_PERMISSION;
	public static final String BROWSER_ALL;
	static {
		// 埋め込み文字列を位置ごとのキーでXOR復号し、各定数に割り当てる
		String[] values = new String[9];
		int index = 0;
		String string = "UA\003P^z\014R]fg#1\032nFaw\022\007BQwp\0226\037\004R]fg\007S@yi\0176\037";
		int n = string.length();
		char c = '\u0002';
		String s;
		int offset = -1;
		char[] chars;
		int count;
		int i;
		String result;
		outer: while (true) {
			offset++;
			s = string.substring(offset, offset + c);
			int b = -1;
			while (true) {
				chars = s.toCharArray();
				count = chars.length;
				i = 0;
				do {
					int r = 0;

					switch (i % 7) {
					case 0:
						r = (byte) '1';
						break;
					case 1:
						r = (byte) '2';
						break;
					case 2:
						r = (byte) '\026';
						break;
					case 3:
						r = (byte) '\036';
						break;
					case 4:
						r = (byte) '|';
						break;
					case 5:
						r = (byte) 'S';
						break;
					default:
						r = 'm';
					}

					chars[i] = (char) (chars[i] ^ r);
					i++;
				} while (i < count);
				result = new String(chars).intern();
				switch (b) {
				case 0:
					values[index++] = result;
					offset += c;
					if (offset < n) {
						c = string.charAt(offset);
						break;
					}
					break outer;
				default:
					values[index++] = result;
					offset += c;
					if (offset < n) {
						c = string.charAt(offset);
						continue outer;
					}
					string = "_]x{\007A@\177p\0106\037\003WSn";
					n = string.length();
					c = '\u0004';
					offset = -1;
					break;
				} // switch
				b = 0;
				offset++;
				s = string.substring(offset, offset + c);
			}
		}
		SCANNER_ALL = values[3];
		COPY_ALL = values[4];
		PRINT_ALL = values[7];
		BROWSER_ALL = values[5];
		NO_PERMISSION = values[6];
		ALL_PERMISSIONS = values[1];
		DOCUMNET_SERVER_ALL = values[0];
		FAX_ALL = values[8];
		BW_AND_TWIN_COLOR = values[2];
	}
}

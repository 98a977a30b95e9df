package cn.gov.calnovan;

public class ASCIIUtils {

	/**
	 * 把服务器返回的\\uXXXX转义还原为字符, 其余内容不变
	 */
	public static String ascii2Native(String str) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < str.length()) {
			if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是转义, 原样保留
				}
			}
			sb.append(str.charAt(i));
			i++;
		}
		return sb.toString();
	}
}

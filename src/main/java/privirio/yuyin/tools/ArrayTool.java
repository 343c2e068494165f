/*
 * Static input checks built on String.matches, which must match the whole string; each method
 * throws NullPointerException on a null argument.
 */
package privirio.yuyin.tools;

public class ArrayTool {
	// 判断输入的只含中文、字母和数字
	public static boolean checkString(String account) {
		return account.matches("[\u4e00-\u9fa5a-zA-Z0-9]+");
	}

	// 电话号码
	public static boolean checkMobile(String mobile) {

		return mobile.matches("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
	}

	// 电话号码
	public static boolean isPhoneNO(String mobiles) {
		return mobiles.matches("\\d{3}") ? true
				: mobiles.matches("\\d{12}") ? true : mobiles
						.matches("\\d{11}") ? true : mobiles
						.matches("\\d{3}-\\d{8}") ? true : mobiles
						.matches("\\d{4}-\\d{8}") ? true : mobiles
						.matches("\\d{3}-\\d{3}-\\d{4}") ? true : mobiles
						.matches("\\d{3}-\\d{8}-\\d{4}-\\d{7}");
	}
	/**
	 * Accepts exactly one digit: "7" passes, while "10" and "" fail.
	 */
	public static boolean zhekou(String discount){
		return 	discount.matches("[0-9]");
	}

}

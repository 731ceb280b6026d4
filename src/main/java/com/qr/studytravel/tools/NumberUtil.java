/*
 * Numeric helpers for charts and bank-card labels. They round chart values into a y-axis maximum,
 * parse text to float or double with 0 on failure, and shorten card numbers and bank names.
 * Missing card numbers are shown with the text constants held here.
 */
package com.qr.studytravel.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

	/**
	 *获取指数图的最大 Y值
	 * @param num
	 * @return
	 */
	public static int  getIndexChartYMaxValue(float num){

		double maxValue=new BigDecimal(num).setScale(0,RoundingMode.HALF_UP).doubleValue();
		// Rounds half up, then adds one sixth as headroom and truncates: 12.4 becomes 12, then 14;
		// 60 becomes 70.
		maxValue=maxValue+(maxValue/6);

		return (int)maxValue;
	}

	public static float convertIndexChartMoney(String str) {
		float f = 0;
		try {
			if(!StringUtil.isEmpty(str)){
				  // The text is parsed as a double, then rounded half up to two places; empty or
				  // unparsable text leaves 0.
				  BigDecimal decimal = new BigDecimal(Double.parseDouble(str));
				  f = decimal.setScale(2,RoundingMode.HALF_UP).floatValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}


	/**
	 * 默认提现文本
	 **/
	public static String NO_BIND_BANK_SHORT_TXT  ="(未绑卡)";

	/**
	 * 绑卡默认文本
	 * **/
	public static String NO_BIND_BANK_TXT ="(未绑银行卡)";

	
	/**
	 *由此银行卡号得到尾部四位数字
	 * @param cardNo
	 * @return
	 */
	public static String bankLastFourNumByPay(String cardNo) {
		if (cardNo == null) {
			return NO_BIND_BANK_TXT;
		}
		if ("".equals(cardNo)) {
			return NO_BIND_BANK_TXT;
		}
		if (cardNo.length() <= 4) {
			return cardNo;
		}
		// Keeps the last four characters, so "1234567890123456" gives "3456"; numbers of four
		// characters or fewer come back as given.
		return cardNo.substring(cardNo.length() - 4);

	}

	/**
	 *由此银行卡号得到尾部四位数字
	 * @param cardNo
	 * @return
	 */
	public static String bankLastFourNumByTixian(String cardNo) {
		if (cardNo == null) {
			return NO_BIND_BANK_SHORT_TXT;
		}
		if ("".equals(cardNo)) {
			return NO_BIND_BANK_SHORT_TXT;
		}
		if (cardNo.length() <= 4) {
			return cardNo;
		}
		// Only numbers longer than four characters get parentheses, e.g. "(3456)".
		return "("+cardNo.substring(cardNo.length() - 4)+")";

	}
	
	
	
	/**
	 *由此银行卡号得到尾部四位数字
	 * @param cardNo
	 * @return
	 */
	public static String bankLastFourNum(String cardNo) {
		if (cardNo == null) {
			return NO_BIND_BANK_SHORT_TXT;
		}
		if ("".equals(cardNo)) {
			return NO_BIND_BANK_SHORT_TXT;
		}
		if (cardNo.length() <= 4) {
			return cardNo;
		}
		return cardNo.substring(cardNo.length() - 4);

	}
	
	
	
	/**
	 * 银行名称：截短后面加...
	 * @param bankName
	 * @return
	 */
	public static String bankNameDimStr(String bankName){
		if(StringUtil.isEmpty(bankName)){
			return "银行卡";
		}
		if(bankName.length()<=4){
			return bankName;
		}
		// Names longer than four characters keep their first four characters plus "...".
		String bankShortName= bankName.substring(0, 4)+"...";		
		return bankShortName;
	}

    public static  int getChartYMaxValue(float num) {
	   BigDecimal b = new BigDecimal(num);
	   double f1 = b.setScale(0,RoundingMode.HALF_UP).doubleValue();
	   // Rounds half up and adds one, so 7.5 gives 9.
	   return (int)f1+1;
    }


    public static float stringToFloat(String s){
		float f=0;
		try{
			if(StringUtil.isEmpty(s)){
				return 0;
			}
			f=Float.parseFloat(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	public static double stringToDouble(String s){
		double f=0;
		try{
			if(StringUtil.isEmpty(s)){
				return 0;
			}
			f=Double.parseDouble(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
}

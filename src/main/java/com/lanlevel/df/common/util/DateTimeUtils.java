/*
 * Date formatting, parsing and difference helpers. The current-time methods format new Date() with
 * commons-lang DateFormatUtils. The parsing helpers build a new SimpleDateFormat on each call,
 * because that class holds mutable state. compareDate and getOffsetDays first truncate both dates
 * to midnight with DateUtils, so only the calendar day matters. Calendar work uses the JVM default
 * time zone.
 */
package com.lanlevel.df.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class DateTimeUtils {
	
	/**
	 * 日期字符转化常用类型 带时分秒
	 */
	public static final String DATE_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 日期字符转化常用类型 带时分秒 无分隔符
	 */
	public static final String DATE_FORMAT_LONG_NUM = "yyyyMMddHHmmss";
	/**
	 * 日期字符转化常用类型
	 */
	public static final String DATE_FORMAT_SHORT = "yyyy-MM-dd";
	/**
	 * 日期字符转化常用类型
	 */
	public static final String DATE_FORMAT_DAY = "yyyy年MM月dd日";
	/**
	 * 日期字符转化常用类型 无分隔符
	 */
	public static final String DATE_FORMAT_SHORT_NUM = "yyyyMMdd";
	
	/**
	 * 日期字符转化当天零点
	 */
	public static final String DATE_FORMAT_ZERO="yyyy-MM-dd 00:00:00";
	/**
	 * 日期字符转化当天最后
	 */
	public static final String DATE_FORMAT_END="yyyy-MM-dd 23:59:59";
	
	/**
	 * 86,400,000 ms. The product is computed in int arithmetic, which still fits.
	 */
	public static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

	
	public static String nowDateStr(){
		return DateFormatUtils.format(new Date(), DATE_FORMAT_LONG);
	}
	
	public static String nowDateShort(){
		return DateFormatUtils.format(new Date(), DATE_FORMAT_SHORT);
	}
	
	public static String zeroDate(){
		// Digits are not pattern letters, so the 00:00:00 in DATE_FORMAT_ZERO is copied literally
		// and the result is today's date at midnight. currDayEndDateTime does the same with
		// 23:59:59.
		return DateFormatUtils.format(new Date(), DATE_FORMAT_ZERO);
	}
	public static String currDayEndDateTime(){
		return DateFormatUtils.format(new Date(), DATE_FORMAT_END);
	}
	
	

	
	public static String nowDateNumStr(){
		return DateFormatUtils.format(new Date(), DATE_FORMAT_LONG_NUM);
	}
	
	public static String toDateNumStr(Date date){
		return DateFormatUtils.format(date, DATE_FORMAT_LONG_NUM);
	}
	
	public static String nowDateNumShort(){
		return DateFormatUtils.format(new Date(), DATE_FORMAT_SHORT_NUM);
	}
	
	//将Date转换成String 格式：yyyy-MM-dd HH:mm:ss
	public static String date2string(Date date){
		return DateFormatUtils.format(date, DATE_FORMAT_LONG);
	}
	
	public static String date2dayString(Date date){
		return DateFormatUtils.format(date, DATE_FORMAT_DAY);
	}
	
	/**
	 * 
	 * 按天比较两个时间
	 * 
	 * @param t1
	 * @param t2
	 * @return t1 早于、等于、晚于 t2 时分别为负数、0、正数
	 * 
	 */
	public static int compareDate(Date t1, Date t2) {
		// Truncation drops the time of day, so two moments on the same day compare as 0.
		t1 = DateUtils.truncate(t1, Calendar.DATE);
		t2 = DateUtils.truncate(t2, Calendar.DATE);
		return t1.compareTo(t2);
	}
	
	/**
	 * 
	 * 把两个时间 偏移天数 返回 计算的值
	 * 
	 * @param t1
	 * @param t2
	 * @return Days
	 * 
	 */
	public static long getOffsetDays(Date t1, Date t2) {
		t1 = DateUtils.truncate(t1, Calendar.DATE);
		t2 = DateUtils.truncate(t2, Calendar.DATE);
		// Both values are midnights, so dividing by one day gives whole days. Math.abs makes the
		// argument order irrelevant, for example day 20 and day 23 of one month give 3.
		long between_days = (t1.getTime() - t2.getTime()) / ONE_DAY_TIME;
		return Math.abs(between_days);
	}
	
	/**
	 * 对时间按照一定的间隔返回间隔的月数
	 * @param dateOne
	 * @param dateTwo
	 * @return
	 */
	public static int getMonths(Date dateOne,Date dateTwo){
		// Counts the months between two dates, and a started partial month counts as a whole one.
		// Only the year, month and day fields are used.
		int num = 0;
		Calendar calOne = Calendar.getInstance();//获取一个日历  
        Calendar calTwo = Calendar.getInstance();  
        calOne.setTime(dateOne);	//把一个时间赋给日历
        calTwo.setTime(dateTwo);  
        int yearOne = calOne.get(Calendar.YEAR);  
        int monthOne = calOne.get(Calendar.MONTH)+1;  
        int dayOne = calOne.get(Calendar.DATE);  
        int yearTwo = calTwo.get(Calendar.YEAR);  
        int monthTwo = calTwo.get(Calendar.MONTH)+1;  
        int dayTwo = calTwo.get(Calendar.DATE);  
        /*
         * 此处算月数需要对日期进行区分，
         * 年相同的情况下：判断月是否相等，月相等，对比日，日相同则为0个月不同对比月份 
         */
        if(yearOne<yearTwo){
        	// Here dateOne is in an earlier year. For example, month 5 day 20 to month 4 day 20 of
        	// the next year gives 12 + 4 − 5 = 11; the days are equal, so nothing is added. A
        	// later day in dateTwo would make it 12.
        	num = (yearTwo-yearOne)*12+monthTwo-monthOne;
        	if(dayOne < dayTwo){
        		num++;
        	}
        }
        if(yearOne==yearTwo){  
            if(monthOne>monthTwo){
            	num = monthOne-monthTwo;
            	// Within one year the gap is taken from the smaller month to the larger. For
            	// example, month 5 day 25 against month 3 day 20 gives 2, plus 1 because 25 > 20,
            	// so 3.
            	if(dayOne>dayTwo){
            		num++;
            	}
            }  
            if(monthOne<monthTwo){
            	num = monthTwo-monthOne;
            	if(dayTwo>dayOne){
            		num++;
            	}
            }
            // In the same month, equal days give 0 and any other pair of days counts as one month.
            if(monthOne == monthTwo){
            	if(dayOne == dayTwo){
            		num = 0;
            	}else{
            		num = 1;
            	}
            }
        }
        if(yearOne>yearTwo){
        	// Mirrors the first branch for a dateOne in a later year.
        	num = (yearOne-yearTwo)*12+monthOne-monthTwo;
        	if(dayOne > dayTwo){
        		num++;
        	}
        }
        return num;
	}
	
	
	public static String getCurrentTime(){
		 SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_LONG_NUM);
		 return sdf.format(new Date());
	}
	
	/**
	 * Turns yyyyMMddHHmmss text into the yyyy-MM-dd HH:mm:ss form. Text that does not match throws
	 * ParseException.
	 */
	public static String formatLongStr(String time) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_LONG_NUM);  
		SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_LONG);
		return sdf1.format(sdf.parse(time));
	}
	
	public static String formatTimeStr(String time) throws ParseException{
		// Null or blank input returns null instead of throwing; otherwise this is the reverse of
		// formatLongStr.
		if(null != time && time.trim().length() != 0){
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_LONG);  
			SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_LONG_NUM);
			return sdf1.format(sdf.parse(time));
		}else{
			return null;
		}
	}
	
	public static Date str2Date(String time,String pattern) throws ParseException{
		if(null != time && time.trim().length() != 0){
			 // The pattern comes from the caller, and text that does not match it throws
			 // ParseException.
			 SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			 return sdf.parse(time);
		}else{
			return null;
		}
	}
    /**
     * 测试区间月方法
     * @param args
     */
    public static void main(String[] args) {
		//date1<date2
		String time1 = "2015-05-20";
		String time2 = "2016-04-20";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_SHORT);
		try {
			Date date1 = sdf.parse(time1);
			Date date2 = sdf.parse(time2);
			// Prints 11 for the sample dates, as traced in getMonths.
			System.out.println("月份数："+DateTimeUtils.getMonths(date1, date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		 //得到当前的日历 
		  Calendar now=Calendar.getInstance(); 		 
		  System.out.println("年: "+now.get(Calendar.YEAR));
		  // Calendar.MONTH is zero-based, hence the +1.
		  System.out.println("月: "+(now.get(Calendar.MONTH)+1)+"");
		  System.out.println("日: "+now.get(Calendar.DAY_OF_MONTH));

		
	}
}

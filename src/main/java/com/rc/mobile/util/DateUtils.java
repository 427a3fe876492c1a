/*
 * Static helpers that format the current or a given date as text and parse strings back into
 * dates. The formatters return an empty string for a null date, and the parsers return the current
 * time when every parse attempt fails.
 */
package com.rc.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

  
    public static long pastDays(Date date) {  
        long t = new Date().getTime() - date.getTime();  
        // Truncating division counts whole 24-hour spans: 47 hours gives 1, and a date in the
        // future gives zero or a negative count.
        return t / (24 * 60 * 60 * 1000);  
    }  
    public static String getDateFormatString(){  
       return getDateFormatString(new Date());
    }
    public static String getDateFormatString(SimpleDateFormat sdf){  
        return getDateFormatString(new Date(),sdf);
     }

    public static String getDateFormatStringSimple(){  
    	Date date = new Date(); 
    	// Fixed-width 14-digit stamp with no separators.
    	SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
    	return date==null?"":sdf.format(date);
    }

    public static String getDateFormatString(Date date){
    	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return date==null?"":sdf.format(date);
    }
    
    public static String getDateFormatString(Date date,SimpleDateFormat sdf){
    	return date==null?"":sdf.format(date);
    }
    
    public static Date parseDate(String string)
    {
    	// Starts as the current time, so a string that neither parser accepts yields now.
    	Date date = new Date();
    	try{
        	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	date = sdf.parse(string);
    	}
    	catch(Exception e){
    		try{
    			// The second attempt uses the lenient legacy Date.parse, which throws
    			// IllegalArgumentException on text it can't read.
    			date = new Date(Date.parse(string));
    		}
       	    catch(Exception ee){
       	    	
       	    }
    	}
    	return date;
    }
    
    
    /**
     * Uses the same fallback chain as parseDate but tries the caller's pattern first; an invalid
     * pattern throws inside the try and also falls through to Date.parse.
     */
    public static Date parseDateFromString(String string,String formatstr)
    {
    	Date date = new Date();
    	try{
        	SimpleDateFormat sdf= new SimpleDateFormat(formatstr);
        	date = sdf.parse(string);
    	}
    	catch(Exception e){
    		try{
    			date = new Date(Date.parse(string));
    		}
       	    catch(Exception ee){
       	    	
       	    }
    	}
    	return date;
    }
}

/*
 * Formats a millisecond duration as hour, minute and second text. For example, 3723000 ms gives
 * "1h 2m 3s".
 */
package com.ixralor.astrocraft.ui;

public class StringUtil {
    public static String getTimeDisplay(long timeInMs){
        // Values under 1000 ms, including zero and negatives, stay "0s".
        String display = "0s";
        // Hours are not reduced modulo anything, so 90 hours shows as "90h 0m 0s".
        if(timeInMs >= 3600 *1000 )
            display= String.format("%dh %dm %ds", timeInMs / (3600 *1000), timeInMs / (60*1000) % 60, timeInMs / 1000 % 60);
        else if(timeInMs >= 60 *1000){
            // For example, 125000 ms gives "2m 5s".
            display= String.format("%dm %ds",  timeInMs / (60*1000) % 60, timeInMs/ 1000 % 60);
        }else if(timeInMs >= 1000)
            display= String.format("%ds", timeInMs/1000 % 60);

        return display;
    }
}

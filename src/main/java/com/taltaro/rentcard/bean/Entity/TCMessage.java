/*
 * Message with an int type and a nested TCData holding num, content and in_time.
 */
package com.taltaro.rentcard.bean.Entity;

public class TCMessage
{
    public  int type;

    public TCData data;

    public static class TCData
    {

        public int num;

        public String content="";

       public  long in_time;
    }
}

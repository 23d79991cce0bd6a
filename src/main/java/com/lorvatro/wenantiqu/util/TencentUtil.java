package com.lorvatro.wenantiqu.util;

import java.util.Formatter;

public class TencentUtil
{


    /**
     * Build the url that creates a task
     * @return
     *  return a complete req url String
     */
    public String getTencentCreateTaskUrl()
    {
        String timeStamp = Long.toString(System.currentTimeMillis()/1000);
        String sign=getTencentCloudSign();
        String param="&title=lsCreateTask"+timeStamp+"&taskType=1&srcLang=zh-CN";
        // The sign string has no leading separator, so "?" precedes it and param begins with "&".
        String url="https://api.aitransfy.com/api/offline/createTask?"+sign+param;


        return url;

    }

    public String getQueryTaskIdUrl(String taskId)
    {
        String sign=getTencentCloudSign();
        String param="&taskId="+taskId;

        String url="https://api.aitransfy.com/api/offline/queryTask?"+sign+param;
        return url;

    }






    /**
     * return a completed Sign str
     *
     * @return
     *  appId, nOnce, ts and sign as url parameters
     */
    public String getTencentCloudSign()
    {
        String appid = "MjM1NjczNTYzODEwMDEx";//Base64 string
        String AppKey = "YzFxEVEoKjQeKkw3FjDgCmtrQWRlXSGgV4KaHRDpTDP=";//Base64 string
        appid = Base64Decoder.decode(appid);
        AppKey = Base64Decoder.decode(AppKey);

        long ts = System.currentTimeMillis() / 1000;//时间戳，单位是秒
        String ts_str = Long.toString(ts);


        // Nonce is an int from 0 to 65534, since the random double below 65535.0 is truncated by
        // intValue().
        Double TmpNum = Math.random() * 65535.0;
        int Num = TmpNum.intValue();

        String Num_str = Integer.toString(Num);


        // Field order is appid, ts, key, nonce; changing it changes the MD5 sign.
        String str = appid + ts_str + AppKey + Num_str;


        String str_md5 = MD5Util.generate(str);


        Formatter fmt_url = new Formatter();
        // nOnce and ts must reuse the exact strings hashed above, or the sign won't match them.
        fmt_url.format("appId=%s&nOnce=%s&ts=%s&sign=%s",
                appid, Num_str, ts_str, str_md5);


        return fmt_url.toString();


    }


}

/*
 * A voice history record with public fields, a path built only from the given user id, and a
 * duration label rounded to whole seconds.
 */
package com.valvirex.vulture.net.model.entity;

import com.valvirex.vulture.service.Uris;

public class VoiceHistoryEntity {

    //删除表id
    public long id;
    public String textInfo;
    public String understand;
    public long pcmSize;
    public long duration;
    //用户自己的时间
    public long userCreateTime;
    //创建时间
    private String timeDescription;
    public boolean isListening;



    public String getPath(long userid){
        return Uris.speakVoice(userid).toString();
    }


    public String getIntervalString() {
        //取整
        long seconds = (duration + 500) / 1000;
        // The label is clamped to 1 to 60 seconds: 200 ms shows 1'' and 75000 ms shows 60''.
        if (seconds <= 0) {
            seconds = 1;
        } else if (seconds > 60) {
            seconds = 60;
        }
        return seconds + "''";
    }


    //1 无  2 赞  3 踩
    public int feedbackFlag;

}

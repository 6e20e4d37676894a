/*
 * Lists the content categories a bot can handle, each bound to a fixed reference string; Val and
 * getVal both return that string.
 */
package com.baidu.evnonex.libopenapi.bean;

 public enum BotType {
    //播放音乐
    music("music_ref"),
    //点播类，如儿歌
    unicast("unicast_ref"),
    //直播类，如相声
    live("live_ref"),
    //资讯类，如新闻
    news("news_ref");

    public String val;

    BotType(String val) {
        this.val = val;
    }

    public String Val() {
        return val;
    }

     public String getVal() {
         return val;
     }
}

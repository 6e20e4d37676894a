/*
 * Builds five voice query URLs once, when the class loads, by appending URL-encoded query text to
 * one server query prefix. URLEncoder.encode with a charset name declares the checked
 * UnsupportedEncodingException, so the block needs a catch; since every Java platform must support
 * UTF-8, the preset percent-encoded URLs there are a fallback the fields otherwise never take.
 */
package app.music;

import java.net.URLEncoder;

public class QueryUrls {
    public final static String linkClickedEvent = "link_clicked_event";
    public static String switchSongUrl;
    public static String playSongUrl;
    public static String resumeUrl;
    public static String playUrl;
    public static String playRadioUrl;

    public static final String emptyText = "";

    static {
        try {
            switchSongUrl = "evnonex://server.evnonex.ai/query?q=" + URLEncoder.encode("", "UTF-8");
            playSongUrl = "evnonex://server.evnonex.ai/query?q=" + URLEncoder.encode("", "UTF-8");
            resumeUrl = "evnonex://server.evnonex.ai/query?q=" + URLEncoder.encode("", "UTF-8");
            playUrl = "evnonex://server.evnonex.ai/query?q=" + URLEncoder.encode("", "UTF-8");
            playRadioUrl = "evnonex://server.evnonex.ai/query?q=" + URLEncoder.encode("", "UTF-8");
        } catch (Exception e) {
            // The preset values use a different scheme and host from the encoded ones.
            switchSongUrl = "dueros://server.dueros.ai/query?q=%e6%8d%a2%e9%a6%96%e6%ad%8c%e6%9b%b2%e3%80%82%e3%80%82%e3%80%82";
            playSongUrl = "dueros://server.dueros.ai/query?q=%e6%94%be%e9%a6%96%e6%ad%8c%ef%bc%8c%ef%bc%8c%ef%bc%8c";
            resumeUrl = "dueros://server.dueros.ai/query?q=%e7%bb%a7%e7%bb%ad%e6%92%ad%e6%94%be%e3%80%81%e3%80%81%e3%80%81";
            playUrl = "dueros://server.dueros.ai/query?q=%e6%92%ad%e6%94%be%e6%ad%8c%e6%9b%b2%ef%bc%9f%ef%bc%9f%ef%bc%9f";
            playRadioUrl = "dueros://server.dueros.ai/query?q=%E6%92%AD%E6%94%BE%E5%B0%8F%E5%BA%A6%E7%94%B5%E5%8F%B0%E3%80%82%E3%80%82%E3%80%82";
        }
    }
}

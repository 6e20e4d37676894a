/*
 * Plain holder for a video's web URL, play URL, title and timing values, all defaulting to empty
 * or zero.
 */
package com.baidu.nadcore.player.model;

public class VideoTask {

    public String webUrl = "";

    public String videoUrl = "";

    public String title = "";

    public int position = 0;

    public int duration = 0;

    public int positionMs = 0;

}

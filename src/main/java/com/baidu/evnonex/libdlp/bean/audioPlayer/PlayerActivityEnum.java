package com.baidu.evnonex.libdlp.bean.audioPlayer;

/***************************************************************************************
* *
* EXPRESSION:  Define the audio player activity states.                              *
*                                                                                    *
***************************************************************************************/
public enum PlayerActivityEnum {

    /***********************  Common  ***************************/
    IDLE,     /** IDLE */
    PLAYING,     /** PLAYING */
    STOPPED,    /** STOPPED */
    PAUSED,     /** PAUSED */
    /**
     * Under Gson's default enum handling each constant's name is its wire string, so renaming one
     * breaks matching with the other side.
     */
    BUFFER_UNDERRUN,  /** running out of buffer to play */
    FINISHED,   /** playing finished */
}

/*
 * Request body naming the user audio entry to delete by tts_id, type and id.
 */
package com.baidu.duer.ttschange.model;

import java.io.Serializable;

public class DeleteUserAudioRequestBean implements Serializable {

    public int tts_id;
    public String type;
    public int id;
}

/* Stand-in for the Migu music SDK's song query result com.rich.czlylibary.bean.MusicinfoResult: the song found. */
package com.rich.czlylibary.bean;

public class MusicinfoResult {
    public MusicInfo musicInfo;
}

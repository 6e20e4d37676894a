/*
 * Plain options for the phone album picker, such as single or multiple selection, accepted types,
 * a selection limit and completion text; unset fields keep Java defaults.
 */
package com.baidu.duer.superapp.album.vo;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class PhoneAlbumSelectSpec {
    public boolean singleSelect;
    public ArrayList<String> acceptTypes;
    public int maxSelectCount;
    public String completeText;
    public boolean selectCountable;
    public boolean confirmCountable;
    public boolean directReturn;
    public int requestedOrientation;
}

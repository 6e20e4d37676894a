/*
 * One photo display option as shown in a list: an icon resource, the PhotoShowType it applies, a
 * description and whether it is currently checked.
 */
package com.baidu.duer.superapp.album.vo;

import androidx.annotation.Keep;

@Keep
public class PhotoDisplayModel {
    public int displayIconRes;
    public PhotoShowType showType;
    public String showDesc;
    public boolean isChecked;

    public PhotoDisplayModel(int displayIconRes, PhotoShowType showType, String showDesc, boolean isChecked) {
        this.displayIconRes = displayIconRes;
        this.showType = showType;
        this.showDesc = showDesc;
        this.isChecked = isChecked;
    }
}

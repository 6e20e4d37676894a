/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an IR product's description (JSON). */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLIrdaConProductResult extends BLBaseResult {
    private String product;

    public BLIrdaConProductResult() {
    }

    public BLIrdaConProductResult(Parcel in) {
        super(in);
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}

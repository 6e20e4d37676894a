package view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.dmaota.R;
import com.bumptech.glide.Glide;

/**
 * The views of the device OTA screen (dma_ota_activity): the device picture, its version and serial
 * number, the new version and its notes, the download and upgrade progress and the one action
 * button, set for each stage of the upgrade.
 */
public class OtaView {

    public final Activity activity;
    public final ImageView deviceIcon;
    public final TextView currentVersion;
    public final TextView serialNumber;
    public final TextView versionTips;
    public final View descriptionLayout;
    public final TextView description;
    public final TextView warning;
    public final View progressLayout;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final Button actionButton;

    public OtaView(Activity activity) {
        this.activity = activity;
        deviceIcon = activity.findViewById(R.id.device_icon);
        currentVersion = activity.findViewById(R.id.summary1);
        serialNumber = activity.findViewById(R.id.summary2);
        versionTips = activity.findViewById(R.id.new_version_tips);
        descriptionLayout = activity.findViewById(R.id.new_version_des_layout);
        description = activity.findViewById(R.id.new_version_des);
        warning = activity.findViewById(R.id.ota_warnning);
        progressLayout = activity.findViewById(R.id.progress_layout);
        progressBar = activity.findViewById(R.id.progressBar);
        progressText = activity.findViewById(R.id.progress_text);
        actionButton = activity.findViewById(R.id.update_btn);
    }

    /**
     * showUpdateDialog: no new version is known yet, so the button offers the update check; else the
     * screen goes on to show the new version's info.
     */
    public void init(Context context, String imageUrl, String firmwareVersion, String sn, View.OnClickListener listener,
                     boolean showUpdateDialog) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(deviceIcon);
        }
        currentVersion.setText(context.getString(R.string.dma_ota_current_version, firmwareVersion));
        serialNumber.setText(context.getString(R.string.dma_ota_device_num, sn));
        actionButton.setOnClickListener(listener);
        if (showUpdateDialog) {
            setAction(R.string.dma_ota_check_update, true);
        }
    }

    public void onCheckUpdateStart() {
        versionTips.setText(R.string.dma_ota_checking_update);
        setAction(R.string.dma_ota_checking_update, false);
    }

    public void onCheckUpdateFailed() {
        versionTips.setText(R.string.dma_ota_check_version_failed);
        setAction(R.string.dma_ota_retry, true);
    }

    public void showLatestVersion() {
        versionTips.setText(R.string.dma_ota_is_new_version);
        descriptionLayout.setVisibility(View.GONE);
        setAction(R.string.dma_ota_check_update, true);
    }

    public void showProductInfo(ProductResult.ProductInfo productInfo) {
        versionTips.setText(activity.getString(R.string.dma_ota_found_new_version, productInfo.getOtaFirmwareVersion()));
        description.setText(productInfo.ota.otaUpdateHint);
        warning.setText(productInfo.ota.otaTopHint);
        descriptionLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        setAction(R.string.dma_ota_update_now, true);
    }

    public void onDownloadStart() {
        setDownloadProgress(0);
        progressLayout.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
    }

    public void setDownloadProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(activity.getString(R.string.dma_ota_downloading_bin, percent));
    }

    public void onOtaStart(ProductResult.ProductInfo productInfo) {
        setTransferProgress(0f);
        progressLayout.setVisibility(View.VISIBLE);
        actionButton.setEnabled(false);
    }

    public void setTransferProgress(float progress) {
        int percent = (int) progress;
        progressBar.setProgress(percent);
        progressText.setText(activity.getString(R.string.dma_ota_installing, percent));
    }

    public void onTransferSuccess() {
        progressBar.setProgress(100);
        progressText.setText(R.string.dma_ota_rebooting);
    }

    public void onReconnectDma() {
        progressText.setText(R.string.dma_ota_connect_reconnect_try);
    }

    public void showSuccess(Context context, ProductResult.ProductInfo productInfo, String sn) {
        progressLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        String version = productInfo.getOtaFirmwareVersion();
        versionTips.setText(context.getString(R.string.dma_ota_version, version));
        currentVersion.setText(context.getString(R.string.dma_ota_current_version, version));
        serialNumber.setText(context.getString(R.string.dma_ota_device_num, sn));
        setAction(R.string.dma_ota_update_finish, true);
    }

    public void showError(String message) {
        progressLayout.setVisibility(View.GONE);
        versionTips.setText(message);
        setAction(R.string.dma_ota_retry, true);
    }

    public void onRetry(ProductResult.ProductInfo productInfo) {
        showProductInfo(productInfo);
        onDownloadStart();
    }

    // The same stages under the names the OTA test screen calls them.

    public void showIdle() {
        progressLayout.setVisibility(View.GONE);
        setAction(R.string.dma_ota_check_update, true);
    }

    /**
     * The transfer was reset: the new version can be installed again.
     */
    public void showReset() {
        progressLayout.setVisibility(View.GONE);
        setAction(R.string.dma_ota_update_now, true);
    }

    public void showUpgrading(ProductResult.ProductInfo productInfo) {
        onOtaStart(productInfo);
    }

    public void updateProgress(float progress) {
        setTransferProgress(progress);
    }

    public void showReconnectDma() {
        onReconnectDma();
    }

    public void showRetry(ProductResult.ProductInfo productInfo) {
        onRetry(productInfo);
    }

    private void setAction(int textRes, boolean enabled) {
        actionButton.setText(textRes);
        actionButton.setEnabled(enabled);
    }
}

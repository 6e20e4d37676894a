/*
 * Shows a bottom-anchored picker between a standard and a higher audio quality for the current
 * player content. createContentView inflates the layout, caches the two rows and their check
 * icons, then calls bindMenus, which splits contentBean.qualityMenu into the two choices, marks
 * the active one and wires the row clicks. A click asks AudioManager2 to fetch the chosen menu's
 * clickUrl, logs a statistics event and closes the dialog. show logs its own display event and
 * widens the window to the full display.
 */
package app.audio.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import app.audio5.AudioManager2;

public class AudioQualityDialog extends AbstractCustomDialog {

    public static final String STANDARD_QUALITY_LABEL = "标准品质";
    /**
     * Name of the last menu marked active in bindMenus; stays null when no menu is active, and the
     * high-quality icon is then the one shown.
     */
    public String selectedMenuName = null;
    public final RenderPlayerInfoPayload.ContentBean contentBean;
    public final Context context;
    public ConstraintLayout stdQualityLayout;
    public ConstraintLayout hqQualityLayout;
    public ImageView stdSelectedIcon;
    public ImageView hqSelectedIcon;
    public RenderPlayerInfoPayload.ContentBean.MenuStructure stdMenu;
    public RenderPlayerInfoPayload.ContentBean.MenuStructure hqMenu;

    public AudioQualityDialog(Context context, RenderPlayerInfoPayload.ContentBean contentBean) {
        super(context);
        this.context = context;
        this.contentBean = contentBean;
    }

    /**
     * Both click handlers log the same event id, so the statistics do not tell the two choices
     * apart.
     */
    private void onStandardClicked(View view) {
        AudioManager2.getInstance().fetchUrl(stdMenu.clickUrl, null);
        StatisticsUtil.onEvent("a0001500004");
        dismiss();
    }

    private void onHqClicked(View view) {
        if (hqMenu != null) {
            AudioManager2.getInstance().fetchUrl(hqMenu.clickUrl, null);
        }
        StatisticsUtil.onEvent("a0001500004");
        dismiss();
    }

    @Override
    public View createContentView() {
        // The four views found here must be assigned before bindMenus runs, since it sets their
        // visibility and click listeners.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.audio_quality_dialog_layout, null);
        stdQualityLayout = viewGroup.findViewById(R.id.dialog_std_layout);
        hqQualityLayout = viewGroup.findViewById(R.id.dialog_hq_layout);
        stdSelectedIcon = viewGroup.findViewById(R.id.dialog_std_selected);
        hqSelectedIcon = viewGroup.findViewById(R.id.dialog_hq_selected);
        bindMenus();
        return viewGroup;
    }

    @Override
    public void applyWindowGravity() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public final void bindMenus() {
        // Any name other than STANDARD_QUALITY_LABEL counts as high quality, and with several such
        // menus the last one in the list wins; the same holds for active menus. Example: [standard
        // inactive, "HQ" active] gives stdMenu = standard, hqMenu = HQ, selectedMenuName = "HQ",
        // so the HQ icon shows.
        for (RenderPlayerInfoPayload.ContentBean.MenuStructure menu : contentBean.qualityMenu) {
            if (menu.active) {
                selectedMenuName = menu.name;
            }
            if (TextUtils.equals(STANDARD_QUALITY_LABEL, menu.name)) {
                stdMenu = menu;
            } else {
                hqMenu = menu;
            }
        }

        if (TextUtils.equals(STANDARD_QUALITY_LABEL, selectedMenuName)) {
            stdSelectedIcon.setVisibility(View.VISIBLE);
            hqSelectedIcon.setVisibility(View.GONE);
        } else {
            stdSelectedIcon.setVisibility(View.GONE);
            hqSelectedIcon.setVisibility(View.VISIBLE);
        }

        stdQualityLayout.setOnClickListener(this::onStandardClicked);
        hqQualityLayout.setOnClickListener(this::onHqClicked);
    }

    @Override
    public void show() {
        super.show();
        StatisticsUtil.onEvent("a0001500003");

        // Runs after super.show() and stretches the window width to the display's pixel width so
        // the bottom sheet spans the screen; the height is left as it was.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }
}

/*
 * Binds one dialogue turn that shows the source text and, once it is final, the translated text,
 * on the left or the right of the row. bind does not go through the base dispatch; it picks a side
 * from the language flag and fills that side's from-text, to-text and loading image. While the
 * result is not final, a frame animation plays in place of the to-text. When a final, non-empty
 * translation arrives, the animation is stopped and the bold translation is shown.
 */
package app.trans.delegate;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.TransDialogueActivity;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

public class DialogueTransDelegate<T extends Object> extends BaseTransDelegate {

    public TransDialogueActivity.LanguageChecker activityListener;

    public DialogueTransDelegate(T data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_TEXT;
    }

    @Override
    public void bind(TransViewHolder holder, int position, List dataList) {
        // Data that is not a TransData leaves the holder untouched.
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            int languageFlag = transData.getLanguageFlag();
            // 左侧区域
            if (1 == languageFlag) {
                bindLeftDialogue(holder, transData);
            } else {
                bindRightDialogue(holder, transData);
            }
        }
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TransViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trans_list_item_dialogue, parent, false));
    }

    /**
     * bind here never calls bindItem, so the area callbacks are not reached through bind and are
     * left empty.
     */
    @Override
    public void bindUpArea(TransViewHolder holder, int position, List items, String content) {
    }

    @Override
    public void bindDownArea(TransViewHolder holder, int position, List items, String content) {
    }

    public final void bindLeftDialogue(TransViewHolder holder, TransData transData) {
        // obtain left layout
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        // Hiding the opposite root keeps a recycled row from showing both sides.
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.GONE);
        TextView language_from = holder.getTextView(R.id.tv_trans_text_l_from);
        TextView language_to = holder.getTextView(R.id.tv_trans_text_l_to);
        ImageView language_loading = (ImageView) holder.findView(R.id.tv_trans_text_l_to_loading);
        // Loading starts only when there is source text and the result is not final; with empty
        // source text, this branch leaves the views as they were.
        if (!TextUtils.isEmpty(transData.getTransFrom())) {
            language_from.setText(transData.getTransFrom());
            // 开始loading
            if (!transData.isFinalResult()) {
                // The visibility checks skip calls that would change nothing when the same item is
                // bound again during streaming updates.
                if (language_loading.getVisibility() != View.VISIBLE) {
                    language_loading.setVisibility(View.VISIBLE);
                }
                if (language_to.getVisibility() != View.GONE) {
                    language_to.setVisibility(View.GONE);
                }
                // running anim
                AnimationDrawable loadingAnim = (AnimationDrawable) language_loading.getDrawable();
                if (!loadingAnim.isRunning()) {
                    loadingAnim.start();
                }
            }
        }
        // 最终结果，停止loading
        if (transData.isFinalResult() && !TextUtils.isEmpty(transData.getTransTo())) {
            language_to.setText(transData.getTransTo());
            language_to.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // finish loading anim
            if (language_loading.getVisibility() != View.GONE) {
                // The animation is stopped before the image is hidden.
                AnimationDrawable loadingAnim = (AnimationDrawable) language_loading.getDrawable();
                if (loadingAnim.isRunning()) {
                    loadingAnim.stop();
                }
                language_loading.setVisibility(View.GONE);
            }
            if (language_to.getVisibility() != View.VISIBLE) {
                language_to.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as bindLeftDialogue, using the right-side views.
     */
    public final void bindRightDialogue(TransViewHolder holder, TransData transData) {
        // obtain right layout
        holder.findView(R.id.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(R.id.tv_trans_text_r_root).setVisibility(View.VISIBLE);
        TextView language_from = holder.getTextView(R.id.tv_trans_text_r_from);
        TextView language_to = holder.getTextView(R.id.tv_trans_text_r_to);
        ImageView language_loading = (ImageView) holder.findView(R.id.tv_trans_text_r_to_loading);
        if (!TextUtils.isEmpty(transData.getTransFrom())) {
            language_from.setText(transData.getTransFrom());
            // 开始loading
            if (!transData.isFinalResult()) {
                if (language_loading.getVisibility() != View.VISIBLE) {
                    language_loading.setVisibility(View.VISIBLE);
                }
                if (language_to.getVisibility() != View.GONE) {
                    language_to.setVisibility(View.GONE);
                }
                // running anim
                AnimationDrawable loadingAnim = (AnimationDrawable) language_loading.getDrawable();
                if (!loadingAnim.isRunning()) {
                    loadingAnim.start();
                }
            }
        }
        // 最终结果，停止loading
        if (transData.isFinalResult() && !TextUtils.isEmpty(transData.getTransTo())) {
            language_to.setText(transData.getTransTo());
            language_to.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // finish loading anim
            if (language_loading.getVisibility() != View.GONE) {
                AnimationDrawable loadingAnim = (AnimationDrawable) language_loading.getDrawable();
                if (loadingAnim.isRunning()) {
                    loadingAnim.stop();
                }
                language_loading.setVisibility(View.GONE);
            }
            if (language_to.getVisibility() != View.VISIBLE) {
                language_to.setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * Shows the speech-recognition dialog card and keeps it in step with recognition. onCreateView
 * picks a top or bottom layout from the host activity, sizes it full screen or to a fixed height,
 * binds the wave and text views, and then registers the container as TtsManager's AsrView and as
 * the dialog client's callback. Back press, tap, stop and cancel all end in stopAsr or a cancelled
 * voice request, and the floating button is shown again. onDestroyView clears the callback and
 * resets AsrHelper.asrRunning.
 */
package app.asr;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.VoiceWaveView;
import com.baidu.duer.superapp.tts.R;
import com.baidu.duer.superapp.tts.TtsManager;

import com.baidu.duer.superapp.core.utils.AsrHelper;

import component.AppComponentHolder;

import app.dialog.DialogContainerHost;

import dialog.DialogCallback;

import home.list.DialogContainer;

import logging.Logger2;

public class AsrDialogContainer extends DialogContainer implements AsrView, DialogCallback, View.OnClickListener {
	public static final String logTag = "AsrDialogContainer";
	public View rootView;
	public TextView hintText;
	public TextView titleView;
	public TextView contentView;
	public VoiceWaveView waveView;

	@Override
	public void setWaveState(int state) {
		// stateNone and stateSpeaking leave the wave untouched. stateIdle (4) has no case of its
		// own, so it and any unknown code fall to default and set IDLE.
		switch (state) {
			case stateNone:
				break;
			case stateListening:
				waveView.setWaveState(VoiceWaveView.WaveState.LISTENING);
				break;

			case stateThinking:
				waveView.setWaveState(VoiceWaveView.WaveState.THINKING);
				break;

			case stateSpeaking:
				break;

			default:
				waveView.setWaveState(VoiceWaveView.WaveState.IDLE);
				break;
		}
	}

	@Override
	public void setHintText(String text) {
		// Non-empty text shows only the hint and hides title and content; null or empty text
		// restores title and content. The views stay null until onCreateView runs, hence the
		// checks.
		if(!TextUtils.isEmpty(text)) {
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}

			if(titleView != null) {
				titleView.setVisibility(View.GONE);
			}

			if(hintText != null) {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(text);
			}
		} else {
			if (contentView != null) {
				contentView.setVisibility(View.VISIBLE);
			}

			if(titleView != null) {
				titleView.setVisibility(View.VISIBLE);
			}

			if(hintText != null) {
				hintText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Cancels the voice request through the dialog client, not through stopAsr, so the dismiss
		// step there does not run; the super call decides the return value.
		AppComponentHolder.getInstance().getDialogClient().cancelVoiceRequest2(null);
		showFloatingButton();
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Logger2.tag(logTag).d("Manual cancel the Asr::");
		// Only full-screen mode registers this listener, so a tap on the transparent backdrop
		// stops with fromAsr false, which also cancels the voice request.
		stopAsr(false);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Dereferences waveView without a check, so onCreateView must already have bound it.
		waveView.setZOrderForCompatible(true);
	}

	@Override
	public View onCreateView(Bundle savedInstanceState) {
		// The top layout is used only for a DialogContainerHost that reports the dialog is not at
		// the bottom; a null activity or any other host gets the bottom layout.
		if(mActivity != null && (mActivity instanceof DialogContainerHost && !((DialogContainerHost)mActivity).isAsrDialogBottom())) {
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.tts_asr_card_view_top,null);
		} else {
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.tts_asr_card_view,null);
		}

		if (info.isFullScreen) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootView.setLayoutParams(params);
			rootView.setBackgroundResource(android.R.color.transparent);
			rootView.setOnClickListener(this);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getContext().getResources().getDimensionPixelSize(R.dimen.tts_ars_dialog_height_total));
			rootView.setLayoutParams(params);
			rootView.findViewById(R.id.asrBgLayout).setBackgroundResource(R.drawable.tts_asr_dialog_bg);
		}

		waveView = (VoiceWaveView)rootView.findViewById(R.id.wave_view);
		hintText = (TextView)rootView.findViewById(R.id.tv_asr_hint_text);
		titleView = (TextView)rootView.findViewById(R.id.tv_asr_hint_title);
		contentView = (TextView)rootView.findViewById(R.id.tv_asr_hint_content);
		// While recognition runs, only the hint view shows, and setHintText fills it later;
		// otherwise hints[0] and hints[1] fill title and content, so the array needs at least two
		// entries.
		if (AsrHelper.asrRunning) {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            String[] hints = TtsManager.getInstance().getHintTexts();
            titleView.setText(hints[0]);
            contentView.setText(hints[1]);
        }

		// Registration comes last, once every view field is bound.
		TtsManager.getInstance().setAsrView(this);
		AppComponentHolder.getInstance().getDialogClient().setDialogCallback(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppComponentHolder.getInstance().getDialogClient().setDialogCallback(null);
		// Resetting the flag makes the next onCreateView show title and content instead of the
		// empty hint.
		AsrHelper.asrRunning = false;
	}


	@Override
	public void onStop() {
		super.onStop();
		stopAsr(false);
	}

	public final void stopAsr(boolean fromAsr) {
		// Unregisters and cancels only when dismiss reports true; with fromAsr true (from cancel)
		// the voice request is left alone. The wave stops and the button reappears either way.
		if (dismiss(fromAsr)) {
			TtsManager.getInstance().setAsrView(null);
			if(!fromAsr) {
				TtsManager.getInstance().getDcs().cancelVoiceRequest2(null);
			}
		}

		if(waveView != null) {
			waveView.stopDrawing();
		}

		showFloatingButton();
	}

	public final void showFloatingButton() {
		Activity activity = getActivity();
		if (activity != null && activity instanceof DialogContainerHost) {
			((DialogContainerHost) activity).showAsrFloatingButton(true);
		}
	}

	@Override
	public int getContainerId() {
		return AsrDialogRegistry.containerId;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public void cancel() {
		stopAsr(true);
	}

	@Override
	public boolean isOverlayEnabled() {
		return false;
	}

	@Override
	public int getPriority() {
		// Integer.MAX_VALUE is the largest int priority.
		return Integer.MAX_VALUE;
	}

    @Override
    public boolean isCancellable() {
        return true;
    }

	@Override
	public void onVolume(int type, int volume) {
		// The type argument is ignored.
		waveView.setVolume(volume);
	}
}

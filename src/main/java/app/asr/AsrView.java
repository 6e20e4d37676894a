/*
 * Contract for an ASR dialog: wave state codes 0 to 4, hint text and cancellation, as
 * AsrDialogContainer implements them.
 */
package app.asr;

public interface AsrView {
	public final static int stateNone = 0;
	public final static int stateListening = 1;
	public final static int stateThinking = 2;
	public final static int stateSpeaking = 3;
	public final static int stateIdle = 4;

	void setWaveState(int state);
	void setHintText(String text);
	void cancel();
}

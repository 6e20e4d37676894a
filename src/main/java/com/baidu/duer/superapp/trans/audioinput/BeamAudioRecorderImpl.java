/*
 * A PcmAudioRecorderImpl subclass that passes writeData straight through; AudioInputProcessor
 * checks for this type to pick beamforming mode.
 */
package com.baidu.duer.superapp.trans.audioinput;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

@KeepClassAll()
public class BeamAudioRecorderImpl extends PcmAudioRecorderImpl {

    @Override
    public void writeData(byte[] data) {
        super.writeData(data);
    }
}

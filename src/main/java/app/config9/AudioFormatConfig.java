/*
 * Keeps one shared map from the keys DIALOGUE and CHAT to audio format names. The constructor
 * seeds the map, and a background thread can later overwrite it from a JSON file. getInstance
 * creates the instance lazily, and get reads the map under a lock on the map itself. reloadAsync
 * reads the file through readFile, takes its "dialogue" and "chat" fields, and stores each one as
 * one of the two known format names.
 */
package app.config9;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFormatConfig {

    public static String loadFile(AudioFormatConfig audioFormatConfig, String s) {
        return audioFormatConfig.readFile(s);
    }

    public static HashMap getValues(AudioFormatConfig audioFormatConfig) {
        return audioFormatConfig.values;
    }

    /**
     * Volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * it fully constructed.
     */
    public static volatile AudioFormatConfig instance;
    public HashMap<String, String> values = new HashMap<>();

    public AudioFormatConfig() {
        populateDefaults();
    }

    public static AudioFormatConfig getInstance() {
        if(instance == null) {
            synchronized (AudioFormatConfig.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null) {
                    instance = new AudioFormatConfig();
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        synchronized (values) {
            if(values.containsKey(key)) {
                return values.get(key);
            }
        }
        // Any key not in the map, e.g. get("OTHER") or get(null), yields this OPUS name.
        return "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    }

    // Reads the whole file into one string, line breaks dropped; empty on error.
    public final String readFile(String str) {
        FileInputStream in = null;
        StringBuilder res = new StringBuilder();
        String line;
        try {
            in = new FileInputStream(str);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            while ((line = br.readLine()) != null) {
                res.append(line);
            }
        } catch (IOException e) {
            // If the file can't be opened, nothing was appended and the result is empty; a failure
            // after some lines returns the lines read so far.
            e.printStackTrace();
        }finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res.toString();
    }

    public final void populateDefaults() {
        values.put("DIALOGUE","OPUS_16KHZ_16KBPS_CBR_0_20MS");
        // CHAT starts as the beamforming name, but a reload with any other chat value sets it to
        // the OPUS name.
        values.put("CHAT","MODEL_BEAMFORMING_ASR");

    }

    public void reloadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = loadFile(AudioFormatConfig.this, "sdcard/AudioFormatConfig.json");
                // A missing or empty file leaves the current values untouched.
                if(!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // getString throws if the key is absent, and the catch skips the rest; a
                        // file without "dialogue" changes nothing, while one without "chat"
                        // updates only DIALOGUE.
                        String str = json.getString("dialogue");
                        synchronized (values) {
                            // Matching ignores case: "model_beamforming_asr" stores
                            // MODEL_BEAMFORMING_ASR, while "foo" stores the OPUS name.
                            getValues(AudioFormatConfig.this).put("DIALOGUE",
                                    "MODEL_BEAMFORMING_ASR".equalsIgnoreCase(str) ?
                                            "MODEL_BEAMFORMING_ASR" : "OPUS_16KHZ_16KBPS_CBR_0_20MS");
                        }
                        str = json.getString("chat");
                        synchronized (values) {
                            getValues(AudioFormatConfig.this).put("CHAT",
                                    "MODEL_BEAMFORMING_ASR".equalsIgnoreCase(str) ?
                                            "MODEL_BEAMFORMING_ASR" : "OPUS_16KHZ_16KBPS_CBR_0_20MS");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}

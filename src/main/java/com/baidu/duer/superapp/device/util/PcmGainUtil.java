/*
 * Boosts 16-bit little-endian PCM by the fixed factor GAIN into a separate output buffer, clamping
 * instead of wrapping on overflow; amplifyPcm boosts only the first sample of each 4-byte frame
 * while amplifyPcmAll boosts every sample.
 */
package com.baidu.duer.superapp.device.util;

public class PcmGainUtil {

    /**
     * The clamp limits are plus and minus 32512, slightly inside the 16-bit range.
     */
    public static short MAX_SAMPLE = (short)(0x7F00);
    public static short MIN_SAMPLE = (short)(0x8100);
    public static float  GAIN = 3f;

    /**
     * Applies GAIN to the first 16-bit sample of every 4-byte frame, copies the other sample.
     */
    public static int amplifyPcm(byte[]src,int len ,byte[] dst){

        // len counts bytes and must be even and fit both arrays, since each step reads and writes
        // positions t and t+1; the return value is always 0.
        for (int t=0 ;t< len;t+=2){
            if(t%4 ==0){
                short sh = readSample(src,t);
                float val = ((float)sh)* GAIN;
                // With GAIN 3, a sample of 20000 becomes 60000 and is clamped to 32512, while
                // 10000 becomes 30000 unchanged.
                if(val < MIN_SAMPLE){
                    sh = MIN_SAMPLE;
                }
                else if(val >MAX_SAMPLE){
                    sh = MAX_SAMPLE;
                }
                else{
                    sh = (short)val;
                }
                dst[t]= (byte)(sh &0xff);
                dst[t+1]=(byte)((sh>>8)&0xff);
            }
            else{
                dst[t]=src[t];
                dst[t+1]=src[t+1];
            }

        }
        return 0;
    }

   public static int amplifyPcmAll(byte[]src,int len ,byte[] dst){

        for (int t=0 ;t< len;t+=2){

                short sh = readSample(src,t);

                float val = ((float)sh)* GAIN;
                if(val < MIN_SAMPLE){
                    sh = MIN_SAMPLE;
                }
                else if(val >MAX_SAMPLE){
                    sh = MAX_SAMPLE;
                }
                else{
                    sh = (short)val;
                }
                dst[t]= (byte)(sh &0xff);
                dst[t+1]=(byte)((sh>>8)&0xff);
        }
        return 0;
    }

    public static short readSample(byte[]data,int offset){
        int first = data[offset] & 0xFF;
        int second = (data[offset + 1] << 8);
        // The shift sign-extends the high byte, but the short cast keeps only the low 16 bits, so
        // bytes 0x34, 0x12 read as 0x1234.
        return (short) (first | second);

    }



}

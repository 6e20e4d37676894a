package com.baidu.duerface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.android.opensource.libraryyuv.Libyuv;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Singleton face detector. It copies six model files from assets to the app's data dir under
 * facem/, loads them into NCNNFace, and returns detected faces with the chosen one first.
 */
public class DuerFace {

    /** DuerFace sdk version. */
    private static String VERSION = "v1.0.0.1";

    /** debug tag for logging. */
    private static String TAG = "DUER_FACE";

    private static final boolean DEBUG_FLAG = false;

    /** ncnn face sdk instance. */
    private NCNNFace ncnnFace;

    /** init flag. */
    private boolean initialized = false;

    /** default face rank strategy */
    private FaceRankStrategy defaultStrategy = FaceRankStrategy.LARGEST;

    /** default different in mse distance for similarity computation */
    private double similarityScale = 20;

    /** Threshold of face confidence, higher confidence suggests higher possibility of real face */
    private static float confidenceThreshold = 0.9f;

    /** Threshold of face quality, higher quality suggests better similarity to ideal shape */
    private static float qualityThreshold = 0.6f;

    /** debug flag */
    private static boolean isDebug = true;

    /** min face area size threshold */
    private int minFaceArea = 70*70;

    /** face size after processed */
    private static int[] INPUT_SIZE = {112, 112};
    /**
     * Target (x, y) positions inside the 112x112 frame. alignFace fits the five detected landmarks
     * onto these points, so all five must stay in the same coordinate space.
     */
    private static double[] REF_LEFT_EYE = {38.2946, 51.6963};
    private static double[] REF_RIGHT_EYE = {73.5318, 51.5014};
    private static double[] REF_NOSE = {56.0252, 71.7366};
    private static double[] REF_LEFT_MOUTH = {41.5493, 92.3655};
    private static double[] REF_RIGHT_MOUTH = {70.7299, 92.2041};

    /** model dir */
    private String modelDir = null;

    /** app context */
    private Context mContext;

    /**
     * Strategy of choosing one face from detection results
     */
    public enum FaceRankStrategy {
        /**
         * The largest face has the highest probability to be the face that
         * the user wants to recognize.
         */
        LARGEST,

        /**
         * The closest face to the center of the image has the highest probability
         * to be the face that the user wants to recognize.
         */
        CLOSEST_TO_CENTER,

        /**
         * This strategy take both factors into consideration by subtracting the weighted
         * distance of a face to the center from the face size.
         */
        LARGE_AND_CLOSE
    }

    /** private constructor for singleton object. */
    private DuerFace() {

    }


    /** singleton object */
    private static volatile DuerFace instance = null;

    private byte[] bitmapToBytes(Bitmap bmp){
        ByteBuffer buf=ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buf);
        return buf.array();
    }

    /**
     * 复制assets下文件到模型目录
     * @param assets_file_name
     * @throws IOException
     */
    private synchronized void copyAssetFile(String assets_file_name)throws IOException{
        Log.i(TAG, "start copy file " + assets_file_name);
        File file = new File(modelDir);
        // 如果目录不存在，则创建
        if (!file.exists()) {
            Log.i(TAG, "sdPath not exist");
            file.mkdir();
        }

        // 若文件已存在，则不重新复制
        File tmp_file = new File(modelDir+assets_file_name);
        if (tmp_file.exists()){
            if (tmp_file.length()>1){
                Log.i(TAG, "file exists " + assets_file_name + ", filesize: "+tmp_file.length());
                return;
            } else {
                Log.e(TAG, "file exists " + assets_file_name + ", but filesize: "+tmp_file.length());

                boolean deleteSuccess = true;
                try {
                    deleteSuccess = tmp_file.delete();
                } catch (Exception e) {
                    Log.e(TAG, "delete file failed. " + e.getMessage());
                    deleteSuccess = false;
                }
                if (deleteSuccess) {
                    Log.i(TAG, "delete file and rewrite");
                } else {
                    Log.e(TAG, "delete file failed.");
                }
            }
        }


        // 将assets下的文件复制到模型目录下
        OutputStream myOutput = new FileOutputStream(modelDir+assets_file_name);
        // 得到assets下名字为fileName的输入流
        InputStream myInput = mContext.getAssets().open(assets_file_name);

        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while(length >0){
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
        Log.i(TAG, "end copy file "+ assets_file_name);
    }


    /** calculate md5 of a file */
    private String computeFileMd5(String fname) {
        final File file = new File(fname);

        // Obtain a message digest object.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }

        // Calculate the digest for the given file.
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        // read returns -1 at end of stream, which ends the loop.
        final byte[] buffer = new byte[8192];
        int read;

        try {
            while( ( read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }

            // Get the byte array representing the 16 byte digest
            final byte[] byteDigest = digest.digest();

            // Convert the binary byte[] to hex representation.
            final BigInteger bigInt = new BigInteger(1, byteDigest);
            // BigInteger drops leading zero bytes, so the hex is left-padded back to 32 chars. For
            // example, a 31-char result "abc..." becomes "0abc...".
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (final IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            }
            catch (final IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    /** calculate md5 of a file in asset */
    private String computeAssetMd5(String fname) {
        // Obtain a message digest object.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }

        // Calculate the digest for the given file.
        InputStream is = null;
        try {
            is = mContext.getAssets().open(fname);
        } catch (final IOException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        final byte[] buffer = new byte[8192];
        int read;

        try {
            while( ( read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }

            // Get the byte array representing the 16 byte digest
            final byte[] byteDigest = digest.digest();

            // Convert the binary byte[] to hex representation.
            final BigInteger bigInt = new BigInteger(1, byteDigest);
            // Same zero padding as computeFileMd5, so the two hashes compare as equal strings.
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (final IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            }
            catch (final IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * 复制assets下模型文件到app数据目录下的模型目录，并校验md5
     * @param assets_file_name
     * @throws IOException
     */
    private synchronized void copyModelFile(String assets_file_name)throws IOException{
        // The disk copy is reused only when its md5 equals the asset's. Otherwise it is rewritten
        // and hashed again. Any failure surfaces as IOException, which makes initSdk return false.
        Log.i(TAG, "start copy file " + assets_file_name);
        // 得到app指定存储路径
        modelDir =  mContext.getApplicationContext().getApplicationInfo().dataDir + "/facem/";

        File file = new File(modelDir);
        // 如果目录不存在，则创建
        if (!file.exists()) {
            // If we cannot make the dirs, makedirs returns false
            Log.i(TAG, "sdPath not exist");
            if (!file.mkdirs()) {
                Log.e(TAG, "Dir " + modelDir + " created failed");
                throw new IOException("Dir " + modelDir + " created failed");
            }
        }

        // 计算asset文件的md5
        String asset_md5 = computeAssetMd5(assets_file_name);
        // A missing or unreadable asset aborts here, before the disk copy is touched.
        if (asset_md5 == null) {
            Log.e(TAG, "Error when copy file " + assets_file_name + ": cannot get the md5 of asset file");
            throw new IOException("Error when copy file " + assets_file_name + ": cannot get the md5 of asset file");
        }

        // 若文件存在且md5一致，则不重新复制
        File tmp_file = new File(modelDir+assets_file_name);
        if (tmp_file.exists()){
            // computeFileMd5 returns null when the file can't be opened. equals(null) is false, so
            // that case is handled as a mismatch and the file is rewritten.
            String file_md5 = computeFileMd5(modelDir+assets_file_name);

            if (asset_md5.equals(file_md5)) {
                Log.i(TAG, "file exists " + assets_file_name + ", filesize: "+tmp_file.length());
                return;
            } else {
                Log.e(TAG, "file exists " + assets_file_name + ", but md5 not match, filesize: "+tmp_file.length());
                boolean deleteSuccess = true;
                try {
                    deleteSuccess = tmp_file.delete();
                } catch (Exception e) {
                    Log.e(TAG, "delete file failed. " + e.getMessage());
                    throw new IOException("delete file failed.");
                }
                // Even if delete failed, FileOutputStream below truncates the existing file before
                // writing.
                if (deleteSuccess) {
                    Log.i(TAG, "delete file and rewrite");
                } else {
                    Log.e(TAG, "delete file failed.");
                }

            }
        }
        // Every failure inside, including the md5 check below, is rethrown as a new IOException
        // carrying only the message text.
        try {
            // 将assets下的文件复制到模型目录下
            OutputStream myOutput = new FileOutputStream(modelDir+assets_file_name);
            InputStream myInput = null;
            try {
                // 得到assets下名字为fileName的输入流
                myInput = mContext.getAssets().open(assets_file_name);

                byte[] buffer = new byte[1024];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
            } finally {
                try {
                    if (myInput != null) {
                        myInput.close();
                    }
                } finally {
                    myOutput.close();
                }
            }
            Log.i(TAG, "end copy file " + assets_file_name);

            // 检查拷贝文件md5值是否正确
            String file_md5 = computeFileMd5(modelDir+assets_file_name);

            // Hashing the written file again means a short or corrupted copy is rejected, not
            // loaded.
            if (!asset_md5.equals(file_md5)) {
                Log.e(TAG, "md5 check of copied file failed. Please copy again or init sdk again.");
                throw new IOException("md5 check of copied file failed. Please copy again or init sdk again.");
            } else {
                Log.i(TAG, "md5 check of copied file succeed.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception when copy file " + assets_file_name + ": " + e.getMessage());
            throw new IOException("Exception when copy file " + assets_file_name + ": " + e.getMessage());
        }
    }

    /** convert face data array to a list of FaceInfo */
    private FaceInfo[] buildFaceInfos(int[] faceData, int imWidth, int imHeight,
                                      FaceRankStrategy strategy) {
        // select the most possible face by strategy and reorder indexes
        int[] faceIndexes = selectFaceIndices(faceData, imWidth, imHeight, strategy);

        // no face detected or failed to select the most possible face
        if (!(faceIndexes.length > 0))
            return null;

        // generate face info array; each face takes 15 ints starting at 1+index*15:
        // 4 rect values, 10 landmark values, 1 confidence value
        List<FaceInfo> faces = new ArrayList<FaceInfo>();
        for (int k = 0; k < faceIndexes.length; k++) {
            long t = System.currentTimeMillis();
            long t2 = System.currentTimeMillis();
            // Face k's data starts at 1 + index*15. Slot 0 of faceData holds the face count.
            int index = faceIndexes[k];
            FaceInfo face = new FaceInfo();
            face.index = index;
            // The rect is clamped to the image. For example, left=-5 becomes 0 and right=700 on a
            // 640-wide image becomes 640.
            face.rect = new Rect(Math.max(0, faceData[1+index*15]),
                    Math.max(0, faceData[2+index*15]),
                    Math.min(imWidth, faceData[3+index*15]),
                    Math.min(imHeight, faceData[4+index*15]));
            // Confidence arrives scaled by 10000. For example, 9500 becomes 0.95.
            face.confidence = faceData[15+index*15] / 10000.0f;

            // Copies the 10 ints at offsets 5..14: five x values, then five y values.
            alignFace(face, Arrays.copyOfRange(faceData, 5+index*15, 15+index*15));

            Log.i(TAG,  "face detection succeed." +
                            " confidence=" + face.confidence +
                            ", quality=" + face.quality +
                            ", strategy=" + strategy
            );

            // Strictly greater than the threshold. A confidence of exactly 0.9 is not confident,
            // and a quality of exactly 0.6 is not high quality.
            if (face.confidence > confidenceThreshold) {
                face.confident = true;
            } else {
                face.confident = false;
            }
            if (face.quality > qualityThreshold) {
                face.highQuality = true;
            } else {
                face.highQuality = false;
            }
            faces.add(face);

        }
        FaceInfo[] facesArray = new FaceInfo[faces.size()];
        return faces.toArray(facesArray);
    }

    /** select the most possible face by strategy and reorder indexes */
    private int[] selectFaceIndices(int[] faceData, int imWidth, int imHeight, FaceRankStrategy strategy) {
        int[] indices = null;

        // select the strategy and compute the rank value of a face
        int N = faceData[0];

        // no face detected or only one face detected
        if (!(N > 1)) {
            // N is 0 or 1 here. The identity order has length 0 or 1, and length 0 makes
            // buildFaceInfos return null.
            indices = new int[N];
            for (int i=0; i<N; ++i)
                indices[i] = i;
            return indices;
        }

        // more than one face detected, find the most likely face index

        // generate index array with the default order: from 0 to N-1
        indices = new int[N];
        for (int i=0; i<N; ++i)
            indices[i] = i;

        // select the most possible face by strategy
        double maxScore = -Double.MAX_VALUE;
        // Defaults to face 0 if no score beats -Double.MAX_VALUE.
        int maxValueIndex = 0;
        for (int i=0; i<N; ++i) {
            double left = faceData[1+i*15];
            double top = faceData[2+i*15];
            double right = faceData[3+i*15];
            double bottom = faceData[4+i*15];

            // Integer division happens before the widening to double.
            double centerX = imWidth / 2;
            double centerY = imHeight / 2;
            double faceCenterX = (left+right) / 2.0;
            double faceCenterY = (top+bottom) / 2.0;

            // Uses the raw, unclamped coordinates. A negative width or height gives area 0.
            double faceArea = Math.max(0, right-left) * Math.max(0, bottom-top);
            double distanceSqr = Math.pow(centerX-faceCenterX, 2) + Math.pow(centerY-faceCenterY, 2);

            // rank value
            double score = 0;
            switch (strategy) {
                case LARGEST:
                    score = faceArea;
                    break;
                case CLOSEST_TO_CENTER:
                    score = -distanceSqr;
                    break;
                case LARGE_AND_CLOSE:
                    // Example: a 100x100 face whose center is 30 px right and 40 px below the
                    // image center scores 10000 - 2500*2 = 5000.
                    score = faceArea - distanceSqr * 2.0;
                    break;
            }

            // Strict comparison, so on a tie the earlier face wins.
            if (score > maxScore) {
                maxScore = score;
                maxValueIndex = i;
            }
        }

        // put the selected face first by swapping its index with index 0
        int temp = maxValueIndex;
        // Swaps only the chosen index with slot 0. For example, with N=3 and face 2 chosen the
        // order is [2, 1, 0].
        indices[temp] = 0;
        indices[0] = temp;

        return indices;
    }

    /** compute similarity transform and crop/align/resize face object */
    private boolean alignFace(FaceInfo face, int[] faceData) {
        // Returns before quality is assigned, so quality keeps whatever FaceInfo starts with.
        if (!(face.rect.width() > 0 && face.rect.height() > 0)) {
            Log.e(TAG, "Error in faceCropResizeAndAlign: the width and height of input rect must bigger than 0!");
            return false;
        }

        // left x, right x, nose x, left mouth x, right mouth x, left y, right y, nose y, left mouth y, right mouth y
        double[] ptsLeftEye = {faceData[0], faceData[5]};
        double[] ptsRightEye = {faceData[1], faceData[6]};
        double[] ptsNose = {faceData[2], faceData[7]};
        double[] ptsLeftMouth = {faceData[3], faceData[8]};
        double[] ptsRightMouth = {faceData[4], faceData[9]};

        // solver for similarity transform matrix
        // A = [m1, -n1,   1,   0;
        //      n1,  m1,   0,   1;
        //      m2, -n2,   1,   0;
        //      n2,  m2,   0,   1;
        //      m3, -n3,   1,   0;
        //      n3,  m3,   0,   1;
        //      m4, -n4,   1,   0;
        //      n4,  m4,   0,   1;
        //      m5, -n5,   1,   0;
        //      n5,  m5,   0,   1];
        // b = [U1, V1, U2, V2, U3, V3, U4, V4, U5, V5]
        // s = [a1, a2, b1, b2]
        // A*s = b ==> s=A\b (solve for s)
        // SRC(M) = [ a0, -a1, b0;
        //           a1,  a0, b1;
        //           0,   0,   1  ],
        // where a0 = s0*cosFaT; a1 = s0*sinFaT; b0 = tx; b1 = ty;
        double[][] A = new double[10][];
        // Each landmark adds two rows, giving 10 equations for 4 unknowns. The system is
        // overdetermined and is solved in the least-squares sense.
        A[0] = new double[]{ptsLeftEye[0]*1.0,    (-1*ptsLeftEye[1]),    1, 0};
        A[1] = new double[]{ptsLeftEye[1]*1.0,     ptsLeftEye[0]*1.0,    0, 1};
        A[2] = new double[]{ptsRightEye[0]*1.0,   (-1*ptsRightEye[1]),   1, 0};
        A[3] = new double[]{ptsRightEye[1]*1.0,    ptsRightEye[0]*1.0,   0, 1};
        A[4] = new double[]{ptsNose[0]*1.0,       (-1*ptsNose[1]),       1, 0};
        A[5] = new double[]{ptsNose[1]*1.0,        ptsNose[0]*1.0,       0, 1};
        A[6] = new double[]{ptsLeftMouth[0]*1.0,  (-1*ptsLeftMouth[1]),  1, 0};
        A[7] = new double[]{ptsLeftMouth[1]*1.0,   ptsLeftMouth[0]*1.0,  0, 1};
        A[8] = new double[]{ptsRightMouth[0]*1.0, (-1*ptsRightMouth[1]), 1, 0};
        A[9] = new double[]{ptsRightMouth[1]*1.0,  ptsRightMouth[0]*1.0, 0, 1};

        // false wraps A without copying, so A must not change after this line.
        RealMatrix m = new Array2DRowRealMatrix(A, false);

        // b matrix corresponds to standard facial points.
        double[] b = new double[10];
        b[0] = REF_LEFT_EYE[0]; b[1] = REF_LEFT_EYE[1];
        b[2] = REF_RIGHT_EYE[0]; b[3] = REF_RIGHT_EYE[1];
        b[4] = REF_NOSE[0]; b[5] = REF_NOSE[1];
        b[6] = REF_LEFT_MOUTH[0]; b[7] = REF_LEFT_MOUTH[1];
        b[8] = REF_RIGHT_MOUTH[0]; b[9] = REF_RIGHT_MOUTH[1];

        RealVector v = new ArrayRealVector(b, false);

        // solver for similarity transform matrix
        try {
            // The SVD solver gives the least-squares s for the 10x4 system.
            SingularValueDecomposition svd = new SingularValueDecomposition(m);
            RealVector s = svd.getSolver().solve(v);

            float[] value = new float[9];
            // Row-major 3x3 of [a, -b, tx; b, a, ty; 0, 0, 1]: scale and rotation plus
            // translation, mapping detected landmarks toward the reference points.
            value[0] = (float) (s.getEntry(0) * 1.0);
            value[1] = (float) (s.getEntry(1) * -1.0);
            value[2] = (float) s.getEntry(2);

            value[3] = (float) (s.getEntry(1) * 1.0);
            value[4] = (float) (s.getEntry(0) * 1.0);
            value[5] = (float) s.getEntry(3);

            value[6] = 0.0f;
            value[7] = 0.0f;
            value[8] = 1.0f;

            Matrix M = new Matrix();
            M.setValues(value);

            // Euclidean distance, in 112x112 frame pixels, between the reference points and the
            // transformed landmarks.
            double reconStdFacesPtsDev = v.getDistance(m.operate(s));
            // Example: a residual of 8 gives 1 - 8/20 = 0.6, which is not above the 0.6 threshold;
            // a residual of 4 gives 0.8. Residuals of 20 or more give 0.
            face.quality = (float) Math.max(1.0 - reconStdFacesPtsDev / similarityScale, 0);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Warning in faceCropResizeAndAlign: " + e.getMessage());

            // unable to compute the similarity transform matrix, directly crop the image
            Log.w(TAG, "Warning in faceCropResizeAndAlign: cannot compute the similarity transform matrix, directly crop the image. ");
            // Any solver exception counts as the lowest quality, so the face is never highQuality.
            face.quality = 0.0f;
            return false;
        }
    }

    /** init DuerFace sdk */
    private synchronized boolean initSdk(Context context) {
        // Returns true at once if already initialized, so repeated calls do nothing.
        if (initialized) {
            Log.i(TAG, "DuerFace sdk has already been initialized.");
            return true;
        }

        Log.i(TAG, "DuerFace sdk initializing, current version is " + VERSION);
        if (context == null) {
            Log.e(TAG, "Error: DuerFace sdk init context is null!");
            return false;
        }
        mContext = context;

        // 得到app指定存储路径
        modelDir = mContext.getApplicationContext().getApplicationInfo().dataDir + "/facem/";
        Log.i(TAG, "Local model folder: " + modelDir);


        // All six model files must be on disk before initFaceModel reads modelDir. The first
        // failed copy skips the rest and returns false.
        try {
            // 拷贝模型文件到相关目录
            copyModelFile("det1.bin");
            copyModelFile("det2.bin");
            copyModelFile("det3.bin");
            copyModelFile("det1.param");
            copyModelFile("det2.param");
            copyModelFile("det3.param");

            Log.i(TAG, "Models copy success!");
        } catch (IOException e) {
            Log.e(TAG, "FaceSDK Init failed! Copy model files failed." + e.getMessage());
            return  false;
        }

        try {
            // 初始化 ncnn
            ncnnFace = new NCNNFace();
            ncnnFace.initFaceModel(modelDir);

            // Set only after the native model loaded without throwing, so a failed attempt leaves
            // initialized false and can be retried.
            initialized = true;
            Log.i(TAG, "FaceSDK init succeed");
        } catch (Exception e) {
            Log.e(TAG, "FaceSDK Init failed! NCNN init failed." +  e.getMessage());
            return  false;
        }

        return true;
    }

    /** uninit DuerFace sdk */
    private synchronized boolean uninitSdk() {
        if (!initialized) {
            Log.i(TAG, "DuerFace sdk has already been uninitialized.");
            return true;
        }
        Log.i(TAG, "DuerFace sdk uninitializing");
        try {
            // initialized is cleared only when the native side reports success.
            boolean uninit_state = ncnnFace.uninitFaceModel();
            if (uninit_state) {
                initialized = false;
                Log.i(TAG, "FaceSDK uninit succeed");
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "FaceSDK UnInit failed! NCNN uninit failed." +  e.getMessage());
            return  false;
        }

        return true;
    }

    /** get singleton object, init if necessary */
    public static DuerFace getInstance(Context context) {
        // The volatile field lets the unlocked outer check see a fully constructed object. context
        // is used only when the instance is first created.
        if (instance == null) {
            synchronized (DuerFace.class) {
                if (instance == null) {
                    if (context == null) {
                        Log.e(TAG, "DuerFace getInstance gets a null context");
                        return null;
                    }
                    // The instance is published before initSdk runs on it.
                    instance = new DuerFace();
                    boolean initSuccess = instance.initSdk(context);
                    // On failure the instance is cleared so a later call can try again.
                    if (!initSuccess) {
                        instance = null;
                        return null;
                    }
                }
            }
        }
        return instance;
    }


    /** init sdk, setup the singleton object with valid DuerFace SDK */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (DuerFace.class) {
                if (instance == null) {
                    if (context == null) {
                        Log.e(TAG, "DuerFace Initialize gets a null context");
                        return;
                    }
                    instance = new DuerFace();
                    boolean initSuccess = instance.initSdk(context);
                    if (!initSuccess) {
                        instance = null;
                    }
                }
            }
        }
    }

    /** destroy sdk, set the singleton object to null */
    public static synchronized void destroy() {
        // Synchronized on the class, like creation.
        if (instance == null) {
            Log.e(TAG, "DuerFace Instance has already been destroyed.");
            return;
        }
        boolean uninitSuccess = instance.uninitSdk();
        if (!uninitSuccess) {
            Log.e(TAG, "DuerFace Instance uninit failed.");
            return;
        }
        // Cleared only after uninit succeeded, so the next getInstance builds and initializes a
        // fresh instance.
        instance = null;
    }

    /**
     * Detect faces from a NV12 image with a given face rank strategy
     *
     * @param imageBytes image bytes
     * @param imWidth    input image width
     * @param imHeight   input image height
     * @param strategy   strategy of choosing one face from detection results
     * @return detected faces with the selected face first, null if no face detected or input invalid.
     */
    public FaceInfo[] detectFromNV12(byte[] imageBytes, int imWidth, int imHeight, FaceRankStrategy strategy) {
        // Rejects bad input before allocating anything. strategy falls back to LARGEST.
        if (!(imWidth > 0 && imHeight > 0)) {
            Log.e(TAG, "Error in DuerFace detectFromNV12: input width and height must bigger than 0!");
            return null;
        }
        if (imageBytes == null) {
            Log.e(TAG, "Error in DuerFace detectFromNV12: input byte data is null!");
            return null;
        }
        // NV12/NV21 needs width*height luma bytes plus half that for chroma. For example, 640x480
        // needs 460800 bytes.
        if (imageBytes.length < imWidth * imHeight*3/2) {
            Log.e(TAG, "Error in DuerFace detectFromNV12: The length of input byte data doesn't match the width and height!");
            return null;
        }

        if (strategy == null)
            strategy = defaultStrategy;

        Bitmap bmp = null;

        long t = System.currentTimeMillis();
        bmp = nv21ToBitmap(imageBytes, imWidth, imHeight);
        long t2 = System.currentTimeMillis();

        if (bmp==null)
            return null;

        FaceInfo[] results = detectFromBitmap(bmp, strategy);

        // The converted bitmap is owned here and is recycled after detection; the caller's bytes
        // are untouched.
        if (bmp != null && (!bmp.isRecycled())) {
            bmp.recycle();
        }
        return results;
    }

    /** Detect a bitmap with a given face rank strategy */
    public synchronized FaceInfo[] detectFromBitmap(Bitmap bmp, FaceRankStrategy strategy) {
        // Synchronized on the instance, so detection does not interleave with initSdk or uninitSdk
        // on it.
        if (!initialized) {
            Log.e(TAG, "Error in DuerFace detect: sdk not init.");
            return null;
        }

        if (bmp == null) {
            Log.e(TAG, "Error in DuerFace detectFromBitmap: input Bitmap is null!");
            return null;
        }

        if (strategy == null)
            strategy = defaultStrategy;

        Bitmap bmpn = null;
        try {
            int imWidth = bmp.getWidth();
            int imHeight = bmp.getHeight();

            if (!(imWidth > 0 && imHeight > 0)) {
                Log.e(TAG, "Error in DuerFace detectFromBitmap: width and height of input Bitmap must be bigger than 0!");
                return null;
            }

            // 将Bitmap转换成ARGB_8888
            long t;
            t = System.currentTimeMillis();
            // The native detector is always given a mutable ARGB_8888 copy. The caller's bitmap is
            // never recycled here.
            bmpn = bmp.copy(Bitmap.Config.ARGB_8888, true);
            long t2 = System.currentTimeMillis();

            t = System.currentTimeMillis();
            int[] faceData = null;
            faceData = ncnnFace.detectFacesFromBitmap(bmpn);
            long t3 = System.currentTimeMillis();

            // no face detected
            if (!(faceData.length > 1)) {
                // Length 1 or less means only the count slot, so no face.
                Log.i(TAG, "No face detected.");
                return null;
            }
            // face detected

            if (bmpn!= null && (!bmpn.isRecycled() )) {
                bmpn.recycle();
            }

            // May still return null if the count slot is 0.
            FaceInfo[] faceInfos = buildFaceInfos(faceData, imWidth, imHeight, strategy);

            return faceInfos;

        } catch (Exception e) {
            // Any exception during detection is logged and the method returns null.
            Log.e(TAG, e.getMessage());
        } finally {
            if (bmpn != null && (!bmpn.isRecycled())) {
                bmpn.recycle();
            }
        }

        return null;
    }

    /** if the image is a good face */
    public boolean isGoodFace(FaceInfo face) {
        if (face == null) {
            Log.i(TAG, "DuerFace isGoodFace: The input face is null");
            return false;
        }

        // note these two criterion are experience based values.
        if (face.confident && face.highQuality) {
            // Both flags are set in buildFaceInfos from the strict confidence and quality
            // thresholds.
            Log.i(TAG, "This is a good face");
            return true;
        } else {
            Log.i(TAG, "This is a bad face");
            return false;
        }
    }

    /**
     * Convert NV21 image to Bitmap
     * @param imageBytes
     *
     * @param imWidth
     * @param imHeight
     * @return
     */
    public Bitmap nv21ToBitmap(byte[] imageBytes, int imWidth, int imHeight) {
        // Same size checks as detectFromNV12, since this method is public and can be called
        // directly.
        if (!(imWidth > 0 && imHeight > 0)) {
            Log.e(TAG, "Error in DuerFace nv21ToBitmap: input width and height must bigger than 0!");
            return null;
        }
        if (imageBytes == null) {
            Log.e(TAG, "Error in DuerFace detect: input byte data is null!");
            return null;
        }

        if (imageBytes.length < imWidth * imHeight*3/2) {
            Log.e(TAG, "Error in DuerFace nv21ToBitmap: The length of input byte data doesn't match the width and height!");
            return null;
        }

        // The chroma plane starts right after the frameSize luma bytes. It holds frameSize/4
        // two-byte pairs.
        int frameSize = imWidth * imHeight;

        // transform NV21 to BGRA
        byte[] bgraArray = new byte[frameSize * 4];

        // swap the two bytes of each interleaved UV pair
        byte[] input_uv = new byte[frameSize / 2];
        Bitmap bmp = Bitmap.createBitmap(imWidth, imHeight, Bitmap.Config.ARGB_8888);

        System.arraycopy(imageBytes, frameSize, input_uv, 0, frameSize / 2);
        // Swapping each pair turns U-first (NV12) chroma into the V-first order that NV21ToARGB
        // reads. For example, 640x480 gives 76800 pairs.
        for (int i = 0; i < frameSize / 4; i++) {
            byte tmp = input_uv[i * 2];
            input_uv[i * 2] = input_uv[i * 2 + 1];
            input_uv[i * 2 + 1] = tmp;
        }

        // The Y and UV strides are both imWidth. The output stride is imWidth*4 bytes, one 4-byte
        // pixel per column.
        Libyuv.NV21ToARGB(imageBytes, imWidth, input_uv, imWidth, bgraArray, imWidth * 4, imWidth, imHeight);

        ByteBuffer imgBuffer = ByteBuffer.wrap(bgraArray);
        bmp.copyPixelsFromBuffer(imgBuffer);

        return bmp;
    }
}

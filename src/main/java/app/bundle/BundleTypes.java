/*
 * Defines one shared BundleValue accessor per kind of value a Bundle can hold, so TypedBundle
 * callers read and write through an accessor object instead of calling type-specific Bundle
 * methods. Most accessors forward readFrom and writeTo straight to the matching Bundle getter and
 * putter. The scalar accessors carry a zero or false default and pass the caller's default down to
 * Bundle. The rest are built without a default, and most of them ignore the default argument and
 * return null for a missing key. The constants hold no state beyond their final default, so one
 * instance serves every bundle.
 */
package app.bundle;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import runtime.ActionContext;
import stats.ErrorReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * 针对 Bundle 或 {@link TypedBundle} 常用的数据类型扩展的各种操作方式
 */
public interface BundleTypes {

//-------------------------------------------------------------------------------------------------
    /** 存放任意类型的对象 */
    BundleValue<Object> OBJECT = new BundleValue<Object>() {
        // Returns whatever is stored under the key, untyped, or null when the key is absent; the
        // default argument is not consulted.
        @Override
        public Object readFrom(Bundle bundle, String key, Object defaultValue) {
            return bundle.get(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Object value) {

        }
    };

    /** 存放单个的boolean */
    BundleValue<Boolean> BOOLEAN = new BundleValue<Boolean>(false) {
        // Bundle returns the default when the key is missing or maps to a non-boolean. The Boolean
        // default is unboxed, so passing a null default throws NullPointerException.
        @Override
        public Boolean readFrom(Bundle bundle, String key, Boolean defaultValue) {
            return bundle.getBoolean(key, defaultValue);
        }

        // The Boolean is unboxed for putBoolean, so writing null throws NullPointerException
        // instead of storing null. The same unboxing rule applies to the other scalar accessors
        // below.
        @Override
        public void writeTo(Bundle bundle, String key, Boolean value) {
            bundle.putBoolean(key, value);
        }
    };

    /** 存放单个的字节 */
    BundleValue<Byte> BYTE = new BundleValue<Byte>((byte) 0) {
        // Falls back to the default, 0 unless overridden, when the key is missing or holds another
        // type.
        @Override
        public Byte readFrom(Bundle bundle, String key, Byte defaultValue) {
            return bundle.getByte(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Byte value) {
            bundle.putByte(key, value);
        }
    };

    /** 存放单个的短整型 */
    BundleValue<Short> SHORT = new BundleValue<Short>(Short.valueOf((short) 0)) {
        // The default is boxed once through Short.valueOf, and Bundle unboxes it again here.
        @Override
        public Short readFrom(Bundle bundle, String key, Short defaultValue) {
            return bundle.getShort(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Short value) {
            bundle.putShort(key, value);
        }
    };

    /** 存放单个的整型 */
    BundleValue<Integer> INT = new BundleValue<Integer>(0) {
        // A missing key or a non-int value yields the default, which is 0 when reached through
        // get.
        @Override
        public Integer readFrom(Bundle bundle, String key, Integer defaultValue) {
            return bundle.getInt(key, defaultValue);
        }

        // Only a ConcurrentModificationException from putInt is caught. It is turned into an error
        // report carrying the current app key, or the text null appKey when ActionContext has
        // none, along with the key and the stack trace. The value is then not stored and the
        // caller sees no exception. Any other failure, including NullPointerException from
        // unboxing a null value, still propagates.
        @Override
        public void writeTo(Bundle bundle, String key, Integer value) {
            try {
                bundle.putInt(key, value);
            } catch (ConcurrentModificationException e) {
                new ErrorReport.Builder(10011)
                        .setAppKey(ActionContext.get() == null ? "null appKey" : ActionContext.get().getAppKey())
                        .setKey(key)
                        .setStackTrace(Log.getStackTraceString(e))
                        .report();
            }
        }
    };

    /** 存放单个的长整型 */
    BundleValue<Long> LONG = new BundleValue<Long>((long) 0) {
        // Same lookup rule as INT, with a default of 0L.
        @Override
        public Long readFrom(Bundle bundle, String key, Long defaultValue) {
            return bundle.getLong(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Long value) {
            bundle.putLong(key, value);
        }
    };

    /** 存放单个的单精度浮点型 */
    BundleValue<Float> FLOAT = new BundleValue<Float>((float) 0) {
        // Same lookup rule as INT, with a default of 0f.
        @Override
        public Float readFrom(Bundle bundle, String key, Float defaultValue) {
            return bundle.getFloat(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Float value) {
            bundle.putFloat(key, value);
        }
    };

    /** 存放单个的双精度浮点型 */
    BundleValue<Double> DOUBLE = new BundleValue<Double>(0.0) {
        // Same lookup rule as INT, with a default of 0.0.
        @Override
        public Double readFrom(Bundle bundle, String key, Double defaultValue) {
            return bundle.getDouble(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Double value) {
            bundle.putDouble(key, value);
        }
    };

    /** 字符串类型 */
    BundleValue<String> STRING = new BundleValue<String>() {
        // Bundle's getString returns the default both when the key is missing and when it maps to
        // null. Because STRING has no default of its own, get returns null unless getWithDefault
        // supplies one.
        @Override
        public String readFrom(Bundle bundle, String key, String defaultValue) {
            return bundle.getString(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, String value) {
            bundle.putString(key, value);
        }
    };

    /**
     * 字符序列类型
     *
     * @see CharSequence
     */
    BundleValue<CharSequence> CHAR_SEQUENCE = new BundleValue<CharSequence>() {
        // Like STRING, the caller's default is returned for a missing key or a null value; a plain
        // String is accepted as a CharSequence.
        @Override
        public CharSequence readFrom(Bundle bundle, String key, CharSequence defaultValue) {
            return bundle.getCharSequence(key, defaultValue);
        }

        @Override
        public void writeTo(Bundle bundle, String key, CharSequence value) {
            bundle.putCharSequence(key, value);
        }
    };

    /**
     * 序列化类型的字段
     */
    BundleValue<Serializable> SERIALIZABLE = new BundleValue<Serializable>() {
        // The default argument is ignored: a missing key or a non-Serializable value yields null.
        @Override
        public Serializable readFrom(Bundle bundle, String key, Serializable defaultValue) {
            return bundle.getSerializable(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Serializable value) {
            bundle.putSerializable(key, value);
        }
    };

    /**
     * 整型数组列表
     */
    BundleValue<ArrayList<Integer>> INTEGER_LIST = new BundleValue<ArrayList<Integer>>() {
        // No default is used; Bundle returns null when the key is missing or holds another type.
        @Override
        public ArrayList<Integer> readFrom(Bundle bundle, String key, ArrayList<Integer> defaultValue) {
            return bundle.getIntegerArrayList(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, ArrayList<Integer> value) {
            bundle.putIntegerArrayList(key, value);
        }
    };

    /**
     * 字符串数组列表
     */
    BundleValue<ArrayList<String>> STRING_LIST = new BundleValue<ArrayList<String>>() {
        // Same null-on-missing rule as INTEGER_LIST, for a list of strings.
        @Override
        public ArrayList<String> readFrom(Bundle bundle, String key, ArrayList<String> defaultValue) {
            return bundle.getStringArrayList(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, ArrayList<String> value) {
            bundle.putStringArrayList(key, value);
        }
    };

    /**
     * 字符序列数组列表
     */
    BundleValue<ArrayList<CharSequence>> CHAR_SEQUENCE_LIST = new BundleValue<ArrayList<CharSequence>>() {
        @Override
        public ArrayList<CharSequence> readFrom(Bundle bundle, String key, ArrayList<CharSequence> defaultValue) {
            // Same null-on-missing rule, for a list of character sequences.
            return bundle.getCharSequenceArrayList(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, ArrayList<CharSequence> value) {
            bundle.putCharSequenceArrayList(key, value);
        }
    };

//-------------------------------------------------------------------------------------------------

    /** 存放单个的布尔值数组 */
    BundleValue<boolean[]> BOOLEAN_ARRAY = new BundleValue<boolean[]>() {
        // The primitive-array accessors all ignore the default argument and return null for a
        // missing or differently typed key. The array is passed to Bundle as given.
        @Override
        public boolean[] readFrom(Bundle bundle, String key, boolean[] defaultValue) {
            return bundle.getBooleanArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, boolean[] value) {
            bundle.putBooleanArray(key, value);
        }
    };

    /** 存放单个的字节数组 */
    BundleValue<byte[]> BYTE_ARRAY = new BundleValue<byte[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public byte[] readFrom(Bundle bundle, String key, byte[] defaultValue) {
            return bundle.getByteArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, byte[] value) {
            bundle.putByteArray(key, value);
        }
    };

    /** 存放单个的短整型数组 */
    BundleValue<short[]> SHORT_ARRAY = new BundleValue<short[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public short[] readFrom(Bundle bundle, String key, short[] defaultValue) {
            return bundle.getShortArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, short[] value) {
            bundle.putShortArray(key, value);
        }
    };

    /** 存放单个的字符数组 */
    BundleValue<char[]> CHAR_ARRAY = new BundleValue<char[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public char[] readFrom(Bundle bundle, String key, char[] defaultValue) {
            return bundle.getCharArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, char[] value) {
            bundle.putCharArray(key, value);
        }
    };

    /** 存放单个的整型数组 */
    BundleValue<int[]> INT_ARRAY = new BundleValue<int[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public int[] readFrom(Bundle bundle, String key, int[] defaultValue) {
            return bundle.getIntArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, int[] value) {
            bundle.putIntArray(key, value);
        }
    };

    /** 存放单个的长整型数组 */
    BundleValue<long[]> LONG_ARRAY = new BundleValue<long[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public long[] readFrom(Bundle bundle, String key, long[] defaultValue) {
            return bundle.getLongArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, long[] value) {
            bundle.putLongArray(key, value);
        }
    };

    /** 存放单个的单精度浮点型数组 */
    BundleValue<float[]> FLOAT_ARRAY = new BundleValue<float[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public float[] readFrom(Bundle bundle, String key, float[] defaultValue) {
            return bundle.getFloatArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, float[] value) {
            bundle.putFloatArray(key, value);
        }
    };

    /** 存放单个的双精度浮点型数组 */
    BundleValue<double[]> DOUBLE_ARRAY = new BundleValue<double[]>() {
        // Null on a missing key, as with the other arrays.
        @Override
        public double[] readFrom(Bundle bundle, String key, double[] defaultValue) {
            return bundle.getDoubleArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, double[] value) {
            bundle.putDoubleArray(key, value);
        }
    };

    /** 存放单个字符串数组 */
    BundleValue<String[]> STRING_ARRAY = new BundleValue<String[]>() {
        // Null on a missing key; elements may themselves be null.
        @Override
        public String[] readFrom(Bundle bundle, String key, String[] defaultValue) {
            return bundle.getStringArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, String[] value) {
            bundle.putStringArray(key, value);
        }
    };

    /** 存放单个字符序列数组 */
    BundleValue<CharSequence[]> CHAR_SEQUENCE_ARRAY = new BundleValue<CharSequence[]>() {
        // Null on a missing key, as with the string array.
        @Override
        public CharSequence[] readFrom(Bundle bundle, String key, CharSequence[] defaultValue) {
            return bundle.getCharSequenceArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, CharSequence[] value) {
            bundle.putCharSequenceArray(key, value);
        }
    };

//-------------------------------------------------------------------------------------------------

    /** 存放尺寸类型 */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    BundleValue<Size> SIZE = new BundleValue<Size>() {
        // Bundle.getSize and putSize exist only from API 21, hence the RequiresApi marker; callers
        // must guard older devices before touching SIZE.
        @Override
        public Size readFrom(Bundle bundle, String key, Size defaultValue) {
            return bundle.getSize(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Size value) {
            bundle.putSize(key, value);
        }
    };

    /** 存放单精度尺寸类型 */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    BundleValue<SizeF> SIZE_F = new BundleValue<SizeF>() {
        // Same API 21 requirement as SIZE; returns null for a missing key.
        @Override
        public SizeF readFrom(Bundle bundle, String key, SizeF defaultValue) {
            return bundle.getSizeF(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, SizeF value) {
            bundle.putSizeF(key, value);
        }
    };

    /**
     * 存放 {@link Bundle} 类型
     */
    BundleValue<Bundle> BUNDLE = new BundleValue<Bundle>() {
        // Reads a nested Bundle, or null when the key is absent. The nested bundle is a separate
        // Bundle, not wrapped in a TypedBundle.
        @Override
        public Bundle readFrom(Bundle bundle, String key, Bundle defaultValue) {
            return bundle.getBundle(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Bundle value) {
            bundle.putBundle(key, value);
        }
    };

    /**
     * 存放可序列化的类型
     */
    BundleValue<Parcelable> PARCELABLE = new BundleValue<Parcelable>() {
        // Uses the untyped getParcelable, so the caller casts to the concrete type; a missing key
        // reads as null.
        @Override
        public Parcelable readFrom(Bundle bundle, String key, Parcelable defaultValue) {
            return bundle.getParcelable(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Parcelable value) {
            bundle.putParcelable(key, value);
        }
    };

    /**
     * 存放可序列化类型数组
     */
    BundleValue<Parcelable[]> PARCELABLE_ARRAY = new BundleValue<Parcelable[]>() {
        // Returns a Parcelable[] regardless of the element class written; a missing key reads as
        // null.
        @Override
        public Parcelable[] readFrom(Bundle bundle, String key, Parcelable[] defaultValue) {
            return bundle.getParcelableArray(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, Parcelable[] value) {
            bundle.putParcelableArray(key, value);
        }
    };

    /**
     * 存放可序列化类型列表
     */
    //noinspection unchecked
    BundleValue<ArrayList<? extends Parcelable>> PARCELABLE_LIST =
            (BundleValue<ArrayList<? extends Parcelable>>) (Object) new BundleValue<ArrayList<Parcelable>>() {
                // The accessor is built for ArrayList<Parcelable> and cast through Object to the
                // wildcard type. Java generics do not let ArrayList<Parcelable> stand in for
                // ArrayList<? extends Parcelable> directly. After erasure both are ArrayList, so a
                // list of any Parcelable subtype can be written, and a read comes back typed with
                // the wildcard.
                @Override
                public ArrayList<Parcelable> readFrom(Bundle bundle, String key, ArrayList<Parcelable> defaultValue) {
                    return bundle.getParcelableArrayList(key);
                }

                @Override
                public void writeTo(Bundle bundle, String key, ArrayList<Parcelable> value) {
                    bundle.putParcelableArrayList(key, value);
                }
            };

    /**
     * 稀疏数组, key是整型, value是可序列化类型
     */
    //noinspection unchecked
    BundleValue<SparseArray<? extends Parcelable>> SPARSE_PARCELABLE_ARRAY =
            (BundleValue<SparseArray<? extends Parcelable>>) (Object) new BundleValue<SparseArray<Parcelable>>() {
                // Uses the same double cast as PARCELABLE_LIST so that sparse arrays of any
                // Parcelable subtype fit; the keys are ints and a missing key reads as null.
                @Override
                public SparseArray<Parcelable> readFrom(Bundle bundle, String key, SparseArray<Parcelable> defaultValue) {
                    return bundle.getSparseParcelableArray(key);
                }

                @Override
                public void writeTo(Bundle bundle, String key, SparseArray<Parcelable> value) {
                    bundle.putSparseParcelableArray(key, value);
                }
            };

    /**
     * Stores a binder reference under the key. There is no default, so a missing key reads as
     * null.
     */
    BundleValue<IBinder> BINDER = new BundleValue<IBinder>() {
        @Override
        public IBinder readFrom(Bundle bundle, String key, IBinder defaultValue) {
            return bundle.getBinder(key);
        }

        @Override
        public void writeTo(Bundle bundle, String key, IBinder value) {
            bundle.putBinder(key, value);
        }
    };
}

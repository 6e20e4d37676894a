/*
 * Wraps an Android Bundle that can start out absent and offers typed, chainable put and get
 * methods for the Bundle value types. Each typed put and get hands this wrapper, the key and the
 * value to a matching BundleTypes constant, which does the actual access. Structural methods such
 * as size, remove, keySet and copy read mBundle directly and treat a missing bundle as empty. Put
 * methods return self(), so a chain like putInt then putString keeps the concrete subclass type.
 */
package app.bundle;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.swan.apps.util.SerialRunner;

import common.BundleContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import kotlin.TypeCastException;

import collection.Sets;

/**
 * SelfT is the concrete subclass, and self() must return this so that chained calls keep that
 * type, as Impl does.
 */
public abstract class TypedBundle<SelfT extends TypedBundle<SelfT>> implements BundleContainer<SelfT> {
    public static final boolean DEBUG = false;
    /**
     * One instance per wrapper, handed out through getUtil.
     */
    public final SerialRunner util = new SerialRunner();
    /**
     * Null until a bundle is passed to the constructor or ensureBundle creates one; every method
     * here that reads it directly checks hasBundle first or goes through ensureBundle.
     */
    public Bundle mBundle;

    /**
     * Starts with no backing bundle, so a wrapper that is never written to holds none.
     */
    public TypedBundle() {
        this(null);
    }

    /**
     * Like every typed put here, it delegates to the matching BundleTypes constant with this
     * wrapper, leaving storage to that constant, then returns self() for chaining.
     */
    public SelfT putCharSequenceArray(@Nullable String str, @Nullable CharSequence[] charSequenceArr) {
        BundleTypes.CHAR_SEQUENCE_ARRAY.put(this, str, charSequenceArr);
        return self();
    }

    public SelfT putCharSequenceArrayList(@Nullable String str, @Nullable ArrayList<CharSequence> arrayList) {
        BundleTypes.CHAR_SEQUENCE_LIST.put(this, str, arrayList);
        return self();
    }

    public SelfT putDouble(@Nullable String str, double d) {
        BundleTypes.DOUBLE.put(this, str, d);
        return self();
    }

    public SelfT putDoubleArray(@Nullable String str, @Nullable double[] dArr) {
        BundleTypes.DOUBLE_ARRAY.put(this, str, dArr);
        return self();
    }

    public SelfT putFloat(@Nullable String str, float f) {
        BundleTypes.FLOAT.put(this, str, f);
        return self();
    }

    public SelfT putFloatArray(@Nullable String str, @Nullable float[] fArr) {
        BundleTypes.FLOAT_ARRAY.put(this, str, fArr);
        return self();
    }

    public SelfT putInt(@Nullable String str, int i) {
        BundleTypes.INT.put(this, str, i);
        return self();
    }

    public SelfT putIntArray(@Nullable String str, @Nullable int[] iArr) {
        BundleTypes.INT_ARRAY.put(this, str, iArr);
        return self();
    }

    public SelfT putIntegerArrayList(@Nullable String str, @Nullable ArrayList<Integer> arrayList) {
        BundleTypes.INTEGER_LIST.put(this, str, arrayList);
        return self();
    }

    public SelfT putLong(@Nullable String str, long j) {
        BundleTypes.LONG.put(this, str, j);
        return self();
    }

    public SelfT putLongArray(@Nullable String str, @Nullable long[] jArr) {
        BundleTypes.LONG_ARRAY.put(this, str, jArr);
        return self();
    }

    public SelfT putParcelable(@Nullable String str, @Nullable Parcelable parcelable) {
        BundleTypes.PARCELABLE.put(this, str, parcelable);
        return self();
    }

    public SelfT putParcelableArray(@Nullable String str, @Nullable Parcelable[] parcelableArr) {
        BundleTypes.PARCELABLE_ARRAY.put(this, str, parcelableArr);
        return self();
    }

    public SelfT putParcelableArrayList(@Nullable String str, @Nullable ArrayList<? extends Parcelable> arrayList) {
        BundleTypes.PARCELABLE_LIST.put(this, str, arrayList);
        return self();
    }

    public SelfT putSerializable(@Nullable String str, @Nullable Serializable serializable) {
        BundleTypes.SERIALIZABLE.put(this, str, serializable);
        return self();
    }

    public SelfT putShort(@Nullable String str, short s) {
        BundleTypes.SHORT.put(this, str, s);
        return self();
    }

    public SelfT putShortArray(@Nullable String str, @Nullable short[] sArr) {
        BundleTypes.SHORT_ARRAY.put(this, str, sArr);
        return self();
    }

    /**
     * Bundle gained Size and SizeF values only at API 21, hence the annotation on this and
     * putSizeF, getSize and getSizeF.
     */
    @RequiresApi(api = 21)
    public SelfT putSize(@Nullable String str, @Nullable Size size) {
        BundleTypes.SIZE.put(this, str, size);
        return self();
    }

    @RequiresApi(api = 21)
    public SelfT putSizeF(@Nullable String str, @Nullable SizeF sizeF) {
        BundleTypes.SIZE_F.put(this, str, sizeF);
        return self();
    }

    public SelfT putSparseParcelableArray(@Nullable String str, @Nullable SparseArray<? extends Parcelable> sparseArray) {
        BundleTypes.SPARSE_PARCELABLE_ARRAY.put(this, str, sparseArray);
        return self();
    }

    public SelfT putString(@Nullable String str, @Nullable String str2) {
        BundleTypes.STRING.put(this, str, str2);
        return self();
    }

    public SelfT putStringArray(@Nullable String str, @Nullable String[] strArr) {
        BundleTypes.STRING_ARRAY.put(this, str, strArr);
        return self();
    }

    public SelfT putStringArrayList(@Nullable String str, @Nullable ArrayList<String> arrayList) {
        BundleTypes.STRING_LIST.put(this, str, arrayList);
        return self();
    }

    /**
     * Does nothing when no bundle exists yet, rather than allocating one just to remove a key.
     */
    public SelfT remove(String str) {
        if (hasBundle()) {
            this.mBundle.remove(str);
        }
        return self();
    }

    /**
     * Creates the backing bundle on the first call and returns that same instance afterwards, so
     * callers that mutate the result change this wrapper's contents.
     */
    public Bundle ensureBundle() {
        if (!hasBundle()) {
            this.mBundle = new Bundle();
        }
        return this.mBundle;
    }

    /**
     * Empties the existing bundle but keeps it allocated, so after clear hasBundle stays true
     * while isEmpty becomes true.
     */
    public SelfT clear() {
        if (hasBundle()) {
            this.mBundle.clear();
        }
        return self();
    }

    /**
     * Skips null or empty sources so no bundle is allocated for nothing; for example, a fresh
     * wrapper given an empty Bundle still has hasBundle false and size 0. Keys already present are
     * overwritten by the source's values.
     */
    public SelfT putAll(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            ensureBundle().putAll(bundle);
        }
        return self();
    }

    public SelfT putBinder(@Nullable String str, @Nullable IBinder iBinder) {
        BundleTypes.BINDER.put(this, str, iBinder);
        return self();
    }

    public SelfT putBoolean(@Nullable String str, boolean z) {
        BundleTypes.BOOLEAN.put(this, str, z);
        return self();
    }

    public SelfT putBooleanArray(@Nullable String str, @Nullable boolean[] zArr) {
        BundleTypes.BOOLEAN_ARRAY.put(this, str, zArr);
        return self();
    }

    /**
     * Identical in effect to putAll, including skipping null or empty sources.
     */
    public SelfT update(Bundle bundle) {
        putAll(bundle);
        return self();
    }

    public SelfT putBundle(@Nullable String str, @Nullable Bundle bundle) {
        BundleTypes.BUNDLE.put(this, str, bundle);
        return self();
    }

    public SelfT putByte(@Nullable String str, byte b2) {
        BundleTypes.BYTE.put(this, str, b2);
        return self();
    }

    public SelfT putByteArray(@Nullable String str, @Nullable byte[] bArr) {
        BundleTypes.BYTE_ARRAY.put(this, str, bArr);
        return self();
    }

    public SelfT putCharArray(@Nullable String str, @Nullable char[] cArr) {
        BundleTypes.CHAR_ARRAY.put(this, str, cArr);
        return self();
    }

    public SelfT putCharSequence(@Nullable String str, @Nullable CharSequence charSequence) {
        BundleTypes.CHAR_SEQUENCE.put(this, str, charSequence);
        return self();
    }

    /**
     * Keeps the given bundle itself rather than a copy, so writes through this wrapper show up in
     * the caller's Bundle; passing null gives the same absent state as the no-argument
     * constructor.
     */
    public TypedBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    @Nullable
    public boolean[] getBooleanArray(@Nullable String str) {
        return BundleTypes.BOOLEAN_ARRAY.get(this, str);
    }

    @Nullable
    public Bundle getBundle(@Nullable String str) {
        return BundleTypes.BUNDLE.get(this, str);
    }

    /**
     * Unboxes the lookup's result, so if BundleTypes returns null for this key the call throws
     * NullPointerException; the other primitive getters without a default unbox the same way.
     */
    public byte getByte(String str) {
        return BundleTypes.BYTE.get(this, str).byteValue();
    }

    /**
     * Returns the boxed Byte straight from getWithDefault, unlike the other OrDefault getters,
     * which unbox it.
     */
    public Byte getByteOrDefault(String str, byte b2) {
        return BundleTypes.BYTE.getWithDefault(this, str, b2);
    }

    @Nullable
    public byte[] getByteArray(@Nullable String str) {
        return BundleTypes.BYTE_ARRAY.get(this, str);
    }

    @Nullable
    public char[] getCharArray(@Nullable String str) {
        return BundleTypes.CHAR_ARRAY.get(this, str);
    }

    @Nullable
    public CharSequence getCharSequence(@Nullable String str) {
        return BundleTypes.CHAR_SEQUENCE.get(this, str);
    }

    public CharSequence getCharSequenceOrDefault(@Nullable String str, CharSequence charSequence) {
        return BundleTypes.CHAR_SEQUENCE.getWithDefault(this, str, charSequence);
    }

    @Nullable
    public CharSequence[] getCharSequenceArray(@Nullable String str) {
        return BundleTypes.CHAR_SEQUENCE_ARRAY.get(this, str);
    }

    @Nullable
    public ArrayList<CharSequence> getCharSequenceArrayList(@Nullable String str) {
        return BundleTypes.CHAR_SEQUENCE_LIST.get(this, str);
    }

    public double getDouble(String str) {
        return BundleTypes.DOUBLE.get(this, str).doubleValue();
    }

    public double getDoubleOrDefault(String str, double d) {
        return BundleTypes.DOUBLE.getWithDefault(this, str, d).doubleValue();
    }

    @Nullable
    public double[] getDoubleArray(@Nullable String str) {
        return BundleTypes.DOUBLE_ARRAY.get(this, str);
    }

    public float getFloat(String str) {
        return BundleTypes.FLOAT.get(this, str).floatValue();
    }

    public float getFloatOrDefault(String str, float f) {
        return BundleTypes.FLOAT.getWithDefault(this, str, f).floatValue();
    }

    @Nullable
    public float[] getFloatArray(@Nullable String str) {
        return BundleTypes.FLOAT_ARRAY.get(this, str);
    }

    public int getInt(String str) {
        return BundleTypes.INT.get(this, str).intValue();
    }

    public int getIntOrDefault(String str, int i) {
        return BundleTypes.INT.getWithDefault(this, str, i).intValue();
    }

    @Nullable
    public int[] getIntArray(@Nullable String str) {
        return BundleTypes.INT_ARRAY.get(this, str);
    }

    @Nullable
    public ArrayList<Integer> getIntegerArrayList(@Nullable String str) {
        return BundleTypes.INTEGER_LIST.get(this, str);
    }

    public long getLong(String str) {
        return BundleTypes.LONG.get(this, str).longValue();
    }

    public long getLongOrDefault(String str, long j) {
        return BundleTypes.LONG.getWithDefault(this, str, j).longValue();
    }

    @Nullable
    public long[] getLongArray(@Nullable String str) {
        return BundleTypes.LONG_ARRAY.get(this, str);
    }

    /**
     * Reports zero when no bundle exists, without creating one.
     */
    public int size() {
        if (hasBundle()) {
            return this.mBundle.size();
        }
        return 0;
    }

    /**
     * The (T) cast is unchecked because of erasure, so a stored Parcelable of another class fails
     * only where the caller uses it as T; a TypeCastException thrown by the lookup becomes null.
     */
    @Nullable
    public <T extends Parcelable> T getParcelable(@Nullable String str) {
        try {
            return (T) BundleTypes.PARCELABLE.get(this, str);
        } catch (TypeCastException unused) {
            return null;
        }
    }

    /**
     * With a bundle, returns a new Bundle holding the current mappings, so adding or removing keys
     * on the copy doesn't reach this wrapper while the values themselves are shared; without one,
     * returns a fresh empty Bundle and leaves mBundle null.
     */
    public Bundle copy() {
        if (hasBundle()) {
            return new Bundle(ensureBundle());
        }
        return new Bundle();
    }

    @Nullable
    public Parcelable[] getParcelableArray(@Nullable String str) {
        return BundleTypes.PARCELABLE_ARRAY.get(this, str);
    }

    public SerialRunner getUtil() {
        return this.util;
    }

    /**
     * Any exception from the lookup, not only a cast failure, is turned into null, so callers
     * can't tell a failed read from a null result.
     */
    @Nullable
    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(@Nullable String str) {
        try {
            return (ArrayList) BundleTypes.PARCELABLE_LIST.get(this, str);
        } catch (Exception unused) {
            return null;
        }
    }

    @Nullable
    public Serializable getSerializable(@Nullable String str) {
        return BundleTypes.SERIALIZABLE.get(this, str);
    }

    public short getShort(String str) {
        return BundleTypes.SHORT.get(this, str).shortValue();
    }

    public short getShortOrDefault(String str, short s) {
        return BundleTypes.SHORT.getWithDefault(this, str, s).shortValue();
    }

    @Nullable
    public short[] getShortArray(@Nullable String str) {
        return BundleTypes.SHORT_ARRAY.get(this, str);
    }

    @RequiresApi(api = 21)
    @Nullable
    public Size getSize(@Nullable String str) {
        return BundleTypes.SIZE.get(this, str);
    }

    @RequiresApi(api = 21)
    @Nullable
    public SizeF getSizeF(@Nullable String str) {
        return BundleTypes.SIZE_F.get(this, str);
    }

    /**
     * Same catch-all as getParcelableArrayList: any exception from the lookup yields null.
     */
    @Nullable
    public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(@Nullable String str) {
        try {
            return (SparseArray) BundleTypes.SPARSE_PARCELABLE_ARRAY.get(this, str);
        } catch (Exception unused) {
            return null;
        }
    }

    @Nullable
    public String getString(@Nullable String str) {
        return BundleTypes.STRING.get(this, str);
    }

    public String getStringOrDefault(@Nullable String str, String str2) {
        return BundleTypes.STRING.getWithDefault(this, str, str2);
    }

    /**
     * False without a bundle; otherwise true for any present key, including one mapped to null.
     */
    public boolean containsKey(String str) {
        return hasBundle() && this.mBundle.containsKey(str);
    }

    @Nullable
    public String[] getStringArray(@Nullable String str) {
        return BundleTypes.STRING_ARRAY.get(this, str);
    }

    @Nullable
    public ArrayList<String> getStringArrayList(@Nullable String str) {
        return BundleTypes.STRING_LIST.get(this, str);
    }

    /**
     * Final, so subclasses can't change the null check that the structural methods rely on.
     */
    public final boolean hasBundle() {
        return this.mBundle != null;
    }

    /**
     * True both when no bundle exists and when the existing one holds no keys, for example right
     * after clear.
     */
    public boolean isEmpty() {
        return !hasBundle() || this.mBundle.isEmpty();
    }

    @Nullable
    public Object getObject(String str) {
        return BundleTypes.OBJECT.get(this, str);
    }

    /**
     * Without a bundle, returns Sets.emptySet() instead of allocating; otherwise returns the
     * bundle's own key set.
     */
    public Set<String> keySet() {
        if (hasBundle()) {
            return this.mBundle.keySet();
        }
        return Sets.emptySet();
    }

    @Nullable
    public IBinder getBinder(@Nullable String str) {
        return BundleTypes.BINDER.get(this, str);
    }

    public boolean getBoolean(String str) {
        return BundleTypes.BOOLEAN.get(this, str).booleanValue();
    }

    /**
     * Prints "empty" only when no bundle exists; an allocated but empty bundle prints through
     * Bundle.toString instead, so the two states read differently.
     */
    @Override
    public synchronized String toString() {
        if (hasBundle()) {
            return this.mBundle.toString();
        }
        return "empty";
    }

    public boolean getBooleanOrDefault(String str, boolean z) {
        return BundleTypes.BOOLEAN.getWithDefault(this, str, z).booleanValue();
    }

    // Concrete bundle whose self type is itself.
    public static final class Impl extends TypedBundle<TypedBundle.Impl> {
        /**
         * Returns this, meeting the self-type contract so that chains on Impl stay typed as Impl.
         */
        @Override
        public TypedBundle.Impl self() {
            return this;
        }
    }
}

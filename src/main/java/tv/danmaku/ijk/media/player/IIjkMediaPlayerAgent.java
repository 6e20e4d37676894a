/*
 * Lets a caller drive a media player across a process boundary through Binder, using a client-side
 * Proxy and a server-side Stub. The Proxy packs each call into a Parcel and the Stub's onTransact
 * unpacks it and calls the matching abstract method. Each Proxy method writes the interface token
 * and its arguments in a fixed order, sends them under one of the numbered transaction codes, then
 * reads an exception header and any return value from the reply. The Stub reads and writes in
 * exactly that order, so both sides must change together. asInterface decides whether a caller
 * gets the local object itself or a Proxy around a remote binder. One static fallback, set through
 * setDefaultImpl, serves every Proxy when transact returns false, and Default supplies an
 * implementation that does nothing and returns zero, false or null.
 */
package tv.danmaku.ijk.media.player;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

/** Binder interface for controlling a media player in another process. */
public interface IIjkMediaPlayerAgent extends IInterface {
	/** Local-side IPC implementation stub class. */
	abstract static class Stub extends Binder implements IIjkMediaPlayerAgent {
		/**
		 * Registers this object under DESCRIPTOR so that queryLocalInterface on the same binder
		 * returns it. That is what lets asInterface hand back this object directly, with no Proxy,
		 * when caller and implementation share a process.
		 */
		public Stub () {
			this.attachInterface(this, Stub.DESCRIPTOR);
		}

		/**
		 * Each Proxy call writes this token first and each Stub case checks it with
		 * enforceInterface before reading any argument. The same string is also the reply to
		 * INTERFACE_TRANSACTION, so the token and the query answer always agree.
		 */
		private static final String DESCRIPTOR = "tv.danmaku.ijk.media.player.IIjkMediaPlayerAgent";
		/**
		 * Transaction codes shared by Proxy and Stub. A code selects both the Parcel layout and
		 * the method onTransact runs, so a peer built with a different numbering would send calls
		 * to the wrong method or to none.
		 */
		public static final int TRANSACTION_setDataSource = 1;
		public static final int TRANSACTION_setDataSourceFd = 2;
		public static final int TRANSACTION_pause = 3;
		public static final int TRANSACTION_start = 4;
		public static final int TRANSACTION_prepareAsync = 5;
		public static final int TRANSACTION_stop = 6;
		public static final int TRANSACTION_reset = 7;
		public static final int TRANSACTION_release = 8;
		public static final int TRANSACTION_seek = 9;
		public static final int TRANSACTION_setSurface = 10;
		public static final int TRANSACTION_getCurrentPosition = 11;
		public static final int TRANSACTION_getDuration = 12;
		public static final int TRANSACTION_setAudioEffect = 13;
		public static final int TRANSACTION_setVolume = 14;
		public static final int TRANSACTION_setAudioStreamType = 15;
		public static final int TRANSACTION_setStreamSelected = 16;
		public static final int TRANSACTION_setLoopCount = 17;
		public static final int TRANSACTION_setOption = 18;
		public static final int TRANSACTION_setOptionLong = 19;
		public static final int TRANSACTION_isPlaying = 20;
		public static final int TRANSACTION_getAudioSessionId = 21;
		public static final int TRANSACTION_setMute = 22;
		public static final int TRANSACTION_setPropertyFloat = 23;
		public static final int TRANSACTION_setPropertyLong = 24;
		public static final int TRANSACTION_getPropertyFloat = 25;
		public static final int TRANSACTION_getPropertyLong = 26;
		public static final int TRANSACTION_getMediaInfo = 27;
		public static final int TRANSACTION_getMediaMeta = 28;
		public static final int TRANSACTION_getLastErrorMsg = 29;
		public static final int TRANSACTION_setUserAgent = 30;
		public static final int TRANSACTION_getVideoTrackInfo = 31;
		public static final int TRANSACTION_getAudioTrackInfo = 32;
		public static final int TRANSACTION_setPcdnAbTestParams = 33;
		/** Cast an IBinder object into an IIjkMediaPlayerAgent interface, generating a proxy if needed. */
		public static IIjkMediaPlayerAgent asInterface (IBinder iBinder) {
			// A null binder gives null rather than a Proxy, so callers have to check the result
			// before using it.
			if (iBinder == null) {
				return null;
			}
			// Returns the local object only when this binder was attached in this process under
			// the same descriptor and the attached object implements this interface.
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IIjkMediaPlayerAgent) {
				return (IIjkMediaPlayerAgent)iInterface;
			}
			// Any other binder gets a new Proxy wrapper on each call; nothing is cached, so two
			// calls with the same binder return two distinct Proxy objects.
			return new IIjkMediaPlayerAgent.Stub.Proxy(iBinder);
		}

		/**
		 * Client side of the contract: wraps the binder passed in and turns each interface method
		 * into one blocking transact call followed by reading the reply.
		 */
		public static class Proxy implements IIjkMediaPlayerAgent {
			/**
			 * Static, so one fallback is shared by every Proxy instance. It is consulted only when
			 * transact returns false and is assigned only through setDefaultImpl.
			 */
			public static IIjkMediaPlayerAgent sDefaultImpl;
			/**
			 * Binder that every transact call in this Proxy goes to; it is assigned only in the
			 * constructor and is what asBinder returns.
			 */
			private IBinder mRemote;

			public Proxy (IBinder iBinder) {
				this.mRemote = iBinder;
			}

			/** {@inheritDoc} */
			@Override public IBinder asBinder () {
				return this.mRemote;
			}

			@Override
			public long getAudioSessionId () throws RemoteException {
				// Two pooled parcels per call: the first carries the token and arguments, the
				// second receives the exception header and the result. The finally block returns
				// both to the pool on every path, including the fallback return and a thrown
				// RemoteException.
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				long readLong;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Flags 0 makes this a two-way call that waits for the reply. When transact
					// returns false and a fallback is registered, the answer comes from the
					// fallback instead of the reply parcel. When it returns false with no
					// fallback, execution still goes on to read the reply parcel.
					if (!this.mRemote.transact(Stub.TRANSACTION_getAudioSessionId, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readLong = Stub.getDefaultImpl().getAudioSessionId();
						return readLong;
					}
					// Rethrows any exception the remote side recorded in the reply header. It has
					// to run before readLong because the Stub writes the no-exception header ahead
					// of the value, so the long sits just after that header.
					obtain2.readException();
					readLong = obtain2.readLong();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readLong;
			}

			@Override
			public String getAudioTrackInfo () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				String readString;
				try {
					// Same token-then-nothing request as the other no-argument getters; only the
					// type read from the reply differs.
					obtain.writeInterfaceToken(DESCRIPTOR);
					if (!this.mRemote.transact(TRANSACTION_getAudioTrackInfo, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readString = getDefaultImpl().getAudioTrackInfo();
						return readString;
					}
					obtain2.readException();
					// readString returns the string the Stub wrote with writeString, so a null
					// returned by the remote implementation comes back as null here.
					readString = obtain2.readString();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readString;
			}

			@Override
			public long getCurrentPosition () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				long readLong;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Only a transaction the remote side did not handle, with a fallback
					// registered, skips the reply; otherwise the position is the long after the
					// exception header.
					if (!this.mRemote.transact(Stub.TRANSACTION_getCurrentPosition, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readLong = Stub.getDefaultImpl().getCurrentPosition();
						return readLong;
					}
					obtain2.readException();
					readLong = obtain2.readLong();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readLong;
			}

			@Override
			public long getDuration () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				long readLong;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The duration travels as a long written by the Stub's getDuration case right
					// after its no-exception header.
					if (!this.mRemote.transact(Stub.TRANSACTION_getDuration, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readLong = Stub.getDefaultImpl().getDuration();
						return readLong;
					}
					obtain2.readException();
					readLong = obtain2.readLong();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readLong;
			}

			@Override
			public String getLastErrorMsg () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				String readString;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The test is the inverse of the one the other methods use: the reply is read
					// when transact succeeded or no fallback exists, and the fallback runs only
					// when both fail. This gives the same outcome as the early-return form.
					if (this.mRemote.transact(Stub.TRANSACTION_getLastErrorMsg, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
						obtain2.readException();
						readString = obtain2.readString();
					} else {
						readString = Stub.getDefaultImpl().getLastErrorMsg();
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readString;
			}

			@Override
			public Bundle getMediaInfo () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				Bundle convert;
				Bundle mediaInfo;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					if (this.mRemote.transact(Stub.TRANSACTION_getMediaInfo, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
						obtain2.readException();
						// Reads the presence flag the Stub writes ahead of the Bundle. A reply of
						// header, 1, Bundle bytes yields a new Bundle; a reply of header, 0 yields
						// null and no Bundle bytes are read.
						if (obtain2.readInt() != 0) {
							convert = Bundle.CREATOR.createFromParcel(obtain2);
						} else {
							convert = null;
						}
						mediaInfo = convert;
					} else {
						mediaInfo = Stub.getDefaultImpl().getMediaInfo();
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return mediaInfo;
			}

			@Override
			public Bundle getMediaMeta () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				Bundle convert;
				Bundle mediaMeta;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Uses the same flag-then-Bundle reply layout as getMediaInfo, matched by the
					// TRANSACTION_getMediaMeta case in onTransact.
					if (this.mRemote.transact(Stub.TRANSACTION_getMediaMeta, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
						obtain2.readException();
						if (obtain2.readInt() != 0) {
							convert = Bundle.CREATOR.createFromParcel(obtain2);
						} else {
							convert = null;
						}
						mediaMeta = convert;
					} else {
						mediaMeta = Stub.getDefaultImpl().getMediaMeta();
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return mediaMeta;
			}

			@Override
			public float getPropertyFloat (int n, float f) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				float readFloat;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Arguments go in the order int then float. The Stub reads them in that same
					// order, so swapping the writes on either side would misread both values.
					obtain.writeInt(n);
					obtain.writeFloat(f);
					if (!this.mRemote.transact(Stub.TRANSACTION_getPropertyFloat, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						// The fallback receives the same two arguments the parcel would have
						// carried.
						readFloat = Stub.getDefaultImpl().getPropertyFloat(n, f);
						return readFloat;
					}
					obtain2.readException();
					readFloat = obtain2.readFloat();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readFloat;
			}

			@Override
			public long getPropertyLong (int n, long n2) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				long readLong;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Layout is int then long, matching the Stub's getPropertyLong case; for n = 5
					// and n2 = 100 the request holds the token, 5, then 100L.
					obtain.writeInt(n);
					obtain.writeLong(n2);
					if (!this.mRemote.transact(Stub.TRANSACTION_getPropertyLong, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readLong = Stub.getDefaultImpl().getPropertyLong(n, n2);
						return readLong;
					}
					obtain2.readException();
					readLong = obtain2.readLong();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readLong;
			}

			/** Returns the interface descriptor. */
			public String getInterfaceDescriptor () {
				// Gives the same token this Proxy writes at the head of every request.
				return Stub.DESCRIPTOR;
			}

			@Override
			public String getVideoTrackInfo () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				String readString;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Follows the same pattern as getAudioTrackInfo, read from the
					// TRANSACTION_getVideoTrackInfo reply.
					if (!this.mRemote.transact(Stub.TRANSACTION_getVideoTrackInfo, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readString = Stub.getDefaultImpl().getVideoTrackInfo();
						return readString;
					}
					obtain2.readException();
					readString = obtain2.readString();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readString;
			}

			@Override
			public boolean isPlaying () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				// Starts as false so that a zero int in the reply leaves the result false; only a
				// nonzero int sets it true.
				boolean readInt = false;
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_isPlaying, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						readInt = Stub.getDefaultImpl().isPlaying();
						return readInt;
					}
					obtain2.readException();
					// A boolean travels as an int. The Stub writes 1 for true and 0 for false, and
					// any nonzero value is accepted as true here.
					if (obtain2.readInt() != 0) {
						readInt = true;
						return readInt;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return readInt;
			}

			@Override
			public void pause () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_pause, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().pause();
						return;
					}
					// Void calls still wait for the reply so that readException can raise a
					// failure recorded by the remote side; nothing is read after the header.
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void prepareAsync () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The request carries only the token; the Stub's prepareAsync case reads no
					// arguments before calling the method.
					if (!this.mRemote.transact(Stub.TRANSACTION_prepareAsync, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().prepareAsync();
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void release () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// With a fallback registered and the code unhandled remotely, release is
					// delivered to the fallback instead of the remote object.
					if (!this.mRemote.transact(Stub.TRANSACTION_release, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().release();
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void reset () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_reset, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().reset();
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void seek (long position) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The long is written unchanged and read back with readLong in the Stub's seek
					// case, so the full 64-bit value crosses without conversion.
					obtain.writeLong(position);
					if (!this.mRemote.transact(Stub.TRANSACTION_seek, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().seek(position);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setAudioEffect (long n, boolean b) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					obtain.writeLong(n);
					// The boolean goes after the long as int 0 or 1. For (7, true) the request
					// holds the token, 7L, then 1, and the Stub turns any nonzero int back into
					// true.
					if (!b) {
						obtain.writeInt(0);
					} else {
						obtain.writeInt(1);
					}
					if (!this.mRemote.transact(Stub.TRANSACTION_setAudioEffect, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setAudioEffect(n, b);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setAudioStreamType (int n) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					obtain.writeInt(n);
					if (!this.mRemote.transact(Stub.TRANSACTION_setAudioStreamType, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setAudioStreamType(n);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setDataSource (String url) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// writeString accepts null and the Stub's readString gives null back, so a
					// null url reaches the implementation as null.
					obtain.writeString(url);
					if (!this.mRemote.transact(Stub.TRANSACTION_setDataSource, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setDataSource(url);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setDataSourceFd (int n) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The int travels with writeInt like any other number and is read back by
					// readInt in the Stub's setDataSourceFd case.
					obtain.writeInt(n);
					if (!this.mRemote.transact(TRANSACTION_setDataSourceFd, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setDataSourceFd(n);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setLoopCount (int loopCount) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// One int after the token; the Stub's setLoopCount case reads it with readInt
					// and passes it on as is.
					obtain.writeInt(loopCount);
					if (!this.mRemote.transact(Stub.TRANSACTION_setLoopCount, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setLoopCount(loopCount);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setMute (boolean b) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Only the flag follows the token: true becomes 1 and false becomes 0, read
					// back by the Stub's setMute case.
					if (!b) {
						obtain.writeInt(0);
					} else {
						obtain.writeInt(1);
					}
					if (!this.mRemote.transact(Stub.TRANSACTION_setMute, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setMute(b);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setOption (int n, String s, String s2) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Layout is int, string, string. Either string may be null, since writeString
					// and readString both carry null.
					obtain.writeInt(n);
					obtain.writeString(s);
					obtain.writeString(s2);
					if (!this.mRemote.transact(Stub.TRANSACTION_setOption, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setOption(n, s, s2);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setOptionLong (int n, String s, long n2) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Layout is int, string, long, read by the Stub in that same order before it
					// calls setOptionLong.
					obtain.writeInt(n);
					obtain.writeString(s);
					obtain.writeLong(n2);
					if (!this.mRemote.transact(Stub.TRANSACTION_setOptionLong, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setOptionLong(n, s, n2);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setPcdnAbTestParams (String string) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Carries a single string after the token, with the same layout as
					// setUserAgent but under its own transaction code.
					obtain.writeString(string);
					if (!this.mRemote.transact(Stub.TRANSACTION_setPcdnAbTestParams, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setPcdnAbTestParams(string);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setPropertyFloat (int n, float f) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Same int-then-float layout as getPropertyFloat, but the reply carries only
					// the exception header.
					obtain.writeInt(n);
					obtain.writeFloat(f);
					if (!this.mRemote.transact(Stub.TRANSACTION_setPropertyFloat, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setPropertyFloat(n, f);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setPropertyLong (int n, long n2) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Same int-then-long layout as getPropertyLong; nothing follows the header in
					// the reply.
					obtain.writeInt(n);
					obtain.writeLong(n2);
					if (!this.mRemote.transact(Stub.TRANSACTION_setPropertyLong, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setPropertyLong(n, n2);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setStreamSelected (int n, boolean b) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// For (2, false) the request holds the token, 2, then 0. The Stub reads the
					// int, then treats the next int as true only when it is nonzero.
					obtain.writeInt(n);
					if (!b) {
						obtain.writeInt(0);
					} else {
						obtain.writeInt(1);
					}
					if (!this.mRemote.transact(Stub.TRANSACTION_setStreamSelected, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setStreamSelected(n, b);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setSurface (Surface surface) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// A leading int says whether a Surface follows: 1 and then the Surface's own
					// parcel form, or 0 alone for null. The Stub reads this flag before it calls
					// Surface.CREATOR, so the flag has to be written on both paths.
					if (surface != null) {
						obtain.writeInt(1);
						surface.writeToParcel(obtain, 0);
					} else {
						obtain.writeInt(0);
					}
					if (!this.mRemote.transact(Stub.TRANSACTION_setSurface, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						// The fallback receives the original Surface object rather than a copy
						// rebuilt from the parcel.
						Stub.getDefaultImpl().setSurface(surface);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setUserAgent (String string) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// The string is written as is; null is carried through to the Stub's
					// readString.
					obtain.writeString(string);
					if (!this.mRemote.transact(Stub.TRANSACTION_setUserAgent, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setUserAgent(string);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void setVolume (float n, float n2) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Two floats in argument order. The Stub reads them into the first and second
					// parameters in that same order, so swapping the writes here would swap them
					// on the remote side.
					obtain.writeFloat(n);
					obtain.writeFloat(n2);
					if (!this.mRemote.transact(Stub.TRANSACTION_setVolume, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setVolume(n, n2);
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void start () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Token-only request, like pause and stop; the reply holds just the exception
					// header.
					if (!this.mRemote.transact(Stub.TRANSACTION_start, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().start();
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}

			@Override
			public void stop () throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(Stub.DESCRIPTOR);
					// Same token-only request as start, under TRANSACTION_stop.
					if (!this.mRemote.transact(Stub.TRANSACTION_stop, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().stop();
						return;
					}
					obtain2.readException();
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
			}
		}

		/** Sets the default implementation once; returns false if one was already set or the argument is null. */
		public static boolean setDefaultImpl (IIjkMediaPlayerAgent impl) {
			if (Proxy.sDefaultImpl == null && impl != null) {
				// Sets the static field that every Proxy's fallback path reads. After this, later
				// calls see a non-null field and return false, so the value cannot be replaced
				// through this method.
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		/** Returns the default implementation, or null if the default implementation was not set. */
		public static IIjkMediaPlayerAgent getDefaultImpl () {
			return Proxy.sDefaultImpl;
		}

		/** {@inheritDoc} */
		@Override public IBinder asBinder () {
			// The Stub is itself the Binder, so it returns itself; a Proxy returns the binder it
			// wraps instead.
			return this;
		}

		/** {@inheritDoc} */
		@Override public boolean onTransact (int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Case order in a switch does not affect matching, so the default branch listed first
			// still runs only for codes no case names. It hands those codes to Binder.onTransact,
			// and a false result there is what lets a calling Proxy use its fallback.
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case INTERFACE_TRANSACTION:
				// Answers the descriptor query with DESCRIPTOR and checks no interface token
				// first.
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setDataSource:
				// enforceInterface throws SecurityException when the token is missing or
				// different, before any argument is read. Then this case reads the arguments in
				// the Proxy's order, calls the method, and writes the no-exception header followed
				// by any result.
				data.enforceInterface(DESCRIPTOR);
				String url = data.readString();
				this.setDataSource(url);
				reply.writeNoException();
				return true;
			case TRANSACTION_setDataSourceFd:
				data.enforceInterface(DESCRIPTOR);
				int n = data.readInt();
				this.setDataSourceFd(n);
				reply.writeNoException();
				return true;
			case TRANSACTION_pause:
				data.enforceInterface(DESCRIPTOR);
				pause();
				reply.writeNoException();
				return true;
			case TRANSACTION_start:
				data.enforceInterface(DESCRIPTOR);
				start();
				reply.writeNoException();
				return true;
			case TRANSACTION_prepareAsync:
				data.enforceInterface(DESCRIPTOR);
				this.prepareAsync();
				reply.writeNoException();
				return true;
			case TRANSACTION_stop:
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			case TRANSACTION_reset:
				data.enforceInterface(DESCRIPTOR);
				this.reset();
				reply.writeNoException();
				return true;
			case TRANSACTION_release:
				data.enforceInterface(DESCRIPTOR);
				this.release();
				reply.writeNoException();
				return true;
			case TRANSACTION_seek:
				data.enforceInterface(DESCRIPTOR);
				// Read with readLong to mirror the Proxy's writeLong; the value goes to seek
				// unchanged.
				long msec = data.readLong();
				seek(msec);
				reply.writeNoException();
				return true;

			case TRANSACTION_setSurface:
				data.enforceInterface(DESCRIPTOR);
				Surface surface;
				// Reads the presence flag the Proxy wrote. Zero means no Surface bytes follow and
				// the method receives null; anything else means a Surface is rebuilt from the
				// following bytes.
				if (data.readInt() != 0) {
					surface = Surface.CREATOR.createFromParcel(data);
				} else {
					surface = null;
				}
				this.setSurface(surface);
				reply.writeNoException();
				return true;
			case TRANSACTION_getCurrentPosition:
				data.enforceInterface(DESCRIPTOR);
				// The method runs first and its result is written after the header, matching the
				// Proxy's readException then readLong order.
				long currentPosition = this.getCurrentPosition();
				reply.writeNoException();
				reply.writeLong(currentPosition);
				return true;
			case TRANSACTION_getDuration:
				data.enforceInterface(DESCRIPTOR);
				long duration = this.getDuration();
				reply.writeNoException();
				reply.writeLong(duration);
				return true;
			case TRANSACTION_setAudioEffect:
				data.enforceInterface(DESCRIPTOR);
				long n2 = data.readLong();
				// Any nonzero int counts as true, mirroring the Proxy's 0 or 1 encoding.
				boolean b = data.readInt() != 0;
				this.setAudioEffect(n2, b);
				reply.writeNoException();

				return true;
			case TRANSACTION_setVolume:
				data.enforceInterface(DESCRIPTOR);
				// The first float read becomes the first argument, keeping the Proxy's write
				// order.
				float n3 = data.readFloat();
				float n4 = data.readFloat();
				this.setVolume(n3, n4);
				reply.writeNoException();
				return true;
			case TRANSACTION_setAudioStreamType:
				data.enforceInterface(DESCRIPTOR);
				int n5 = data.readInt();
				this.setAudioStreamType(n5);
				reply.writeNoException();
				return true;
			case TRANSACTION_setStreamSelected:
				data.enforceInterface(DESCRIPTOR);
				int n6 = data.readInt();
				// The int comes first, then the flag, as the Proxy writes them.
				boolean b2 = data.readInt() != 0;
				this.setStreamSelected(n6, b2);
				reply.writeNoException();
				return true;
			case TRANSACTION_setLoopCount:
				data.enforceInterface(DESCRIPTOR);
				int loopCount = data.readInt();
				this.setLoopCount(loopCount);
				reply.writeNoException();
				return true;
				
			case TRANSACTION_setOption:
				data.enforceInterface(DESCRIPTOR);
				// Strings are read in the Proxy's order; a null written there comes back as null.
				int n7 = data.readInt();
				String s = data.readString();
				String s2 = data.readString();
				this.setOption(n7, s, s2);
				reply.writeNoException();
				return true;
			case TRANSACTION_setOptionLong:
				data.enforceInterface(DESCRIPTOR);
				int n8 = data.readInt();
				String s3 = data.readString();
				// Read third, after the int and the string, as the Proxy writes them.
				long n9 = data.readLong();
				this.setOptionLong(n8, s3, n9);
				reply.writeNoException();
				return true;
			case TRANSACTION_isPlaying:
				data.enforceInterface(DESCRIPTOR);
				boolean playing = this.isPlaying();
				reply.writeNoException();
				// Encodes the result as 1 or 0; the Proxy accepts any nonzero value as true.
				reply.writeInt(playing ? 1 : 0);
				return true;
			case TRANSACTION_getAudioSessionId:
				data.enforceInterface(DESCRIPTOR);
				long audioSessionId = this.getAudioSessionId();
				reply.writeNoException();
				reply.writeLong(audioSessionId);
				return true;
			case TRANSACTION_setMute:
				data.enforceInterface(DESCRIPTOR);
				// Reuses the boolean declared in the setAudioEffect case, since all cases share
				// one scope. It has to be assigned here because jumping straight to this case
				// leaves it unassigned; setting it to false first means only a nonzero flag yields
				// true.
				b = false;
				if (data.readInt() != 0) {
					b = true;
				}
				this.setMute(b);
				reply.writeNoException();
				return true;
			case TRANSACTION_setPropertyFloat:
				data.enforceInterface(DESCRIPTOR);
				int n10 = data.readInt();
				float n11 = data.readFloat();
				this.setPropertyFloat(n10, n11);
				reply.writeNoException();
				return true;
			case TRANSACTION_setPropertyLong:
				data.enforceInterface(DESCRIPTOR);
				int n12 = data.readInt();
				long n13 = data.readLong();
				this.setPropertyLong(n12, n13);
				reply.writeNoException();
				return true;
			case TRANSACTION_getPropertyFloat:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates the two reads left to right, so the int is read before the float,
				// matching the Proxy's writeInt then writeFloat.
				float n14 = this.getPropertyFloat(data.readInt(), data.readFloat());
				reply.writeNoException();
				reply.writeFloat(n14);
				return true;
			case TRANSACTION_getPropertyLong:
				data.enforceInterface(DESCRIPTOR);
				// The same left-to-right evaluation reads the int before the long, matching the
				// Proxy's getPropertyLong layout.
				long n15 = this.getPropertyLong(data.readInt(), data.readLong());
				reply.writeNoException();
				reply.writeLong(n15);
				return true;
			case TRANSACTION_getMediaInfo:
				data.enforceInterface(DESCRIPTOR);
				Bundle mediaInfo = this.getMediaInfo();
				reply.writeNoException();
				// The Stub writes the flag that the Proxy checks before building a Bundle.
				if (mediaInfo != null) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a value being returned to
					// the caller.
					mediaInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case TRANSACTION_getMediaMeta:
				data.enforceInterface(DESCRIPTOR);
				Bundle mediaMeta = this.getMediaMeta();
				reply.writeNoException();
				// Same flag-then-Bundle reply as the media info case: 1 and the Bundle, or 0 alone
				// for null.
				if (mediaMeta != null) {
					reply.writeInt(1);
					mediaMeta.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			case TRANSACTION_getLastErrorMsg:
				data.enforceInterface(DESCRIPTOR);
				String lastErrorMsg = this.getLastErrorMsg();
				reply.writeNoException();
				// writeString carries null too, which the Proxy's readString turns back into null.
				reply.writeString(lastErrorMsg);
				return true;
			case TRANSACTION_setUserAgent:
				data.enforceInterface(DESCRIPTOR);
				String userAgent = data.readString();
				this.setUserAgent(userAgent);
				reply.writeNoException();
				return true;
			case TRANSACTION_getVideoTrackInfo:
				data.enforceInterface(DESCRIPTOR);
				String videoTrackInfo = this.getVideoTrackInfo();
				reply.writeNoException();
				reply.writeString(videoTrackInfo);
				return true;
			case TRANSACTION_getAudioTrackInfo:
				data.enforceInterface(DESCRIPTOR);
				String audioTrackInfo = this.getAudioTrackInfo();
				reply.writeNoException();
				reply.writeString(audioTrackInfo);
				return true;
			case TRANSACTION_setPcdnAbTestParams:
				data.enforceInterface(DESCRIPTOR);
				// Read as one string and passed unchanged, like the setUserAgent case.
				String pcdnAbTestParams = data.readString();
				this.setPcdnAbTestParams(pcdnAbTestParams);
				reply.writeNoException();
				return true;
			}
		}
	}

	/** No-op implementation returning default values. */
	class Default implements IIjkMediaPlayerAgent {
		@Override public IBinder asBinder () {
			return null;
		}

		@Override public long getAudioSessionId () throws RemoteException {
			// Each numeric getter here returns zero, so a caller cannot tell a fallback answer
			// from a real zero.
			return 0L;
		}

		@Override public String getAudioTrackInfo () throws RemoteException {
			// String and Bundle getters return null, the same value a remote implementation's null
			// would produce after crossing the parcel.
			return null;
		}

		@Override public long getCurrentPosition () throws RemoteException {
			return 0L;
		}

		@Override public long getDuration () throws RemoteException {
			return 0L;
		}

		@Override public String getLastErrorMsg () throws RemoteException {
			return null;
		}

		@Override public Bundle getMediaInfo () throws RemoteException {
			return null;
		}

		@Override public Bundle getMediaMeta () throws RemoteException {
			return null;
		}

		@Override public float getPropertyFloat (int n, float f) throws RemoteException {
			return 0.0F;
		}

		@Override public long getPropertyLong (int n, long n2) throws RemoteException {
			return 0L;
		}

		@Override public String getVideoTrackInfo () throws RemoteException {
			return null;
		}

		@Override public boolean isPlaying () throws RemoteException {
			// Reports not playing whatever state the remote player is in.
			return false;
		}

		/**
		 * Each void method ignores its arguments and returns at once, so calls routed here take no
		 * effect.
		 */
		@Override public void pause () throws RemoteException {
		}

		@Override public void prepareAsync () throws RemoteException {
		}

		@Override public void release () throws RemoteException {
		}

		@Override public void reset () throws RemoteException {
		}

		@Override public void seek (long n) throws RemoteException {
		}

		@Override public void setAudioEffect (long n, boolean b) throws RemoteException {
		}

		@Override public void setAudioStreamType (int n) throws RemoteException {
		}

		@Override public void setDataSource (String s) throws RemoteException {
		}

		@Override public void setDataSourceFd (int n) throws RemoteException {
		}

		@Override public void setLoopCount (int loopCount) throws RemoteException {
		}

		@Override public void setMute (boolean b) throws RemoteException {
		}

		@Override public void setOption (int n, String s, String s2) throws RemoteException {
		}

		@Override public void setOptionLong (int n, String s, long n2) throws RemoteException {
		}

		@Override public void setPcdnAbTestParams (String string) throws RemoteException {
		}

		@Override public void setPropertyFloat (int n, float f) throws RemoteException {
		}

		@Override public void setPropertyLong (int n, long n2) throws RemoteException {
		}

		@Override public void setStreamSelected (int n, boolean b) throws RemoteException {
		}

		@Override public void setSurface (Surface surface) throws RemoteException {
		}

		@Override public void setUserAgent (String s) throws RemoteException {
		}

		@Override public void setVolume (float n, float n2) throws RemoteException {
		}

		@Override public void start () throws RemoteException {
		}

		@Override public void stop () throws RemoteException {
		}
	}

	/**
	 * Each method below maps to one TRANSACTION_ code. Through a Proxy, a failed binder
	 * transaction surfaces as RemoteException; a local Stub runs the implementation directly.
	 */
	public long getAudioSessionId () throws RemoteException;

	public String getAudioTrackInfo () throws RemoteException;

	long getCurrentPosition () throws RemoteException;

	long getDuration () throws RemoteException;

	String getLastErrorMsg () throws RemoteException;

	/**
	 * May return null; the reply uses a presence flag so that null survives the crossing.
	 */
	Bundle getMediaInfo () throws RemoteException;

	Bundle getMediaMeta () throws RemoteException;

	/**
	 * Both arguments travel with the request, so a remote implementation receives the float as
	 * well as the int.
	 */
	float getPropertyFloat (int n, float f) throws RemoteException;

	long getPropertyLong (int n, long n2) throws RemoteException;

	String getVideoTrackInfo () throws RemoteException;

	boolean isPlaying () throws RemoteException;

	void pause () throws RemoteException;

	void prepareAsync () throws RemoteException;

	void release () throws RemoteException;

	void reset () throws RemoteException;

	/**
	 * The long is passed through unchanged in both directions.
	 */
	void seek (long n) throws RemoteException;

	void setAudioEffect (long n, boolean b) throws RemoteException;

	void setAudioStreamType (int n) throws RemoteException;

	/**
	 * A null string is carried as null to the implementation.
	 */
	void setDataSource (String s) throws RemoteException;

	void setDataSourceFd (int n) throws RemoteException;

	void setLoopCount (int loopCount) throws RemoteException;

	void setMute (boolean b) throws RemoteException;

	void setOption (int n, String s, String s2) throws RemoteException;

	void setOptionLong (int n, String s, long n2) throws RemoteException;

	void setPcdnAbTestParams (String string) throws RemoteException;

	void setPropertyFloat (int n, float f) throws RemoteException;

	void setPropertyLong (int n, long n2) throws RemoteException;

	void setStreamSelected (int n, boolean b) throws RemoteException;

	/**
	 * A null Surface is allowed and is sent as a 0 flag with no Surface bytes.
	 */
	void setSurface (Surface surface) throws RemoteException;

	void setUserAgent (String s) throws RemoteException;

	void setVolume (float n, float n2) throws RemoteException;

	void start () throws RemoteException;

	/**
	 * Like the other void methods, returns only after the remote side has replied.
	 */
	void stop () throws RemoteException;
}

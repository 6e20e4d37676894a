package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message sent between the app and a device through the server's peer-to-peer endpoint (and
 * received back as JSON): its type and what, whether the peer must acknowledge it, and who sends
 * it to whom. Subclasses add the fields of their type (RemoteVolume, RemoteControlReply...).
 */
public class PeerMessage implements Parcelable {

    public static final String TYPE_APP = "APP";
    public static final String TYPE_NEMO = "NEMO";

    private int type;
    private int what;
    private boolean ack;
    private Peer from;
    private Peer to;

    public PeerMessage() {
    }

    public PeerMessage(int type) {
        this(type, 0);
    }

    public PeerMessage(int type, int what) {
        this(type, what, false);
    }

    public PeerMessage(int type, int what, boolean ack) {
        this.type = type;
        this.what = what;
        this.ack = ack;
    }

    protected PeerMessage(Parcel in) {
        type = in.readInt();
        what = in.readInt();
        ack = in.readInt() == 1;
        if (in.readInt() == 1) {
            from = new Peer(in.readLong(), in.readString());
        }
        if (in.readInt() == 1) {
            to = new Peer(in.readLong(), in.readString());
        }
    }

    public int getType() {
        return type;
    }

    public int getWhat() {
        return what;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public Peer getFrom() {
        return from;
    }

    public Peer getTo() {
        return to;
    }

    public void setFrom(long id, String peerType) {
        this.from = new Peer(id, peerType);
    }

    public void setTo(long id, String peerType) {
        this.to = new Peer(id, peerType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(what);
        dest.writeInt(ack ? 1 : 0);
        writePeer(dest, from);
        writePeer(dest, to);
    }

    private static void writePeer(Parcel dest, Peer peer) {
        if (peer == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(peer.id);
            dest.writeString(peer.type);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeerMessage> CREATOR = new Creator<PeerMessage>() {
        @Override
        public PeerMessage createFromParcel(Parcel source) {
            return new PeerMessage(source);
        }

        @Override
        public PeerMessage[] newArray(int size) {
            return new PeerMessage[size];
        }
    };

    @Override
    public String toString() {
        return "type=" + type + ", what=" + what + ", ack=" + ack + ", from=" + from + ", to=" + to;
    }

    /** A subclass's toString: its name, PeerMessage's fields, then its own. */
    protected static String toString(String peerMessage, Class<?> clazz, String fields) {
        return clazz.getSimpleName() + "{" + peerMessage + ", " + fields + "}";
    }

    /** One end of a peer message: an id and whether it is the app or a device. */
    public static class Peer implements java.io.Serializable {
        public long id;
        public String type;

        public Peer(long id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return type + ":" + id;
        }
    }
}

/*
 * Defines six wire-format message types for cache pages on top of the protobuf lite runtime:
 * PageHeader, Token, PageStatus, PageEntry, PageIndex and PageBundle, each with a read-only
 * interface, an immutable message class and a Builder. Callers get a message either by filling a
 * Builder and calling build(), or by calling one of the static parseFrom methods, which run the
 * MERGE_FROM_STREAM branch of dynamicMethod on a fresh instance. Each message tracks which fields
 * are present in its own bitField0_ word, and writeTo and getSerializedSize emit only the present
 * fields. PageIndex and PageBundle embed PageHeader as a sub-message and hold lists of PageEntry,
 * so their parse, size and initialization checks descend into those types. Every type keeps one
 * immutable DEFAULT_INSTANCE and creates its parser lazily on first use.
 */
package app.cache.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Only a container: the six message types below are static nested classes, and PageIndex and
 * PageBundle are the only ones that refer to others (PageHeader and PageEntry).
 */
public final class CacheProto {
  /**
   * Read-only view shared by PageHeader and PageHeader.Builder, so code that only reads version
   * and signature can accept either a finished message or a builder that is still being filled.
   */
  public interface PageHeaderOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required int32 version = 1;</code>
     */
    boolean hasVersion();
    /**
     * <code>required int32 version = 1;</code>
     */
    int getVersion();

    /**
     * <code>required bytes signature = 2;</code>
     */
    boolean hasSignature();
    /**
     * <code>required bytes signature = 2;</code>
     */
    ByteString getSignature();
  }
  /**
   * Immutable message holding field 1, a signed 32-bit version, and field 2, a byte-string
   * signature; both are required, so parsing or build() fails unless both are present.
   */
  public  static final class PageHeader extends
      GeneratedMessageLite<
          PageHeader, PageHeader.Builder> implements
      PageHeaderOrBuilder {
    /**
     * signature_ starts as the empty ByteString, not null, so getSignature() returns a usable
     * value even when hasSignature() is false.
     */
    private PageHeader() {
      signature_ = ByteString.EMPTY;
    }
    /**
     * Presence bits: 0x1 is set once version is assigned and 0x2 once signature is assigned,
     * because a version of 0 or an empty signature is a valid value and cannot itself mark
     * "unset".
     */
    private int bitField0_;
    /**
     * Cache for the required-field check: -1 means not yet computed, 0 means a required field was
     * missing, 1 means all were present.
     */
    private byte memoizedIsInitialized = -1;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    /**
     * Reads the presence bit instead of the value, so a version explicitly set to 0 returns true
     * here while a never-set version returns false.
     */
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getVersion() {
      return version_;
    }
    /**
     * Private, so within the shown code only the Builder's setVersion can reach it; both the bit
     * and the value change together.
     */
    private void setVersion(int value) {
      bitField0_ |= 0x00000001;
      version_ = value;
    }
    /**
     * Clears bit 0x1 and zeroes the value, so afterwards the message writes no field 1 and the
     * required check fails until a version is set again.
     */
    private void clearVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      version_ = 0;
    }

    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private ByteString signature_;
    public boolean hasSignature() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getSignature() {
      return signature_;
    }
    /**
     * The null check runs before the presence bit is touched, so a null argument throws and leaves
     * both the bit and the old value as they were.
     */
    private void setSignature(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      signature_ = value;
    }
    private void clearSignature() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets to the signature held by the immutable default instance, which its constructor made
      // the empty ByteString.
      signature_ = getDefaultInstance().getSignature();
    }

    /**
     * Emits present fields in ascending field-number order, then re-emits any unknown fields kept
     * during parsing, so data with fields this type does not know survives a parse-and-write round
     * trip.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A negative version is written as a ten-byte varint; for example version -1 takes 1 tag
        // byte plus 10 value bytes, 11 bytes in all.
        output.writeInt32(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, signature_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedSerializedSize, where -1 means "not yet computed"; later
     * calls return the cached number without walking the fields again.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag byte plus varint; for example version 300 is 1 tag byte plus 2 value bytes, so 3
        // bytes, and version 1 is 2 bytes.
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag, length prefix and data; for example a 3-byte signature costs 1 + 1 + 3 = 5 bytes,
        // so version 1 with that signature totals 7 bytes before unknown fields.
        size += CodedOutputStream
          .computeBytesSize(2, signature_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands the input to the base-class parser with DEFAULT_INSTANCE as
     * the prototype; that parser rejects input lacking version or signature with
     * InvalidProtocolBufferException.
     */
    public static PageHeader parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageHeader parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageHeader parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageHeader parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageHeader parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageHeader parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses exactly that many bytes, so several messages
     * can sit back to back on one stream; at end of stream it returns null instead of a message.
     */
    public static PageHeader parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageHeader parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageHeader parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageHeader parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the default instance, so every field begins unset.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a fresh builder, which copies every field the prototype has
     * present and leaves the others unset.
     */
    public static Builder newBuilder(PageHeader prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for PageHeader: each setter first calls copyOnWrite and then changes the
     * wrapped instance through the private setters above, and build() hands that instance out.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PageHeader, Builder> implements
        PageHeaderOrBuilder {
      // Construct using PageHeader.newBuilder()
      private Builder() {
        // Passing DEFAULT_INSTANCE lets the base builder create its working copy through the
        // NEW_MUTABLE_INSTANCE branch of dynamicMethod.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required int32 version = 1;</code>
       */
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      /**
       * <code>required int32 version = 1;</code>
       */
      public int getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>required int32 version = 1;</code>
       */
      public Builder setVersion(int value) {
        // copyOnWrite must come first so that a message already returned by build() is not changed
        // by later calls on the same builder.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>required int32 version = 1;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      /**
       * <code>required bytes signature = 2;</code>
       */
      public boolean hasSignature() {
        return instance.hasSignature();
      }
      /**
       * <code>required bytes signature = 2;</code>
       */
      public ByteString getSignature() {
        return instance.getSignature();
      }
      /**
       * <code>required bytes signature = 2;</code>
       */
      public Builder setSignature(ByteString value) {
        copyOnWrite();
        instance.setSignature(value);
        return this;
      }
      /**
       * <code>required bytes signature = 2;</code>
       */
      public Builder clearSignature() {
        copyOnWrite();
        instance.clearSignature();
        return this;
      }
    }
    /**
     * Single dispatch point the lite runtime calls for creation, initialization checks, freezing,
     * merging, parsing and parser lookup; each MethodToInvoke constant selects one branch, and
     * arg0 and arg1 mean different things per branch.
     */
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageHeader();
        }
        // Returns DEFAULT_INSTANCE as the non-null marker for "initialized" and null for "missing
        // a required field"; a cached 1 or 0 short-circuits the field checks.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 tells whether the outcome may be cached in memoizedIsInitialized; when false the
          // check is repeated on every call.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasVersion()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasSignature()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // PageHeader has no list fields, so there is nothing to freeze and the branch only
        // returns.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this message with other field by field through the visitor; for a merge, a
        // field present in other replaces this one's value, and a field absent in other keeps this
        // one's value.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageHeader other = (PageHeader) arg1;
          version_ = visitor.visitInt(hasVersion(), version_,
              other.hasVersion(), other.version_);
          signature_ = visitor.visitByteString(hasSignature(), signature_,
              other.hasSignature(), other.signature_);
          // Presence bits are OR-ed only for a merge, so after merging a message that had just the
          // signature set, this message reports both fields it now holds as present.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until the input ends, storing each known field and setting its presence bit;
        // a field seen twice keeps the last value read.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of the input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags this type does not know are kept in unknownFields; parseUnknownField
                  // returns false on an end-group tag, which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (varint): 1 shifted left by 3, OR 0.
                case 8: {
                  bitField0_ |= 0x00000001;
                  version_ = input.readInt32();
                  break;
                }
                // Tag 18 is field 2 with wire type 2 (length-delimited): 2 shifted left by 3, OR
                // 2.
                case 18: {
                  bitField0_ |= 0x00000002;
                  signature_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
            // RuntimeException, with the partly filled message attached to the protobuf exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain IOExceptions are first turned into InvalidProtocolBufferException so every
            // failure reaching the caller carries the same exception type inside.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so once its loop ends control falls into
        // this case and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the unsynchronized null test avoids locking on later calls,
          // and the second test inside the lock keeps two threads from each creating a parser.
          if (PARSER == null) {    synchronized (PageHeader.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared immutable instance used as parse prototype, builder seed and the "all fields unset"
     * value that getters fall back to.
     */
    private static final PageHeader DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageHeader();
      // Frozen once at class load; the MAKE_IMMUTABLE branch of dynamicMethod runs as part of
      // this.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageHeader getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a thread that sees PARSER non-null in the unlocked check also sees a fully
     * built parser.
     */
    private static volatile Parser<PageHeader> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER branch above and so creates the
     * parser on first call.
     */
    public static Parser<PageHeader> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Token and its Builder, exposing one required byte-string field.
   */
  public interface TokenOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required bytes token = 1;</code>
     */
    boolean hasToken();
    /**
     * <code>required bytes token = 1;</code>
     */
    ByteString getToken();
  }
  /**
   * Immutable message with a single required field 1 holding raw bytes; the required check fails
   * only when that field was never set.
   */
  public  static final class Token extends
      GeneratedMessageLite<
          Token, Token.Builder> implements
      TokenOrBuilder {
    /**
     * token_ starts as the empty ByteString, so getToken() never returns null, even before a value
     * is set.
     */
    private Token() {
      token_ = ByteString.EMPTY;
    }
    /**
     * Only bit 0x1 is used, marking that field 1 was assigned; an empty token set on purpose still
     * counts as present.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int TOKEN_FIELD_NUMBER = 1;
    private ByteString token_;
    public boolean hasToken() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getToken() {
      return token_;
    }
    /**
     * The null check comes before the bit is set, so a rejected call leaves the message unchanged.
     */
    private void setToken(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      token_ = value;
    }
    private void clearToken() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Takes the default instance's token, which is the empty ByteString set in the constructor.
      token_ = getDefaultInstance().getToken();
    }

    /**
     * Writes field 1 only if its bit is set, then any unknown fields kept from parsing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, token_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example a 4-byte token costs 1 tag byte + 1 length byte + 4 data bytes = 6 bytes.
        size += CodedOutputStream
          .computeBytesSize(1, token_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same delegation as PageHeader: the base parser starts from DEFAULT_INSTANCE and rejects
     * input lacking field 1.
     */
    public static Token parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Token parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Token parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Token parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Token parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Token parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Token parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Token parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Token parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Token parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Token prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for Token; every change goes through copyOnWrite so earlier build() results stay
     * unchanged.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Token, Builder> implements
        TokenOrBuilder {
      // Construct using Token.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required bytes token = 1;</code>
       */
      public boolean hasToken() {
        return instance.hasToken();
      }
      /**
       * <code>required bytes token = 1;</code>
       */
      public ByteString getToken() {
        return instance.getToken();
      }
      /**
       * <code>required bytes token = 1;</code>
       */
      public Builder setToken(ByteString value) {
        copyOnWrite();
        instance.setToken(value);
        return this;
      }
      /**
       * <code>required bytes token = 1;</code>
       */
      public Builder clearToken() {
        copyOnWrite();
        instance.clearToken();
        return this;
      }
    }
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Token();
        }
        // Only one required field, so the check is a single presence test, with the result cached
        // when arg0 is true.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasToken()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // With a merge visitor, a token present in other replaces this one; then the presence bit
        // is OR-ed in.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Token other = (Token) arg1;
          token_ = visitor.visitByteString(hasToken(), token_,
              other.hasToken(), other.token_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (length-delimited): 1 shifted left by 3, OR
                // 2.
                case 10: {
                  bitField0_ |= 0x00000001;
                  token_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Same wrapping as in PageHeader, so the runtime receives an unchecked exception
            // carrying the partial Token.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Reached both when asked directly and by fall-through after the stream-merge loop above
        // finishes.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the shared parser once under the class lock; PARSER is volatile for the
          // unlocked first check.
          if (PARSER == null) {    synchronized (Token.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default used for parsing, building and the empty value of getToken.
     */
    private static final Token DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Token();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Token getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Token> PARSER;

    public static Parser<Token> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for PageStatus: an unsigned 32-bit level and a byte-string description, both
   * required.
   */
  public interface PageStatusOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required uint32 level = 1;</code>
     */
    boolean hasLevel();
    /**
     * <code>required uint32 level = 1;</code>
     */
    int getLevel();

    /**
     * <code>required bytes description = 2;</code>
     */
    boolean hasDescription();
    /**
     * <code>required bytes description = 2;</code>
     */
    ByteString getDescription();
  }
  /**
   * Immutable message whose required fields are level (field 1, unsigned 32-bit) and description
   * (field 2, bytes).
   */
  public  static final class PageStatus extends
      GeneratedMessageLite<
          PageStatus, PageStatus.Builder> implements
      PageStatusOrBuilder {
    private PageStatus() {
      // description_ begins as the empty ByteString so the getter has a non-null value before any
      // assignment.
      description_ = ByteString.EMPTY;
    }
    /**
     * Bit 0x1 marks level as present, bit 0x2 marks description as present.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int LEVEL_FIELD_NUMBER = 1;
    /**
     * Kept in a Java int, so levels above 2147483647 appear negative here; for example 4294967295
     * reads back as -1.
     */
    private int level_;
    public boolean hasLevel() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getLevel() {
      return level_;
    }
    private void setLevel(int value) {
      bitField0_ |= 0x00000001;
      level_ = value;
    }
    private void clearLevel() {
      bitField0_ = (bitField0_ & ~0x00000001);
      level_ = 0;
    }

    public static final int DESCRIPTION_FIELD_NUMBER = 2;
    private ByteString description_;
    public boolean hasDescription() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getDescription() {
      return description_;
    }
    /**
     * Rejects null before touching the presence bit, leaving the message as it was if it throws.
     */
    private void setDescription(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      description_ = value;
    }
    private void clearDescription() {
      bitField0_ = (bitField0_ & ~0x00000002);
      description_ = getDefaultInstance().getDescription();
    }

    /**
     * Writes level, then description, then unknown fields, each known field only when its bit is
     * set.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Written as an unsigned varint; an int of -1 becomes the 5-byte encoding of 4294967295,
        // not the 10 bytes a signed field would take.
        output.writeUInt32(1, level_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, description_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example level 1 costs 2 bytes and level -1 (4294967295) costs 1 + 5 = 6 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, level_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, description_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the base parser with DEFAULT_INSTANCE; input missing level or description is
     * rejected.
     */
    public static PageStatus parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageStatus parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageStatus parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageStatus parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageStatus parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageStatus parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PageStatus prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for PageStatus; each setter and clear first calls copyOnWrite and then changes the
     * working instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PageStatus, Builder> implements
        PageStatusOrBuilder {
      // Construct using PageStatus.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required uint32 level = 1;</code>
       */
      public boolean hasLevel() {
        return instance.hasLevel();
      }
      /**
       * <code>required uint32 level = 1;</code>
       */
      public int getLevel() {
        return instance.getLevel();
      }
      /**
       * <code>required uint32 level = 1;</code>
       */
      public Builder setLevel(int value) {
        copyOnWrite();
        instance.setLevel(value);
        return this;
      }
      /**
       * <code>required uint32 level = 1;</code>
       */
      public Builder clearLevel() {
        copyOnWrite();
        instance.clearLevel();
        return this;
      }

      /**
       * <code>required bytes description = 2;</code>
       */
      public boolean hasDescription() {
        return instance.hasDescription();
      }
      /**
       * <code>required bytes description = 2;</code>
       */
      public ByteString getDescription() {
        return instance.getDescription();
      }
      /**
       * <code>required bytes description = 2;</code>
       */
      public Builder setDescription(ByteString value) {
        copyOnWrite();
        instance.setDescription(value);
        return this;
      }
      /**
       * <code>required bytes description = 2;</code>
       */
      public Builder clearDescription() {
        copyOnWrite();
        instance.clearDescription();
        return this;
      }
    }
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageStatus();
        }
        // Checks level before description and caches 0 on the first one missing; both present
        // caches 1.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasLevel()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasDescription()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merges or compares level and description through the visitor; presence bits are OR-ed in
        // only for a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageStatus other = (PageStatus) arg1;
          level_ = visitor.visitInt(hasLevel(), level_,
              other.hasLevel(), other.level_);
          description_ = visitor.visitByteString(hasDescription(), description_,
              other.hasDescription(), other.description_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8: field 1 as a varint, read back as an unsigned 32-bit value into the int.
                case 8: {
                  bitField0_ |= 0x00000001;
                  level_ = input.readUInt32();
                  break;
                }
                // Tag 18: field 2 as length-delimited bytes.
                case 18: {
                  bitField0_ |= 0x00000002;
                  description_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy, double-checked creation of the single PageStatus parser.
          if (PARSER == null) {    synchronized (PageStatus.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default instance: level 0 and empty description, both unset.
     */
    private static final PageStatus DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageStatus();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PageStatus> PARSER;

    public static Parser<PageStatus> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for PageEntry, shared by the message and its Builder.
   */
  public interface PageEntryOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required uint32 type = 1;</code>
     */
    boolean hasType();
    /**
     * <code>required uint32 type = 1;</code>
     */
    int getType();

    /**
     * <code>required bytes data = 2;</code>
     */
    boolean hasData();
    /**
     * <code>required bytes data = 2;</code>
     */
    ByteString getData();
  }
  /**
   * Immutable message pairing a required unsigned 32-bit type (field 1) with required raw data
   * (field 2); PageIndex and PageBundle hold lists of these.
   */
  public  static final class PageEntry extends
      GeneratedMessageLite<
          PageEntry, PageEntry.Builder> implements
      PageEntryOrBuilder {
    private PageEntry() {
      data_ = ByteString.EMPTY;
    }
    /**
     * Bit 0x1 marks type as present and bit 0x2 marks data as present.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Unsigned on the wire but stored in an int, so values above 2147483647 read back as negative
     * numbers.
     */
    private int type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getType() {
      return type_;
    }
    private void setType(int value) {
      bitField0_ |= 0x00000001;
      type_ = value;
    }
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000001);
      type_ = 0;
    }

    public static final int DATA_FIELD_NUMBER = 2;
    private ByteString data_;
    public boolean hasData() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getData() {
      return data_;
    }
    /**
     * Throws on null before the bit is set, so a failed call leaves data and its bit unchanged.
     */
    private void setData(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      data_ = value;
    }
    private void clearData() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Falls back to the default instance's data, the empty ByteString from the constructor.
      data_ = getDefaultInstance().getData();
    }

    /**
     * Writes type, data, then unknown fields; absent fields are skipped entirely rather than
     * written as zero or empty.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, type_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, data_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached after the first call; for example type 2 with 10 data bytes costs (1 + 1) + (1 + 1 +
     * 10) = 14 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt32Size(1, type_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, data_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the base parser; an entry missing type or data is rejected there.
     */
    public static PageEntry parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageEntry parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageEntry parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageEntry parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageEntry parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageEntry parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageEntry parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageEntry parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageEntry parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageEntry parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PageEntry prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for PageEntry, using copyOnWrite before every change.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PageEntry, Builder> implements
        PageEntryOrBuilder {
      // Construct using PageEntry.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required uint32 type = 1;</code>
       */
      public boolean hasType() {
        return instance.hasType();
      }
      /**
       * <code>required uint32 type = 1;</code>
       */
      public int getType() {
        return instance.getType();
      }
      /**
       * <code>required uint32 type = 1;</code>
       */
      public Builder setType(int value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>required uint32 type = 1;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>required bytes data = 2;</code>
       */
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>required bytes data = 2;</code>
       */
      public ByteString getData() {
        return instance.getData();
      }
      /**
       * <code>required bytes data = 2;</code>
       */
      public Builder setData(ByteString value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>required bytes data = 2;</code>
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageEntry();
        }
        // Checks type first, then data; the containing PageIndex and PageBundle call isInitialized
        // on each entry, which lands here.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasData()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // For a merge, each field present in other overrides this one's value, then the bits are
        // OR-ed.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageEntry other = (PageEntry) arg1;
          type_ = visitor.visitInt(hasType(), type_,
              other.hasType(), other.type_);
          data_ = visitor.visitByteString(hasData(), data_,
              other.hasData(), other.data_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint, stored as unsigned 32-bit.
                case 8: {
                  bitField0_ |= 0x00000001;
                  type_ = input.readUInt32();
                  break;
                }
                // Tag 18 is field 2 as length-delimited bytes.
                case 18: {
                  bitField0_ |= 0x00000002;
                  data_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the shared parser on first request, guarded by the class lock and the volatile
          // PARSER field.
          if (PARSER == null) {    synchronized (PageEntry.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default instance: type 0 and empty data, both unset.
     */
    private static final PageEntry DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageEntry();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PageEntry> PARSER;

    public static Parser<PageEntry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for PageIndex; hasToken and getToken here read field 4, which the message class
   * stores in trailer_.
   */
  public interface PageIndexOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required PageHeader header = 1;</code>
     */
    boolean hasHeader();
    /**
     * <code>required PageHeader header = 1;</code>
     */
    PageHeader getHeader();

    /**
     * <code>repeated bytes names = 2;</code>
     */
    List<ByteString> getNamesList();
    /**
     * <code>repeated bytes names = 2;</code>
     */
    int getNamesCount();
    /**
     * <code>repeated bytes names = 2;</code>
     */
    ByteString getNames(int index);

    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    List<PageEntry> 
        getEntriesList();
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    PageEntry getEntries(int index);
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    int getEntriesCount();

    /**
     * <code>optional bytes trailer = 4;</code>
     */
    boolean hasToken();
    /**
     * <code>optional bytes trailer = 4;</code>
     */
    ByteString getToken();
  }
  /**
   * Immutable message holding a required PageHeader (field 1), a list of byte-string names (field
   * 2), a list of PageEntry (field 3) and an optional byte-string in field 4; the names list has
   * no tie to the entries list in this code.
   */
  public  static final class PageIndex extends
      GeneratedMessageLite<
          PageIndex, PageIndex.Builder> implements
      PageIndexOrBuilder {
    /**
     * Both lists start as the shared empty list, which cannot be modified; the first change
     * replaces it with a mutable copy.
     */
    private PageIndex() {
      names_ = GeneratedMessageLite.emptyProtobufList();
      entries_ = GeneratedMessageLite.emptyProtobufList();
      trailer_ = ByteString.EMPTY;
    }
    /**
     * Bit 0x1 marks the header as present and bit 0x2 marks field 4; the lists need no bits since
     * an empty list means "none".
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int HEADER_FIELD_NUMBER = 1;
    /**
     * Stays null until a header is set or parsed; getHeader substitutes the default PageHeader.
     */
    private PageHeader header_;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public PageHeader getHeader() {
      // Never returns null: an unset header yields PageHeader's default instance, whose fields are
      // all unset.
      return header_ == null ? PageHeader.getDefaultInstance() : header_;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void setHeader(PageHeader value) {
      // Null is rejected before header_ or the bit changes.
      if (value == null) {
    throw new NullPointerException();
  }
  header_ = value;

      bitField0_ |= 0x00000001;
      }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void setHeader(
        PageHeader.Builder builderForValue) {
      // build() throws if the supplied PageHeader builder lacks version or signature, so this path
      // cannot store an incomplete header; setHeader(PageHeader) performs no such check.
      header_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeHeader(PageHeader value) {
      // When a real header is already stored, fields present in value are merged into it;
      // buildPartial is used so a still-incomplete result does not throw. With no header yet,
      // value is stored as given.
      if (header_ != null &&
          header_ != PageHeader.getDefaultInstance()) {
        header_ =
          PageHeader.newBuilder(header_).mergeFrom(value).buildPartial();
      } else {
        header_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void clearHeader() {  header_ = null;
      // header_ was set back to null just before this line, so getHeader() returns the default
      // instance again and the required check fails.
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int NAMES_FIELD_NUMBER = 2;
    /**
     * Byte-string list for field 2; elements are written in list order.
     */
    private Internal.ProtobufList<ByteString> names_;
    /**
     * <code>repeated bytes names = 2;</code>
     */
    public List<ByteString>
        getNamesList() {
      // Returns the live list; outside code sees it through the Builder, which wraps it as
      // unmodifiable.
      return names_;
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    public int getNamesCount() {
      return names_.size();
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    public ByteString getNames(int index) {
      return names_.get(index);
    }
    /**
     * The list starts as, or after freezing becomes, unmodifiable; every mutator calls this first
     * so the first change swaps in a mutable copy.
     */
    private void ensureNamesIsMutable() {
      if (!names_.isModifiable()) {
        names_ =
            GeneratedMessageLite.mutableCopy(names_);
       }
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    private void setNames(
        int index, ByteString value) {
      // A null name is rejected before the list is copied or changed.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureNamesIsMutable();
      names_.set(index, value);
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    private void addNames(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureNamesIsMutable();
      names_.add(value);
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    private void addAllNames(
        Iterable<? extends ByteString> values) {
      ensureNamesIsMutable();
      // Appends every element of values in iteration order after making names_ mutable.
      AbstractMessageLite.addAll(
          values, names_);
    }
    /**
     * <code>repeated bytes names = 2;</code>
     */
    private void clearNames() {
      // Swaps in the shared empty list instead of clearing the old one, so any list handed out
      // earlier is left as it was.
      names_ = emptyProtobufList();
    }

    public static final int ENTRIES_FIELD_NUMBER = 3;
    /**
     * Field 3 entries in list order; each is a full PageEntry checked for initialization by the
     * IS_INITIALIZED branch.
     */
    private Internal.ProtobufList<PageEntry> entries_;
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    public List<PageEntry> getEntriesList() {
      return entries_;
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    public List<? extends PageEntryOrBuilder>
        getEntriesOrBuilderList() {
      // Same list as getEntriesList, typed for callers that accept either messages or builders.
      return entries_;
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    public int getEntriesCount() {
      return entries_.size();
    }
    public PageEntry getEntries(int index) {
      return entries_.get(index);
    }
    public PageEntryOrBuilder getEntriesOrBuilder(
        int index) {
      return entries_.get(index);
    }
    private void ensureEntriesIsMutable() {
      if (!entries_.isModifiable()) {
        entries_ =
            GeneratedMessageLite.mutableCopy(entries_);
       }
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void setEntries(
        int index, PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      entries_.set(index, value);
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void setEntries(
        int index, PageEntry.Builder builderForValue) {
      // build() on the entry builder throws if that entry lacks type or data, before the list is
      // touched.
      ensureEntriesIsMutable();
      entries_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void addEntries(PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      entries_.add(value);
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void addEntries(
        int index, PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      // Inserts at index and shifts later entries up by one; index must lie in 0..size.
      entries_.add(index, value);
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void addEntries(
        PageEntry.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(builderForValue.build());
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void addEntries(
        int index, PageEntry.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void addAllEntries(
        Iterable<? extends PageEntry> values) {
      ensureEntriesIsMutable();
      AbstractMessageLite.addAll(
          values, entries_);
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void clearEntries() {
      entries_ = emptyProtobufList();
    }
    /**
     * <code>repeated PageEntry entries = 3;</code>
     */
    private void removeEntries(int index) {
      // Removes at index and shifts later entries down; an index outside the list throws.
      ensureEntriesIsMutable();
      entries_.remove(index);
    }

    public static final int TRAILER_FIELD_NUMBER = 4;
    private ByteString trailer_;
    /**
     * Reports whether field 4 (stored in trailer_) is present, read from bit 0x2.
     */
    public boolean hasToken() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getToken() {
      return trailer_;
    }
    /**
     * Null check first, then bit 0x2 and the value are set together.
     */
    private void setTrailer(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      trailer_ = value;
    }
    private void clearTrailer() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resets trailer_ to the default instance's value, which is the empty ByteString, and clears
      // bit 0x2.
      trailer_ = getDefaultInstance().getToken();
    }

    /**
     * Order on the wire is header, every name, every entry, the optional trailer, then unknown
     * fields, following ascending field numbers.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // getHeader() is used rather than header_, though bit 0x1 is set only alongside a stored
        // header in this code.
        output.writeMessage(1, getHeader());
      }
      for (int i = 0; i < names_.size(); i++) {
        output.writeBytes(2, names_.get(i));
      }
      for (int i = 0; i < entries_.size(); i++) {
        output.writeMessage(3, entries_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(4, trailer_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, getHeader());
      }
      {
        // Sums the element sizes without tags first, then adds the tags; for example names of 2
        // and 3 bytes give (1 + 2) + (1 + 3) = 7 bytes of data.
        int dataSize = 0;
        for (int i = 0; i < names_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(names_.get(i));
        }
        size += dataSize;
        // Field 2's tag, 18, fits in one byte, so each element adds exactly one tag byte; the
        // 2-name example totals 7 + 2 = 9 bytes.
        size += 1 * getNamesList().size();
      }
      // Each entry costs its tag, a length prefix and its own size; for example a 14-byte entry
      // adds 1 + 1 + 14 = 16 bytes.
      for (int i = 0; i < entries_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, entries_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(4, trailer_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the base parser; the result is rejected unless the header is present and every
     * nested PageHeader and PageEntry passes its own required checks.
     */
    public static PageIndex parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageIndex parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageIndex parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageIndex parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageIndex parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageIndex parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageIndex parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageIndex parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageIndex parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageIndex parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PageIndex prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for PageIndex; every mutator calls copyOnWrite and then the private method of the
     * same name on the working instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PageIndex, Builder> implements
        PageIndexOrBuilder {
      // Construct using PageIndex.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required PageHeader header = 1;</code>
       */
      public boolean hasHeader() {
        return instance.hasHeader();
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public PageHeader getHeader() {
        return instance.getHeader();
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder setHeader(PageHeader value) {
        // Stores the given header as is, with no check of its required fields at this point;
        // incompleteness surfaces only at build() or isInitialized.
        copyOnWrite();
        instance.setHeader(value);
        return this;
        }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder setHeader(
          PageHeader.Builder builderForValue) {
        copyOnWrite();
        instance.setHeader(builderForValue);
        return this;
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder mergeHeader(PageHeader value) {
        // Merges into any header already held rather than replacing it; see the private
        // mergeHeader for the rule.
        copyOnWrite();
        instance.mergeHeader(value);
        return this;
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder clearHeader() {  copyOnWrite();
        instance.clearHeader();
        return this;
      }

      /**
       * <code>repeated bytes names = 2;</code>
       */
      public List<ByteString>
          getNamesList() {
        // Wrapped read-only so callers cannot change the list behind the builder's back and skip
        // copyOnWrite.
        return Collections.unmodifiableList(
            instance.getNamesList());
      }
      /**
       * <code>repeated bytes names = 2;</code>
       */
      public int getNamesCount() {
        return instance.getNamesCount();
      }      /**
       * <code>repeated bytes names = 2;</code>
       */
      public ByteString getNames(int index) {
        return instance.getNames(index);
      }
      /**
       * <code>repeated bytes names = 2;</code>
       */
      public Builder setNames(
          int index, ByteString value) {
        copyOnWrite();
        instance.setNames(index, value);
        return this;
      }
      /**
       * <code>repeated bytes names = 2;</code>
       */
      public Builder addNames(ByteString value) {
        copyOnWrite();
        instance.addNames(value);
        return this;
      }
      /**
       * <code>repeated bytes names = 2;</code>
       */
      public Builder addAllNames(
          Iterable<? extends ByteString> values) {
        copyOnWrite();
        instance.addAllNames(values);
        return this;
      }
      /**
       * <code>repeated bytes names = 2;</code>
       */
      public Builder clearNames() {
        copyOnWrite();
        instance.clearNames();
        return this;
      }

      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public List<PageEntry> getEntriesList() {
        // Same read-only wrapping for entries, for the same reason as the names list.
        return Collections.unmodifiableList(
            instance.getEntriesList());
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public int getEntriesCount() {
        return instance.getEntriesCount();
      }/**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public PageEntry getEntries(int index) {
        return instance.getEntries(index);
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder setEntries(
          int index, PageEntry value) {
        copyOnWrite();
        instance.setEntries(index, value);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder setEntries(
          int index, PageEntry.Builder builderForValue) {
        copyOnWrite();
        instance.setEntries(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder addEntries(PageEntry value) {
        copyOnWrite();
        instance.addEntries(value);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder addEntries(
          int index, PageEntry value) {
        copyOnWrite();
        instance.addEntries(index, value);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder addEntries(
          PageEntry.Builder builderForValue) {
        copyOnWrite();
        instance.addEntries(builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder addEntries(
          int index, PageEntry.Builder builderForValue) {
        copyOnWrite();
        instance.addEntries(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder addAllEntries(
          Iterable<? extends PageEntry> values) {
        copyOnWrite();
        instance.addAllEntries(values);
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder clearEntries() {
        copyOnWrite();
        instance.clearEntries();
        return this;
      }
      /**
       * <code>repeated PageEntry entries = 3;</code>
       */
      public Builder removeEntries(int index) {
        // Shifts later entries down after removal; an out-of-range index throws after the
        // copy-on-write has already happened.
        copyOnWrite();
        instance.removeEntries(index);
        return this;
      }

      /**
       * <code>optional bytes trailer = 4;</code>
       */
      public boolean hasToken() {
        return instance.hasToken();
      }
      /**
       * <code>optional bytes trailer = 4;</code>
       */
      public ByteString getToken() {
        return instance.getToken();
      }
      /**
       * <code>optional bytes trailer = 4;</code>
       */
      public Builder setTrailer(ByteString value) {
        // Sets field 4 and its presence bit; passing null throws NullPointerException.
        copyOnWrite();
        instance.setTrailer(value);
        return this;
      }
      /**
       * <code>optional bytes trailer = 4;</code>
       */
      public Builder clearTrailer() {
        copyOnWrite();
        instance.clearTrailer();
        return this;
      }
    }
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageIndex();
        }
        // A PageIndex counts as complete only when a header is present and itself complete and
        // every entry is complete; names and the optional field 4 are not checked.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasHeader()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // The header can be present yet incomplete, because setHeader(PageHeader) and
          // mergeHeader store headers without checking them.
          if (!getHeader().isInitialized()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Stops at the first incomplete entry; for example with three entries where the second
          // lacks data, the loop returns null at index 1.
          for (int i = 0; i < getEntriesCount(); i++) {
            if (!getEntries(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Freezes both lists so a finished message cannot be changed through them; the
        // ensure...IsMutable methods copy them on the next change instead.
        case MAKE_IMMUTABLE: {
          names_.makeImmutable();
          entries_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageIndex other = (PageIndex) arg1;
          // Uses a message visitor because header_ may be null; for a merge, two stored headers
          // are combined field by field.
          header_ = visitor.visitMessage(header_, other.header_);
          // For a merge, other's names are appended after this message's names.
          names_= visitor.visitList(names_, other.names_);
          // For a merge, other's entries are appended after this message's entries, keeping both
          // orders.
          entries_= visitor.visitList(entries_, other.entries_);
          // Field 4 follows the same present-wins rule as other byte-string fields.
          trailer_ = visitor.visitByteString(hasToken(), trailer_,
              other.hasToken(), other.trailer_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited. If a header was already read, the new one
                // is merged into it, so two header records in one input combine: version from the
                // first and signature from the second gives one header holding both.
                case 10: {
                  PageHeader.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = header_.toBuilder();
                  }
                  header_ = input.readMessage(PageHeader.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(header_);
                    // buildPartial keeps the merged header even when still incomplete; the
                    // completeness check happens later in IS_INITIALIZED.
                    header_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                case 18: {
                  // Tag 18 is field 2. Each occurrence appends one name, copying the frozen list
                  // into a mutable one on the first occurrence.
                  if (!names_.isModifiable()) {
                    names_ =
                        GeneratedMessageLite.mutableCopy(names_);
                  }
                  names_.add(input.readBytes());
                  break;
                }
                // Tag 26 is field 3 (3 shifted left by 3, OR 2); each occurrence parses one nested
                // PageEntry and appends it.
                case 26: {
                  if (!entries_.isModifiable()) {
                    entries_ =
                        GeneratedMessageLite.mutableCopy(entries_);
                  }
                  entries_.add(
                      input.readMessage(PageEntry.parser(), extensionRegistry));
                  break;
                }
                // Tag 34 is field 4 (4 shifted left by 3, OR 2); a later occurrence overwrites an
                // earlier one.
                case 34: {
                  bitField0_ |= 0x00000002;
                  trailer_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave the runtime wrapped as unchecked exceptions with this partly
            // filled PageIndex attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by fall-through once the stream-merge loop ends, returning
        // DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy, double-checked creation of the single PageIndex parser under the class lock.
          if (PARSER == null) {    synchronized (PageIndex.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default with no header, empty lists and empty field 4; makeImmutable below also
     * freezes its lists.
     */
    private static final PageIndex DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageIndex();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageIndex getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PageIndex> PARSER;

    public static Parser<PageIndex> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view for PageBundle; field 4 is read through hasToken and getToken, and field 5,
   * named pages, through the Entries methods.
   */
  public interface PageBundleOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required PageHeader header = 1;</code>
     */
    boolean hasHeader();
    /**
     * <code>required PageHeader header = 1;</code>
     */
    PageHeader getHeader();

    /**
     * <code>required bytes checksum = 2;</code>
     */
    boolean hasChecksum();
    /**
     * <code>required bytes checksum = 2;</code>
     */
    ByteString getChecksum();

    /**
     * <code>required uint32 revision = 3;</code>
     */
    boolean hasRevision();
    /**
     * <code>required uint32 revision = 3;</code>
     */
    int getRevision();

    /**
     * <code>required bytes trailer = 4;</code>
     */
    boolean hasToken();
    /**
     * <code>required bytes trailer = 4;</code>
     */
    ByteString getToken();

    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    List<PageEntry> 
        getEntriesList();
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    PageEntry getEntries(int index);
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    int getEntriesCount();
  }
  /**
   * Immutable message with four required singular fields (header, checksum, revision, field 4) and
   * a list of PageEntry in field 5; parsing or build() fails unless all four are present and every
   * nested message is complete.
   */
  public  static final class PageBundle extends
      GeneratedMessageLite<
          PageBundle, PageBundle.Builder> implements
      PageBundleOrBuilder {
    /**
     * Both byte fields start empty and the list starts as the shared empty list; header_ starts
     * null and getHeader substitutes the default.
     */
    private PageBundle() {
      checksum_ = ByteString.EMPTY;
      trailer_ = ByteString.EMPTY;
      entries_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark header, checksum, revision and field 4 as present; the list
     * needs no bit.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int HEADER_FIELD_NUMBER = 1;
    private PageHeader header_;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public PageHeader getHeader() {
      return header_ == null ? PageHeader.getDefaultInstance() : header_;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void setHeader(PageHeader value) {
      if (value == null) {
    throw new NullPointerException();
  }
  header_ = value;

      bitField0_ |= 0x00000001;
      }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void setHeader(
        PageHeader.Builder builderForValue) {
      // build() throws if the header builder lacks a required field, so this path stores only
      // complete headers.
      header_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeHeader(PageHeader value) {
      // Merges into a stored header when there is one; otherwise stores value directly and marks
      // the header present.
      if (header_ != null &&
          header_ != PageHeader.getDefaultInstance()) {
        header_ =
          PageHeader.newBuilder(header_).mergeFrom(value).buildPartial();
      } else {
        header_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>required PageHeader header = 1;</code>
     */
    private void clearHeader() {  header_ = null;
      // header_ was nulled just before this line; the presence bit is cleared to match.
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int CHECKSUM_FIELD_NUMBER = 2;
    private ByteString checksum_;
    public boolean hasChecksum() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getChecksum() {
      return checksum_;
    }
    /**
     * Null is rejected before bit 0x2 or the value changes.
     */
    private void setChecksum(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
      checksum_ = value;
    }
    private void clearChecksum() {
      bitField0_ = (bitField0_ & ~0x00000002);
      checksum_ = getDefaultInstance().getChecksum();
    }

    public static final int REVISION_FIELD_NUMBER = 3;
    /**
     * Unsigned 32-bit on the wire, held in an int, so values above 2147483647 read back negative.
     */
    private int revision_;
    public boolean hasRevision() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getRevision() {
      return revision_;
    }
    private void setRevision(int value) {
      bitField0_ |= 0x00000004;
      revision_ = value;
    }
    private void clearRevision() {
      bitField0_ = (bitField0_ & ~0x00000004);
      revision_ = 0;
    }

    public static final int TRAILER_FIELD_NUMBER = 4;
    private ByteString trailer_;
    /**
     * Reports field 4 from bit 0x8; unlike in PageIndex, this field is required here.
     */
    public boolean hasToken() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public ByteString getToken() {
      return trailer_;
    }
    private void setTrailer(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      trailer_ = value;
    }
    private void clearTrailer() {
      bitField0_ = (bitField0_ & ~0x00000008);
      trailer_ = getDefaultInstance().getToken();
    }

    public static final int PAGES_FIELD_NUMBER = 5;
    /**
     * List for field 5; ensureEntriesIsMutable copies it on the first change after construction or
     * freezing.
     */
    private Internal.ProtobufList<PageEntry> entries_;
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    public List<PageEntry> getEntriesList() {
      return entries_;
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    public List<? extends PageEntryOrBuilder>
        getEntriesOrBuilderList() {
      return entries_;
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    public int getEntriesCount() {
      return entries_.size();
    }
    public PageEntry getEntries(int index) {
      return entries_.get(index);
    }
    /**
     * Returns the same element as getEntries(index), typed as the read-only interface.
     */
    public PageEntryOrBuilder getPagesOrBuilder(
        int index) {
      return entries_.get(index);
    }
    private void ensureEntriesIsMutable() {
      if (!entries_.isModifiable()) {
        entries_ =
            GeneratedMessageLite.mutableCopy(entries_);
       }
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void setEntries(
        int index, PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      entries_.set(index, value);
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void setEntries(
        int index, PageEntry.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void addEntries(PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      entries_.add(value);
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void addEntries(
        int index, PageEntry value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureEntriesIsMutable();
      entries_.add(index, value);
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void addEntries(
        PageEntry.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(builderForValue.build());
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void addEntries(
        int index, PageEntry.Builder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void addAllEntries(
        Iterable<? extends PageEntry> values) {
      ensureEntriesIsMutable();
      AbstractMessageLite.addAll(
          values, entries_);
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void clearPages() {
      // Replaces the list with the shared empty list, leaving any list handed out earlier
      // unchanged.
      entries_ = emptyProtobufList();
    }
    /**
     * <code>repeated PageEntry pages = 5;</code>
     */
    private void removePages(int index) {
      // Removal shifts later pages down; the list is made mutable first.
      ensureEntriesIsMutable();
      entries_.remove(index);
    }

    /**
     * Writes header, checksum, revision and field 4 when their bits are set, then every page in
     * list order, then unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getHeader());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, checksum_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, revision_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, trailer_);
      }
      for (int i = 0; i < entries_.size(); i++) {
        output.writeMessage(5, entries_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo field by field, and the result is cached after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, getHeader());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, checksum_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // For example revision 7 costs 2 bytes and revision -1 (4294967295 unsigned) costs 1 + 5 =
        // 6 bytes.
        size += CodedOutputStream
          .computeUInt32Size(3, revision_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, trailer_);
      }
      // Each page adds tag, length prefix and its own size; two 14-byte pages add 2 × 16 = 32
      // bytes.
      for (int i = 0; i < entries_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, entries_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the base parser; a bundle lacking any of the four required singular fields, or
     * with an incomplete header or page, is rejected.
     */
    public static PageBundle parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageBundle parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageBundle parseFrom(
        byte[] input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageBundle parseFrom(
        byte[] input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageBundle parseFrom(
        InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageBundle parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageBundle parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageBundle parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageBundle parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageBundle parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PageBundle prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for PageBundle; some list mutators are named ...Pages and others ...Entries, but all
     * of them act on the same field-5 list.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PageBundle, Builder> implements
        PageBundleOrBuilder {
      // Construct using PageBundle.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required PageHeader header = 1;</code>
       */
      public boolean hasHeader() {
        return instance.hasHeader();
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public PageHeader getHeader() {
        return instance.getHeader();
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder setHeader(PageHeader value) {
        copyOnWrite();
        instance.setHeader(value);
        return this;
        }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder setHeader(
          PageHeader.Builder builderForValue) {
        copyOnWrite();
        instance.setHeader(builderForValue);
        return this;
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder mergeHeader(PageHeader value) {
        // Merges into any stored header instead of replacing it; see the private mergeHeader for
        // the rule.
        copyOnWrite();
        instance.mergeHeader(value);
        return this;
      }
      /**
       * <code>required PageHeader header = 1;</code>
       */
      public Builder clearHeader() {  copyOnWrite();
        instance.clearHeader();
        return this;
      }

      /**
       * <code>required bytes checksum = 2;</code>
       */
      public boolean hasChecksum() {
        return instance.hasChecksum();
      }
      /**
       * <code>required bytes checksum = 2;</code>
       */
      public ByteString getChecksum() {
        return instance.getChecksum();
      }
      /**
       * <code>required bytes checksum = 2;</code>
       */
      public Builder setChecksum(ByteString value) {
        copyOnWrite();
        instance.setChecksum(value);
        return this;
      }
      /**
       * <code>required bytes checksum = 2;</code>
       */
      public Builder clearChecksum() {
        copyOnWrite();
        instance.clearChecksum();
        return this;
      }

      /**
       * <code>required uint32 revision = 3;</code>
       */
      public boolean hasRevision() {
        return instance.hasRevision();
      }
      /**
       * <code>required uint32 revision = 3;</code>
       */
      public int getRevision() {
        return instance.getRevision();
      }
      /**
       * <code>required uint32 revision = 3;</code>
       */
      public Builder setRevision(int value) {
        // Sets revision and bit 0x4; any int is accepted, with negative values encoding as large
        // unsigned numbers.
        copyOnWrite();
        instance.setRevision(value);
        return this;
      }
      /**
       * <code>required uint32 revision = 3;</code>
       */
      public Builder clearRevision() {
        copyOnWrite();
        instance.clearRevision();
        return this;
      }

      /**
       * <code>required bytes trailer = 4;</code>
       */
      public boolean hasToken() {
        return instance.hasToken();
      }
      /**
       * <code>required bytes trailer = 4;</code>
       */
      public ByteString getToken() {
        return instance.getToken();
      }
      /**
       * <code>required bytes trailer = 4;</code>
       */
      public Builder setTrailer(ByteString value) {
        copyOnWrite();
        instance.setTrailer(value);
        return this;
      }
      /**
       * <code>required bytes trailer = 4;</code>
       */
      public Builder clearTrailer() {
        copyOnWrite();
        instance.clearTrailer();
        return this;
      }

      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public List<PageEntry> getEntriesList() {
        // Read-only wrapper so callers cannot change the list without going through copyOnWrite.
        return Collections.unmodifiableList(
            instance.getEntriesList());
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public int getEntriesCount() {
        return instance.getEntriesCount();
      }/**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public PageEntry getEntries(int index) {
        return instance.getEntries(index);
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder setEntries(
          int index, PageEntry value) {
        copyOnWrite();
        instance.setEntries(index, value);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder setPages(
          int index, PageEntry.Builder builderForValue) {
        // Despite the different name, this delegates to the same private setEntries as
        // setEntries(int, PageEntry.Builder) would.
        copyOnWrite();
        instance.setEntries(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder addEntries(PageEntry value) {
        copyOnWrite();
        instance.addEntries(value);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder addEntries(
          int index, PageEntry value) {
        copyOnWrite();
        instance.addEntries(index, value);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder addPages(
          PageEntry.Builder builderForValue) {
        // Appends the entry built from the builder; build() throws first if that entry lacks type
        // or data.
        copyOnWrite();
        instance.addEntries(builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder addPages(
          int index, PageEntry.Builder builderForValue) {
        copyOnWrite();
        instance.addEntries(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder addAllEntries(
          Iterable<? extends PageEntry> values) {
        copyOnWrite();
        instance.addAllEntries(values);
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder clearPages() {
        // Resets field 5 to the shared empty list after copyOnWrite.
        copyOnWrite();
        instance.clearPages();
        return this;
      }
      /**
       * <code>repeated PageEntry pages = 5;</code>
       */
      public Builder removePages(int index) {
        copyOnWrite();
        instance.removePages(index);
        return this;
      }
    }
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageBundle();
        }
        // Checks presence of header, checksum, revision and field 4 in that order, then the
        // header's own fields, then each page; the first failure returns null and, when allowed,
        // caches 0.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasHeader()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasChecksum()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasRevision()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasToken()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Presence alone is not enough: a stored header must also hold both its version and
          // signature.
          if (!getHeader().isInitialized()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Every page must hold both type and data; an empty list passes.
          for (int i = 0; i < getEntriesCount(); i++) {
            if (!getEntries(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Only the page list can be frozen; the other fields are immutable values already.
        case MAKE_IMMUTABLE: {
          entries_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageBundle other = (PageBundle) arg1;
          // Merges or keeps the header through the visitor; a null header_ on either side is
          // handled there.
          header_ = visitor.visitMessage(header_, other.header_);
          checksum_ = visitor.visitByteString(hasChecksum(), checksum_,
              other.hasChecksum(), other.checksum_);
          revision_ = visitor.visitInt(hasRevision(), revision_,
              other.hasRevision(), other.revision_);
          trailer_ = visitor.visitByteString(hasToken(), trailer_,
              other.hasToken(), other.trailer_);
          // For a merge, other's pages are appended after this bundle's pages.
          entries_= visitor.visitList(entries_, other.entries_);
          // Presence bits are combined only for a merge, so fields other carried become present
          // here.
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10, field 1: a repeated header record merges into the one already read,
                // field by field.
                case 10: {
                  PageHeader.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = header_.toBuilder();
                  }
                  header_ = input.readMessage(PageHeader.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(header_);
                    header_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                // Tag 18, field 2: checksum bytes, last occurrence wins.
                case 18: {
                  bitField0_ |= 0x00000002;
                  checksum_ = input.readBytes();
                  break;
                }
                // Tag 24 is field 3 with wire type 0 (3 shifted left by 3, OR 0): revision as an
                // unsigned varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  revision_ = input.readUInt32();
                  break;
                }
                // Tag 34, field 4, length-delimited bytes; a later occurrence overwrites an
                // earlier one.
                case 34: {
                  bitField0_ |= 0x00000008;
                  trailer_ = input.readBytes();
                  break;
                }
                // Tag 42 is field 5 (5 shifted left by 3, OR 2); each occurrence parses one
                // PageEntry and appends it.
                case 42: {
                  if (!entries_.isModifiable()) {
                    entries_ =
                        GeneratedMessageLite.mutableCopy(entries_);
                  }
                  entries_.add(
                      input.readMessage(PageEntry.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps parse failures as unchecked exceptions carrying this partly filled bundle.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also the landing point after the stream-merge loop, by fall-through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the single PageBundle parser on first use under the class lock.
          if (PARSER == null) {    synchronized (PageBundle.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default with nothing set; its page list is frozen by makeImmutable below.
     */
    private static final PageBundle DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageBundle();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageBundle getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PageBundle> PARSER;

    public static Parser<PageBundle> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * The body is empty, so calling it leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
